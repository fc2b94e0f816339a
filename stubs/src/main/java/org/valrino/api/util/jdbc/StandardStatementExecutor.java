// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valrino.api.orm.jdbc.RecordsRowCallbackhandler;

/**
 * A statement without parameters. Query rows come back as maps of column label to value.
 */
public class StandardStatementExecutor implements StatementExecutor {

    private final String sql;

    public StandardStatementExecutor(String sql) {
        this.sql = sql;
    }

    public List executeQuery(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery(sql)) {
            return readRows(rs, null);
        }
    }

    public int executeUpdate(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            return statement.executeUpdate(sql);
        }
    }

    /**
     * Reads every row, as a record when a row handler is given, else as a column-label map.
     */
    static List<Object> readRows(ResultSet rs, RecordsRowCallbackhandler rowHandler) throws SQLException {
        List<Object> rows = new ArrayList<>();
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
            if (rowHandler != null) {
                rows.add(rowHandler.processRow(rs));
            } else {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public String toString() {
        return sql;
    }
}
