/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch.pool;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import org.apache.commons.pool2.BaseKeyedPooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

/**
 * Makes the sessions of the keyed pool (bean sshSessionPool, a GenericKeyedObjectPool over this
 * factory): password login, validated by being still connected, disconnected when destroyed.
 * Host keys are checked against knownHosts when that file is set, and accepted otherwise.
 * portOverride, when set, replaces the port of every key.
 */
public class JschSessionPoolFactory extends BaseKeyedPooledObjectFactory<JschPoolableKey, JschSessionWrapper> {

    private static final int CONNECT_TIMEOUT_MS = 30000;

    private String knownHosts;
    private Integer portOverride;

    public void setKnownHosts(String knownHosts) {
        this.knownHosts = knownHosts;
    }

    public void setPortOverride(Integer portOverride) {
        this.portOverride = portOverride;
    }

    @Override
    public JschSessionWrapper create(JschPoolableKey key) throws Exception {
        JSch jsch = new JSch();
        boolean checkHostKey = knownHosts != null && !knownHosts.isBlank();
        if (checkHostKey) {
            jsch.setKnownHosts(knownHosts);
        }
        Session session = jsch.getSession(key.getUser(), key.getHost(), portOverride != null ? portOverride : key.getPort());
        session.setPassword(key.getPassword());
        session.setConfig("StrictHostKeyChecking", checkHostKey ? "yes" : "no");
        session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
        session.connect(CONNECT_TIMEOUT_MS);
        return new JschSessionWrapper(session);
    }

    @Override
    public PooledObject<JschSessionWrapper> wrap(JschSessionWrapper wrapper) {
        return new DefaultPooledObject<>(wrapper);
    }

    @Override
    public boolean validateObject(JschPoolableKey key, PooledObject<JschSessionWrapper> p) {
        return p.getObject().getSession().isConnected();
    }

    @Override
    public void destroyObject(JschPoolableKey key, PooledObject<JschSessionWrapper> p) {
        p.getObject().getSession().disconnect();
    }
}
