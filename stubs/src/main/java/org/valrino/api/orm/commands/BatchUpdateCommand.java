// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.List;

import org.valrino.api.orm.RecordMetadata;

/**
 * Updates records by primary key, batchSize rows per JDBC batch.
 */
public class BatchUpdateCommand extends AbstractBatchCommand {

    public BatchUpdateCommand(RecordMetadata recordMetadata, List records, int batchSize, boolean flag) {
        super(recordMetadata, records, batchSize);
    }

    protected void apply() throws SQLException {
        RecordStatements.update(getConnection(), recordMetadata, records, batchSize);
    }
}
