// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.RecordMetadata;

/**
 * INSERT, UPDATE and DELETE of whole records by primary key.
 */
final class RecordStatements {

    private RecordStatements() {
    }

    /**
     * Inserts every mapped column. A record whose key is null gets the key the database
     * generates; a key that is set is inserted as given.
     */
    static void insert(Connection connection, RecordMetadata rmd, List<?> records) throws SQLException {
        FieldMetadata pk = rmd.getPrimaryKey();
        List<FieldMetadata> all = new ArrayList<>(rmd.getFieldMetadata());
        List<FieldMetadata> withoutPk = new ArrayList<>(all);
        withoutPk.remove(pk);
        try (PreparedStatement given = connection.prepareStatement(insertSql(rmd, all));
             PreparedStatement generated = connection.prepareStatement(insertSql(rmd, withoutPk), Statement.RETURN_GENERATED_KEYS)) {
            for (Object record : records) {
                if (pk.getProperty(record) != null) {
                    bind(given, all, record);
                    given.executeUpdate();
                } else {
                    bind(generated, withoutPk, record);
                    generated.executeUpdate();
                    try (ResultSet keys = generated.getGeneratedKeys()) {
                        if (keys.next()) {
                            pk.setColumnValue(record, keys.getObject(1));
                        }
                    }
                }
            }
        }
    }

    /**
     * UPDATE t SET (every non-key column) WHERE key = ?, sent in batches of batchSize.
     */
    static void update(Connection connection, RecordMetadata rmd, List<?> records, int batchSize) throws SQLException {
        FieldMetadata pk = rmd.getPrimaryKey();
        List<FieldMetadata> columns = new ArrayList<>(rmd.getFieldMetadata());
        columns.remove(pk);
        List<String> sets = new ArrayList<>();
        for (FieldMetadata field : columns) {
            sets.add(field.getName() + " = ?");
        }
        columns.add(pk);
        String sql = "UPDATE " + rmd.getName() + " SET " + String.join(", ", sets) + " WHERE " + pk.getName() + " = ?";
        executeBatch(connection, sql, columns, records, batchSize);
    }

    static void delete(Connection connection, RecordMetadata rmd, List<?> records, int batchSize) throws SQLException {
        FieldMetadata pk = rmd.getPrimaryKey();
        String sql = "DELETE FROM " + rmd.getName() + " WHERE " + pk.getName() + " = ?";
        executeBatch(connection, sql, Collections.singletonList(pk), records, batchSize);
    }

    private static void executeBatch(Connection connection, String sql, List<FieldMetadata> columns,
                                     List<?> records, int batchSize) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            int pending = 0;
            for (Object record : records) {
                bind(statement, columns, record);
                statement.addBatch();
                if (++pending == batchSize) {
                    statement.executeBatch();
                    pending = 0;
                }
            }
            if (pending > 0) {
                statement.executeBatch();
            }
        }
    }

    private static String insertSql(RecordMetadata rmd, List<FieldMetadata> columns) {
        List<String> names = new ArrayList<>();
        for (FieldMetadata field : columns) {
            names.add(field.getName());
        }
        return "INSERT INTO " + rmd.getName() + " (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
    }

    private static void bind(PreparedStatement statement, List<FieldMetadata> columns, Object record) throws SQLException {
        int index = 1;
        for (FieldMetadata field : columns) {
            statement.setObject(index++, field.getProperty(record));
        }
    }
}
