// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.command;

/**
 * Checked failure of a command.
 */
public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
