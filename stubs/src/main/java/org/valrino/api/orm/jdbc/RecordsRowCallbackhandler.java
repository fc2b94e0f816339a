// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.RecordMetadata;

/**
 * Maps a result row to a new record, column label to the field of the same name; columns
 * without a field are skipped.
 */
public class RecordsRowCallbackhandler {

    private final RecordMetadata recordMetadata;

    public RecordsRowCallbackhandler(RecordMetadata recordMetadata) {
        this.recordMetadata = recordMetadata;
    }

    public Object processRow(ResultSet rs) throws SQLException {
        Object record = recordMetadata.getNewRecord();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            FieldMetadata field = recordMetadata.getFieldMetadataByName(md.getColumnLabel(i).toLowerCase());
            if (field != null) {
                field.setColumnValue(record, rs.getObject(i));
            }
        }
        return record;
    }
}
