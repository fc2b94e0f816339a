// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.List;

import org.valrino.api.orm.RecordMetadata;

/**
 * Inserts records one by one, so that generated keys can be written back into them (batchSize
 * is therefore not used).
 */
public class BatchInsertCommand extends AbstractBatchCommand {

    public BatchInsertCommand(RecordMetadata recordMetadata, List records, int batchSize, boolean flag) {
        super(recordMetadata, records, batchSize);
    }

    protected void apply() throws SQLException {
        RecordStatements.insert(getConnection(), recordMetadata, records);
    }
}
