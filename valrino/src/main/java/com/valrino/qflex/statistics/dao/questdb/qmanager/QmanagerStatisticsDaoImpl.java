/*
 * Reads queue-manager statistics from a per-company QuestDB table for a set of queue ids and a
 * time range, either as raw rows or as time buckets. Each finder resolves the table name through
 * checkTableBeforeUse, has the inherited statement generator build the SQL, and hands it to
 * findMany with a row mapper whose column positions follow that statement's select list. The
 * sampled finder also asks the Sampler for a bucket size and then fills in each bucket's end time
 * itself.
 */
package com.valrino.qflex.statistics.dao.questdb.qmanager;

import com.valrino.qflex.statistics.dao.QmanagerStatisticsDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.Sampler;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.QmanagerStatistics;
import com.valrino.qflex.statistics.request.PageRequest;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QmanagerStatisticsDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl implements QmanagerStatisticsDao {
    private static final Logger log = LoggerFactory.getLogger(QmanagerStatisticsDaoImpl.class);

    protected Sampler sampler = new Sampler();


    public QmanagerStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    /**
     * Positions follow findQmanagerStatsByDatetimeStatement: index 7 is the computed messagesIn +
     * messagesOut, stored as throughput, and indexes 8 and 9 are the two fetch timestamps.
     */
    protected QmanagerStatistics mapRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new QmanagerStatistics()
                .setQmanagerId(rec.getLong(i++))
                .setQmanagerName(asString(rec, i++))
                .setQmanagerAlias(asString(rec, i++))
                .setQueueId(rec.getLong(i++))
                .setQueueName(asString(rec, i++))
                .setMessagesIn(rec.getLong(i++))
                .setMessagesOut(rec.getLong(i++))
                .setThroughput(rec.getLong(i++))
                .setFetchStartTimeMs(asSafeMillis(rec, i++))
                .setFetchEndTimeMs(asSafeMillis(rec, i++));
    }

    @Override
    public List<QmanagerStatistics> findQmanagerStatsByDatetime(long companyId, long[] queueIds, long startMs, long endMs, PageRequest page) {
        String fullTableName = checkTableBeforeUse(companyId);
        String query = statementGenerator.findQmanagerStatsByDatetimeStatement(fullTableName, queueIds, startMs, endMs, page);
        return findMany(query, this::mapRecord);
    }

    /**
     * Positions follow findSampledQueueStatsByDatetimeStatement; throughput here is the summed
     * stored column, and the fetch start is the bucket's modifiedTime.
     */
    protected QmanagerStatistics mapSampledRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new QmanagerStatistics()
                .setMessagesIn(rec.getLong(i++)) //messagesIn
                .setMessagesOut(rec.getLong(i++)) //messagesOut
                .setThroughput(rec.getLong(i++)) //throughput
                .setHighDepth(rec.getLong(i++)) //highDepth
                .setFetchStartTimeMs(asSafeMillis(rec, i++));
    }

    @Override
    public List<QmanagerStatistics> findSampledQmanagerStatsByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
        String fullTableName = checkTableBeforeUse(companyId);
        Map.Entry<Long, String> sampleBy = sampler.calculateTimeUnit(Duration.ofMillis(endMs - startMs), 100); // how many samples do you want?
        String query = statementGenerator.findSampledQueueStatsByDatetimeStatement(fullTableName, queueIds, startMs, endMs, sampleBy.getValue());
        List<QmanagerStatistics> stats = findMany(query, this::mapSampledRecord);
        // The sampler's key is taken as minutes, so a key of 5 gives 5 * 60 * 1000 = 300000 ms,
        // which is added to each bucket start to form its end.
        long sampleDurationMs = sampleBy.getKey() * 60 * 1000L;
        stats.forEach(qs -> qs.setFetchEndTimeMs(qs.getFetchStartTimeMs() + sampleDurationMs)); // modify the end time
        return stats;
    }
}
