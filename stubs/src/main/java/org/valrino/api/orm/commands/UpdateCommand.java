// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.Collections;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.OptimisticLockException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;

/**
 * Writes every column of a record by its primary key, after checkOptimisticLock has seen the old
 * and the new record (the record itself as both when no old one was given).
 */
public class UpdateCommand extends AbstractOrmCommand {

    private final Object oldRecord;
    private final Object record;

    public UpdateCommand(DatasourceMetadata datasourceMetadata, Object record) {
        this(datasourceMetadata, record, record);
    }

    public UpdateCommand(DatasourceMetadata datasourceMetadata, Object oldRecord, Object newRecord) {
        super(datasourceMetadata);
        this.oldRecord = oldRecord;
        this.record = newRecord;
    }

    /**
     * Hook run before the UPDATE; throws when the new record may not replace the old one. The
     * tables have no version column, so by default there is nothing to check.
     */
    protected void checkOptimisticLock(Object oldRecord, Object newRecord) throws OptimisticLockException {
    }

    public void execute() throws CommandException {
        checkOptimisticLock(oldRecord, record);
        RecordMetadata rmd = getDatasourceMetadata().getRecordMetadataByClass(record.getClass());
        try {
            RecordStatements.update(getConnection(), rmd, Collections.singletonList(record), 1);
        } catch (SQLException e) {
            throw new CommandException("Update of " + rmd.getName() + " failed: " + e.getMessage(), e);
        }
    }

    public Object getRecord() {
        return record;
    }
}
