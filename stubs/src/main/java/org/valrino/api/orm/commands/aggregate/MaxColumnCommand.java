// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands.aggregate;

import java.util.Map;

import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.commands.SelectQueryCommand;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;

/**
 * Largest value of a column over the rows matching the criteria (all rows when it is null); null when no row has a value.
 */
public class MaxColumnCommand extends SelectQueryCommand {

    public MaxColumnCommand(RecordMetadata recordMetadata, String column, Criteria criteria) {
        super(recordMetadata.getDatasourceMetadata(), new CriteriaQueryBuilderImpl(recordMetadata).addCriteria(criteria)
                .getStatementExecutor("SELECT MAX(" + recordMetadata.getName() + "." + column + ") AS result", null));
    }

    public Double getResult() {
        Number result = (Number) ((Map) getResults().get(0)).get("result");
        return result == null ? null : result.doubleValue();
    }
}
