/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh;

/** A failure talking to a host over SSH. */
public class SshException extends Exception {

    private static final long serialVersionUID = 1L;

    public SshException(String message) {
        super(message);
    }

    public SshException(String message, Throwable cause) {
        super(message, cause);
    }
}
