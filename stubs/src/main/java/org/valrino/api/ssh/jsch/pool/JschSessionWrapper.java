/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch.pool;

import com.jcraft.jsch.Session;

/** A pooled, connected JSch session. */
public class JschSessionWrapper {

    private final Session session;

    public JschSessionWrapper(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
