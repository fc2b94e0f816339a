// Replacement of the in-house library org.valrino.api, written from its callers; it connects to the
// stand-in queue managers of org.valrino.api.mq.ibm.standin (no queue manager can run here).
package org.valrino.api.mq.ibm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import com.ibm.mq.constants.MQConstants;

import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQmanagerManagerContext;
import org.valrino.api.mq.ibm.standin.StandInConnection;
import org.valrino.api.mq.ibm.standin.StandInQmanager;

/**
 * Opens client connections to queue managers. No queue manager can run here, so the connections go
 * to the stand-in queue managers of org.valrino.api.mq.ibm.standin.
 */
public final class IBMMqQmanagerManagerFactory {

    private static final IBMMqQmanagerManagerFactory FACTORY = new IBMMqQmanagerManagerFactory();

    public static IBMMqQmanagerManagerFactory getFactory() {
        return FACTORY;
    }

    /**
     * Connects to the active address, and to the passive one (a multi-instance queue manager's
     * standby) when that fails. With a cipher spec, the key and trust stores are loaded first.
     */
    public MqQmanagerManager createMqQmanagerManager(MqQmanagerManagerContext ctx) throws MqException {
        if (ctx.getCipherSpec() != null) {
            load(ctx.getKeystore(), ctx.getKeystorePassword());
            load(ctx.getTruststore(), ctx.getTruststorePassword());
        }
        try {
            return connect(ctx, ctx.getHost(), ctx.getPort());
        } catch (MqException e) {
            if (ctx.getHostPassive() == null || ctx.getHostPassive().isBlank() || ctx.getPortPassive() == null) {
                throw e;
            }
            return connect(ctx, ctx.getHostPassive(), ctx.getPortPassive());
        }
    }

    private static StandInConnection connect(MqQmanagerManagerContext ctx, String host, Integer port) throws MqException {
        return StandInQmanager.connect(ctx.getQmanagerName(), host, port, ctx.getChannelName(), ctx.getCipherSpec(),
                ctx.getMcaUser(), ctx.getCommandServerQueue(), ctx.getCommandServerReplyQueue());
    }

    private static void load(String path, String password) throws MqException {
        try (InputStream in = new FileInputStream(path == null ? "" : path)) {
            KeyStore.getInstance(KeyStore.getDefaultType()).load(in, password == null ? null : password.toCharArray());
        } catch (IOException | GeneralSecurityException e) {
            throw StandInQmanager.failure(MQConstants.MQRC_SSL_INITIALIZATION_ERROR, "cannot load " + path + ": " + e);
        }
    }
}
