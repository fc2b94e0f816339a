// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands;

import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.jdbc.StatementExecutor;

/**
 * Deletes the rows of a table whose column holds one of the given values.
 */
public class DeleteAllInCommand extends ActionQueryCommand {

    public DeleteAllInCommand(RecordMetadata recordMetadata, String column, Object[] values) {
        super(recordMetadata.getDatasourceMetadata(), deleteIn(recordMetadata, column, values));
    }

    private static StatementExecutor deleteIn(RecordMetadata rmd, String column, Object[] values) {
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        qb.addCriteria(qb.getInCriteria(column, values));
        return qb.getStatementExecutor("DELETE " + rmd.getName(), null);
    }
}
