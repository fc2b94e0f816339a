// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.command;

/**
 * Base of all commands: run() wraps execute() in a transaction that the subclass provides,
 * committed when execute() returns and rolled back when it throws.
 */
public abstract class AbstractCommand {

    private Object user;
    private boolean inheritTransaction = true;

    /**
     * Runs the command and returns it, typed as the caller's variable, so its results can be read.
     */
    @SuppressWarnings("unchecked")
    public <T extends AbstractCommand> T run() throws CommandException {
        beginTransaction();
        boolean success = false;
        try {
            execute();
            success = true;
        } finally {
            endTransaction(success);
        }
        return (T) this;
    }

    public abstract void execute() throws CommandException;

    /**
     * Joins the transaction running on this thread, or opens one when there is none or when
     * inheritTransaction is false.
     */
    protected abstract void beginTransaction() throws CommandException;

    /**
     * Ends the transaction opened by beginTransaction (commit on success, else rollback); does
     * nothing when the command joined an outer one.
     */
    protected abstract void endTransaction(boolean success) throws CommandException;

    /**
     * Commits the work done so far in the transaction the command runs in.
     */
    public abstract void commit() throws CommandException;

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public boolean isInheritTransaction() {
        return inheritTransaction;
    }

    public void setInheritTransaction(boolean inheritTransaction) {
        this.inheritTransaction = inheritTransaction;
    }

    /**
     * The transfer object holding the command's result; commands that have one narrow the type.
     */
    public Object getTO() {
        return null;
    }
}
