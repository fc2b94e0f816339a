// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;
import org.valrino.api.util.jdbc.StatementExecutor;

/**
 * Runs a query; the rows come back as a modifiable list.
 */
public class SelectQueryCommand extends AbstractOrmCommand {

    private final StatementExecutor executor;
    private List results;

    public SelectQueryCommand(DatasourceMetadata datasourceMetadata, StatementExecutor executor) {
        super(datasourceMetadata);
        this.executor = executor;
    }

    public void execute() throws CommandException {
        try {
            results = executor.executeQuery(getConnection());
        } catch (SQLException e) {
            throw new CommandException("Query failed: " + executor + ": " + e.getMessage(), e);
        }
    }

    public List getResults() {
        return results;
    }
}
