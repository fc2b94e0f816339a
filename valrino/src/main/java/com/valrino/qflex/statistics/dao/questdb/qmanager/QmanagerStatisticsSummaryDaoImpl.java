/*
 * Builds a per-queue summary for one queue manager over a time range: the generated query sums
 * messages in and out and takes the highest depth per queue, and the mapped rows are wrapped in a
 * QmanagerStatsSummaryManagerBean. The company's table is resolved before the query is built.
 */
package com.valrino.qflex.statistics.dao.questdb.qmanager;

import com.valrino.qflex.statistics.dao.QmanagerStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QmanagerStatisticsSummaryDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl implements QmanagerStatisticsSummaryDao {
    private static final Logger log = LoggerFactory.getLogger(QmanagerStatisticsSummaryDaoImpl.class);

    public QmanagerStatisticsSummaryDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    /**
     * Positions follow findQmanagerStatsSummaryByDatetimeStatement; the last read uses i without
     * incrementing because index 7, the max highDepth, is the final column.
     */
    protected QmanagerStatsSummaryBean mapRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new QmanagerStatsSummaryBean()
                .setQmanagerId(rec.getLong(i++))
                .setQmanagerName(asString(rec, i++))
                .setQmanagerAlias(asString(rec, i++))
                .setQueueId(rec.getLong(i++))
                .setQueueNm(asString(rec, i++))
                .setMsgIn(rec.getLong(i++))
                .setMsgOut(rec.getLong(i++))
                .setHighDepth(rec.getLong(i));
    }

    @Override
    public QmanagerStatsSummaryManagerBean findQmanagerStatsSummaryByDatetime(long companyId, long qmanagerId, long[] queueIds, long startMs, long endMs) {
        String fullTableName = checkTableBeforeUse(companyId);
        String query = statementGenerator.findQmanagerStatsSummaryByDatetimeStatement(fullTableName, qmanagerId, queueIds, startMs, endMs);
        return findQmanagerStatSummary(query);
    }

    /**
     * Always returns a newly built wrapper bean, so callers get a non-null result whatever list
     * findMany gives back.
     */
    private QmanagerStatsSummaryManagerBean findQmanagerStatSummary(String query) {
        List<QmanagerStatsSummaryBean> summaries = findMany(query, this::mapRecord);
        return new QmanagerStatsSummaryManagerBean(summaries);
    }
}
