// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;
import org.valrino.api.util.jdbc.StatementExecutor;

/**
 * Runs an INSERT, UPDATE or DELETE statement; the result is the row count.
 */
public class ActionQueryCommand extends AbstractOrmCommand {

    private final StatementExecutor executor;
    private int results;

    public ActionQueryCommand(DatasourceMetadata datasourceMetadata, StatementExecutor executor) {
        super(datasourceMetadata);
        this.executor = executor;
    }

    public void execute() throws CommandException {
        try {
            results = executor.executeUpdate(getConnection());
        } catch (SQLException e) {
            throw new CommandException("Statement failed: " + executor + ": " + e.getMessage(), e);
        }
    }

    public int getResults() {
        return results;
    }
}
