// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.criteria;

import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.jdbc.RecordsRowCallbackhandler;
import org.valrino.api.util.jdbc.StatementExecutor;
import org.valrino.api.util.sql.criteria.Criteria;

/**
 * Builds a statement on a root table: criteria added are ANDed, tables they name are joined in
 * the FROM clause. Column names without a RecordMetadata belong to the root table.
 */
public interface CriteriaQueryBuilder {

    RecordMetadata getRecordMetadata();

    CriteriaQueryBuilder addCriteria(Criteria criteria);

    CriteriaQueryBuilder addOrderByColumn(String column);

    CriteriaQueryBuilder addOrderByColumn(RecordMetadata table, String column);

    CriteriaQueryBuilder addOrderByColumns(String[] columns);

    /** column = value, or column IS NULL for a null value. */
    Criteria getEqualityCriteria(String column, Object value);

    Criteria getEqualityCriteria(RecordMetadata table, String column, Object value);

    /** column IN (values); never true for an empty array. */
    Criteria getInCriteria(String column, Object[] values);

    Criteria getInCriteria(RecordMetadata table, String column, Object[] values);

    Criteria getLessThanEqualsCriteria(String column, Object value);

    Criteria getLessThanEqualsCriteria(RecordMetadata table, String column, Object value);

    Criteria getGreaterThanEqualsCriteria(String column, Object value);

    Criteria getGreaterThanEqualsCriteria(RecordMetadata table, String column, Object value);

    /** column LIKE pattern (the caller writes the wildcards). */
    Criteria getLikeCriteria(String column, String pattern);

    /** root.column = table.otherColumn */
    Criteria getJoinCriteria(String column, RecordMetadata table, String otherColumn);

    Criteria getIntersection(Criteria left, Criteria right);

    Criteria getUnion(Criteria left, Criteria right);

    /**
     * The statement "head FROM tables [WHERE criteria] [ORDER BY columns]" with its parameters
     * bound, head being e.g. "SELECT t.*", "SELECT COUNT(*)" or "DELETE t".
     */
    StatementExecutor getStatementExecutor(String head, RecordsRowCallbackhandler rowHandler);
}
