// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

public class AssertionFailedException extends RuntimeException {

    public AssertionFailedException(String message) {
        super(message);
    }
}
