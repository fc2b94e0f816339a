// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

public final class Assertion {

    private Assertion() {
    }

    /**
     * Throws AssertionFailedException with the message when the condition is false.
     */
    public static void asert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionFailedException(message);
        }
    }
}
