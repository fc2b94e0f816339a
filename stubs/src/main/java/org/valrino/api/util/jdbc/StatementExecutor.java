// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * One SQL statement, run on a connection either as a query (rows) or as an update (count).
 */
public interface StatementExecutor {

    List executeQuery(Connection connection) throws SQLException;

    int executeUpdate(Connection connection) throws SQLException;
}
