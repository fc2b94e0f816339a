// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

public class MessageDigesterException extends Exception {

    public MessageDigesterException(String message, Throwable cause) {
        super(message, cause);
    }
}
