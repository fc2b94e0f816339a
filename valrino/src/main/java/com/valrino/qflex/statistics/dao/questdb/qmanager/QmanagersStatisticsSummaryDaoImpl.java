/*
 * Summarises message traffic per queue manager across the given queues and time range, summing
 * messages in and out and taking the peak depth, then wraps the mapped rows in a
 * QmanagersStatsSummaryManagerBean. The table is checked for the company first, then the inherited
 * generator builds the query that findMany runs.
 */
package com.valrino.qflex.statistics.dao.questdb.qmanager;

import com.valrino.qflex.statistics.dao.QmanagersStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QmanagersStatisticsSummaryDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl implements QmanagersStatisticsSummaryDao {
    private static final Logger log = LoggerFactory.getLogger(QmanagersStatisticsSummaryDaoImpl.class);

    public QmanagersStatisticsSummaryDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    /**
     * Positions follow findQmanagersStatsSummaryByDatetimeStatement: three manager columns, then
     * the two sums at indexes 3 and 4, and the max highDepth at index 5, read last without
     * incrementing.
     */
    protected QmanagersStatsSummaryBean mapRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new QmanagersStatsSummaryBean()
                .setQmanagerId(rec.getLong(i++))
                .setQmanagerName(asString(rec, i++))
                .setQmanagerAlias(asString(rec, i++))
                .setMsgIn(rec.getLong(i++))
                .setMsgOut(rec.getLong(i++))
                .setHighDepth(rec.getLong(i));
    }

    @Override
    public QmanagersStatsSummaryManagerBean findQmanagersStatsSummaryByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
        String fullTableName = checkTableBeforeUse(companyId);
        String query = statementGenerator.findQmanagersStatsSummaryByDatetimeStatement(fullTableName, queueIds, startMs, endMs);
        return findQmanagersStatSummary(query);
    }

    /**
     * The query behind this has no zero-traffic filter, so a manager whose rows show no traffic
     * still appears, with zero sums.
     */
    private QmanagersStatsSummaryManagerBean findQmanagersStatSummary(String query) {
        List<QmanagersStatsSummaryBean> summaries = findMany(query, this::mapRecord);
        return new QmanagersStatsSummaryManagerBean(summaries);
    }
}
