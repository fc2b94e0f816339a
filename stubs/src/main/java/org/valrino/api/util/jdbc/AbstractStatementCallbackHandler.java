// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.jdbc;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the parameters of a prepared statement before it runs; the values bound are recorded in
 * parameters (shown in error messages).
 */
public abstract class AbstractStatementCallbackHandler {

    protected List parameters = new ArrayList();

    public abstract void processStatement(Statement statement) throws SQLException;
}
