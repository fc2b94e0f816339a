// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;

/**
 * Updates records by primary key, batchSize rows per JDBC batch.
 * The results are the records.
 */
public class BatchUpdateCommand extends AbstractOrmCommand {

    private final RecordMetadata recordMetadata;
    private final List records;
    private final int batchSize;

    /**
     * The last argument's meaning is not known from the callers (false for insert and update,
     * true for delete); it is not used.
     */
    public BatchUpdateCommand(RecordMetadata recordMetadata, List records, int batchSize, boolean flag) {
        super(recordMetadata.getDatasourceMetadata());
        this.recordMetadata = recordMetadata;
        this.records = records;
        this.batchSize = batchSize;
    }

    public void execute() throws CommandException {
        try {
            RecordStatements.update(getConnection(), recordMetadata, records, batchSize);
        } catch (SQLException e) {
            throw new CommandException("Batch update on " + recordMetadata.getName() + " failed: " + e.getMessage(), e);
        }
    }

    public List getResults() {
        return records;
    }
}
