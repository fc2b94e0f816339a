/*
 * Queries the idleness records of one queue manager that touch a time window, ordered by idle
 * start. It also offers a static helper that renders keys as an SQL IN list. The window test is
 * built as a union of three range criteria. That union is then combined with the qmanager_id
 * filter on the same builder.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class QueueIdlenessDAO extends AbstractOrmDao<QueueStatsIdleness> implements ObjectFactory<QueueIdlenessDAO> {

    @Override
    public QueueIdlenessDAO getObject() throws BeansException {
        return this;
    }

    @Override
    protected Class<QueueStatsIdleness> getTableClass() {
        return QueueStatsIdleness.class;
    }

    public List findIdlenessByQmDuring(Long qmanagerId, Long startTm, Long endTm) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(QueueStatsIdleness.class);
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        // A row matches if its start lies in [startTm, endTm], or its end does, or it starts at or
        // after startTm and ends by endTm; all bounds are inclusive. With a window of 100..200, a
        // period 50..150 matches by its end and 150..300 matches by its start. A period 50..300
        // satisfies none of the three tests and is left out.
        Criteria crit2 = qb.getGreaterThanEqualsCriteria("idle_start_tm", startTm);
        crit2 = qb.getIntersection(crit2, qb.getLessThanEqualsCriteria("idle_start_tm", endTm));
        Criteria crit3 = qb.getGreaterThanEqualsCriteria("idle_end_tm", startTm);
        crit3 = qb.getIntersection(crit3, qb.getLessThanEqualsCriteria("idle_end_tm", endTm));
        Criteria crit5 = qb.getGreaterThanEqualsCriteria("idle_start_tm", startTm);
        crit5 = qb.getIntersection(crit5, qb.getLessThanEqualsCriteria("idle_end_tm", endTm));
        Criteria crit4 = qb.getUnion(crit2, crit3);
        crit4 = qb.getUnion(crit4, crit5);
        qb.addCriteria(crit4);

        qb.addCriteria(qb.getEqualityCriteria("qmanager_id", qmanagerId));
        qb.addOrderByColumn("idle_start_tm");

        return super.findRecords(qb);
    }

    /**
     * Joins the keys with commas using toString and adds no quoting, which fits numeric keys. For
     * example, {3, 7} gives "  IN (3,7)" with two leading spaces, and null or empty input gives an
     * empty string.
     */
    public static String getInClause(Object[] pks) {
        if (pks == null || pks.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(128);
        buffer.append(" ").append(" IN ").append("(");
        int len = pks.length;
        for (int i = 0; i < len; i++) {
            buffer.append(pks[i].toString());
            if (i < len - 1) {
                buffer.append(",");
            }
        }
        buffer.append(")");
        return buffer.toString();
    }
}
