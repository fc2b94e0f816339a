// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;

/**
 * Inserts records one by one, so that generated keys can be written back into them (batchSize
 * is therefore not used). The results are the records.
 */
public class BatchInsertCommand extends AbstractOrmCommand {

    private final RecordMetadata recordMetadata;
    private final List records;

    /**
     * The last argument's meaning is not known from the callers (false for insert and update,
     * true for delete); it is not used.
     */
    public BatchInsertCommand(RecordMetadata recordMetadata, List records, int batchSize, boolean flag) {
        super(recordMetadata.getDatasourceMetadata());
        this.recordMetadata = recordMetadata;
        this.records = records;
    }

    public void execute() throws CommandException {
        try {
            RecordStatements.insert(getConnection(), recordMetadata, records);
        } catch (SQLException e) {
            throw new CommandException("Batch insert on " + recordMetadata.getName() + " failed: " + e.getMessage(), e);
        }
    }

    public List getResults() {
        return records;
    }
}
