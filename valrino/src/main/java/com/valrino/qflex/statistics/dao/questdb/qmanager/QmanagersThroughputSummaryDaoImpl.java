/*
 * Ranks queue managers by total traffic over a time range: the query returns one row per manager
 * with messages in plus messages out as throughput, largest first, and each row is mapped to a
 * QmanagersThroughputSummaryBean.
 */
package com.valrino.qflex.statistics.dao.questdb.qmanager;

import com.valrino.qflex.statistics.dao.QmanagersThroughputSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QmanagersThroughputSummaryDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl implements QmanagersThroughputSummaryDao {
    private static final Logger log = LoggerFactory.getLogger(QmanagersThroughputSummaryDaoImpl.class);

    public QmanagersThroughputSummaryDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    /**
     * Positions follow findQmanagerThroughputSummaryStatementByDatetime; index 3 is the combined
     * sum, e.g. 120 in and 80 out give 200.
     */
    protected QmanagersThroughputSummaryBean mapRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new QmanagersThroughputSummaryBean()
                .setQmanagerId(rec.getLong(i++))
                .setQmanagerName(asString(rec, i++))
                .setQmanagerAlias(asString(rec, i++))
                .setThroughput(rec.getLong(i));
    }

    /**
     * The query drops rows with no traffic, so a manager with none in the range is absent rather
     * than listed with zero.
     */
    @Override
    public List<QmanagersThroughputSummaryBean> findQmanagersThroughputSummary(long companyId, long[] queueIds, long startMs, long endMs) {
        String fullTableName = checkTableBeforeUse(companyId);
        String query = statementGenerator.findQmanagerThroughputSummaryStatementByDatetime(fullTableName, queueIds, startMs, endMs);
        return findMany(query, this::mapRecord);
    }
}
