/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch.pool;

import lombok.ToString;
import lombok.Value;

/** Pool key: one pooled SSH session per host, port, user and password. */
@Value
public class JschPoolableKey {

    String host;
    int port;
    String user;
    @ToString.Exclude
    String password;
}
