// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;

/**
 * Applies one statement kind to a list of records. The results are the records. The last
 * constructor argument's meaning is not known from the callers (false for insert and update,
 * true for delete); it is not used.
 */
abstract class AbstractBatchCommand extends AbstractOrmCommand {

    protected final RecordMetadata recordMetadata;
    protected final List records;
    protected final int batchSize;

    AbstractBatchCommand(RecordMetadata recordMetadata, List records, int batchSize) {
        super(recordMetadata.getDatasourceMetadata());
        this.recordMetadata = recordMetadata;
        this.records = records;
        this.batchSize = batchSize;
    }

    protected abstract void apply() throws SQLException;

    public void execute() throws CommandException {
        try {
            apply();
        } catch (SQLException e) {
            throw new CommandException("Batch " + getClass().getSimpleName() + " on " + recordMetadata.getName() + " failed: " + e.getMessage(), e);
        }
    }

    public List getResults() {
        return records;
    }
}
