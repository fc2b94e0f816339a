// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.SQLException;
import java.util.Collections;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.command.AbstractOrmCommand;

/**
 * Inserts one record; a null primary key is filled with the generated one, in the same instance.
 */
public class InsertCommand extends AbstractOrmCommand {

    private final Object record;

    public InsertCommand(DatasourceMetadata datasourceMetadata, Object record) {
        super(datasourceMetadata);
        this.record = record;
    }

    public void execute() throws CommandException {
        RecordMetadata rmd = getDatasourceMetadata().getRecordMetadataByClass(record.getClass());
        try {
            RecordStatements.insert(getConnection(), rmd, Collections.singletonList(record));
        } catch (SQLException e) {
            throw new CommandException("Insert into " + rmd.getName() + " failed: " + e.getMessage(), e);
        }
    }

    public Object getRecord() {
        return record;
    }
}
