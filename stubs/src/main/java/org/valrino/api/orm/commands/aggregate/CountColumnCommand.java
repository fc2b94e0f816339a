// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.commands.aggregate;

import java.util.Map;

import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.commands.SelectQueryCommand;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;

/**
 * Counts the rows matching the criteria (all rows when it is null).
 */
public class CountColumnCommand extends SelectQueryCommand {

    public CountColumnCommand(RecordMetadata recordMetadata, Criteria criteria) {
        super(recordMetadata.getDatasourceMetadata(), new CriteriaQueryBuilderImpl(recordMetadata).addCriteria(criteria)
                .getStatementExecutor("SELECT COUNT(*) AS result", null));
    }

    public Double getResult() {
        Number result = (Number) ((Map) getResults().get(0)).get("result");
        return result == null ? null : result.doubleValue();
    }
}
