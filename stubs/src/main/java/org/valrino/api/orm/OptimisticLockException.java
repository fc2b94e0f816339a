// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm;

import org.valrino.api.command.CommandException;

/**
 * Raised by UpdateCommand.checkOptimisticLock when a record may not be written over.
 */
public class OptimisticLockException extends CommandException {

    public OptimisticLockException(String message) {
        super(message);
    }
}
