// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import org.valrino.api.mq.ibm.enums.WebsphereMQVersionEnum;
import org.valrino.api.mq.ibm.enums.WebspherePlatformEnum;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpecEnum;

import lombok.Getter;

/**
 * Where and how to reach a queue manager. The host user and password (for SSH), the platform,
 * the MQ version and the SSL peer name are taken but play no part in reaching it, so they are not
 * kept.
 */
@Getter
public class MqQmanagerManagerContext {

    private final String qmanagerName;
    private final String host;
    private final String hostPassive;
    private final Integer port;
    private final Integer portPassive;
    private final String channelName;
    private final String commandServerQueue;
    private final String commandServerReplyQueue;
    private final String mcaUser;
    private final String keystore;
    private final String keystorePassword;
    private final String truststore;
    private final String truststorePassword;
    private final WebsphereSSLCipherSpecEnum cipherSpec;

    public MqQmanagerManagerContext(String qmanagerName, String host, String hostPassive, Integer port,
            Integer portPassive, String channelName, String commandServerQueue, String commandServerReplyQueue,
            String mcaUser, String mcaPassword, String hostUser, String hostPassword, WebspherePlatformEnum platform,
            WebsphereMQVersionEnum version, String keystore, String keystorePassword, String truststore,
            String truststorePassword, WebsphereSSLCipherSpecEnum cipherSpec, String sslPeerName) {
        this.qmanagerName = qmanagerName;
        this.host = host;
        this.hostPassive = hostPassive;
        this.port = port;
        this.portPassive = portPassive;
        this.channelName = channelName;
        this.commandServerQueue = commandServerQueue;
        this.commandServerReplyQueue = commandServerReplyQueue;
        this.mcaUser = mcaUser;
        this.keystore = keystore;
        this.keystorePassword = keystorePassword;
        this.truststore = truststore;
        this.truststorePassword = truststorePassword;
        this.cipherSpec = cipherSpec;
    }
}
