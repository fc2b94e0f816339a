// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.valrino.api.orm.jdbc.RecordsRowCallbackhandler;

/**
 * A prepared statement whose parameters the statement handler binds. Query rows are mapped by
 * the row handler, or come back as column-label maps when it is null.
 */
public class PreparedStatementExecutor implements StatementExecutor {

    private final String sql;
    private final RecordsRowCallbackhandler rowHandler;
    private final AbstractStatementCallbackHandler statementHandler;

    public PreparedStatementExecutor(String sql, RecordsRowCallbackhandler rowHandler,
                                     AbstractStatementCallbackHandler statementHandler) {
        this.sql = sql;
        this.rowHandler = rowHandler;
        this.statementHandler = statementHandler;
    }

    public List executeQuery(Connection connection) throws SQLException {
        try (PreparedStatement statement = prepare(connection);
             ResultSet rs = statement.executeQuery()) {
            return StandardStatementExecutor.readRows(rs, rowHandler);
        }
    }

    public int executeUpdate(Connection connection) throws SQLException {
        try (PreparedStatement statement = prepare(connection)) {
            return statement.executeUpdate();
        }
    }

    private PreparedStatement prepare(Connection connection) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        try {
            statementHandler.parameters.clear();
            statementHandler.processStatement(statement);
        } catch (SQLException | RuntimeException e) {
            statement.close();
            throw e;
        }
        return statement;
    }

    @Override
    public String toString() {
        return sql + " " + statementHandler.parameters;
    }
}
