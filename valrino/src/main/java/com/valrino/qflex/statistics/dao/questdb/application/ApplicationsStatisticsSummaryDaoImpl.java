/*
 * Reads per-queue message totals for the given applications of one company. checkTableBeforeUse
 * gives the table name, the inherited statementGenerator builds the query, and findMany maps each
 * row to a QueueStatsSummary through mapRecord.
 */
package com.valrino.qflex.statistics.dao.questdb.application;

import com.valrino.qflex.statistics.dao.ApplicationsStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.QueueStatsSummary;

import io.questdb.cairo.sql.Record;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationsStatisticsSummaryDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl
        implements ApplicationsStatisticsSummaryDao {

    private static final Logger log = LoggerFactory.getLogger(ApplicationsStatisticsSummaryDaoImpl.class);

    public ApplicationsStatisticsSummaryDaoImpl(QuestdbCairoEngine engine, String statsTableName) {
        super(engine, statsTableName);
    }

    //"queueId", "msg_out", "msg_in"
    protected QueueStatsSummary mapRecord(Record rec) {
        // In the column order noted above, msg_out comes before msg_in. Swapping the two setters
        // would silently exchange the totals.
        int i = 0;
        return new QueueStatsSummary()
                .setQueueId(rec.getLong(i++))
                .setMessagesOut(rec.getLong(i++))
                .setMessagesIn(rec.getLong(i));
    }

    /**
     * Each result carries only the queue id and the two message counts, with no names or depth.
     */
    @Override
    public List<QueueStatsSummary> findApplicationsStatsSummaryByDatetime(long companyId,
                                                                          long[] applicationIds,
                                                                          long startTimeMs, long endTimeMs) {
        String fullTableTableName = checkTableBeforeUse(companyId);
        String queryString = statementGenerator.findApplicationsStatsByDatetimeStatement(fullTableTableName,
                applicationIds, startTimeMs, endTimeMs);

        return findMany(queryString, this::mapRecord);
    }
}
