// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.command;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.valrino.api.command.AbstractCommand;
import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;

/**
 * A command working on a datasource inside a transaction bound to the running thread. A command
 * run while another one runs on the thread joins its transaction, unless setInheritTransaction
 * (false) was called: then it has its own, on its own connection, for its run and the commands it
 * runs.
 */
public abstract class AbstractOrmCommand extends AbstractCommand {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractOrmCommand.class);

    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private final DatasourceMetadata datasourceMetadata;
    private Transaction own;

    public AbstractOrmCommand(DatasourceMetadata datasourceMetadata) {
        this.datasourceMetadata = datasourceMetadata;
    }

    public DatasourceMetadata getDatasourceMetadata() {
        return datasourceMetadata;
    }

    public String getDescription() {
        return datasourceMetadata.getName();
    }

    /**
     * The connection of the transaction the command runs in (only while it runs).
     */
    protected Connection getConnection() {
        Transaction tx = CURRENT.get();
        if (tx == null) {
            throw new IllegalStateException(getClass().getName() + " is not running: call run()");
        }
        return tx.connection;
    }

    protected void beginTransaction() throws CommandException {
        Transaction outer = CURRENT.get();
        if (outer != null && isInheritTransaction()) {
            return;
        }
        try {
            Connection connection = datasourceMetadata.getConnection();
            connection.setAutoCommit(false);
            own = new Transaction(connection, outer);
            CURRENT.set(own);
        } catch (SQLException e) {
            throw new CommandException("Cannot open a transaction on " + datasourceMetadata.getName() + ": " + e.getMessage(), e);
        }
    }

    protected void endTransaction(boolean success) throws CommandException {
        if (own == null) {
            return;
        }
        Transaction tx = own;
        own = null;
        if (tx.outer == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(tx.outer);
        }
        try (Connection connection = tx.connection) {
            if (success) {
                connection.commit();
            } else {
                connection.rollback();
            }
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            if (success) {
                throw new CommandException("Commit failed on " + datasourceMetadata.getName() + ": " + e.getMessage(), e);
            }
            LOG.warn("Rollback failed on {}: {}", datasourceMetadata.getName(), e.getMessage());
        }
    }

    public void commit() throws CommandException {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new CommandException("Commit failed on " + datasourceMetadata.getName() + ": " + e.getMessage(), e);
        }
    }

    private static final class Transaction {

        final Connection connection;
        final Transaction outer;

        Transaction(Connection connection, Transaction outer) {
            this.connection = connection;
            this.outer = outer;
        }
    }
}
