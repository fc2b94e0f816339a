/*
 * Reads application statistics from a per-company QuestDB table. checkTableBeforeUse(companyId)
 * yields the table name, the inherited statementGenerator builds the query, and findMany turns
 * each row into an ApplicationStatsBean through a positional mapper. The raw query returns one row
 * per fetch with queue-manager and queue details. The sampled query returns aggregated buckets,
 * whose end time is computed here from the unit that Sampler chose. Each mapper must read columns
 * in exactly the order its statement selects them.
 */
package com.valrino.qflex.statistics.dao.questdb.application;

import com.valrino.qflex.statistics.dao.ApplicationStatisticsDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.Sampler;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.ApplicationStatsBean;

import io.questdb.cairo.sql.Record;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationStatisticsDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl
        implements ApplicationStatisticsDao {

    private static final Logger log = LoggerFactory.getLogger(ApplicationStatisticsDaoImpl.class);

    /**
     * Sampler picks the bucket size for sampled queries, and each DAO instance holds its own.
     */
    protected Sampler sampler = new Sampler();

    public ApplicationStatisticsDaoImpl(QuestdbCairoEngine engine, String statsTableName) {
        super(engine, statsTableName);
    }

    /**
     * Columns are read by position in select order. Both fetch timestamps arrive in microseconds
     * and are divided by 1000 to give milliseconds, so 1500000 becomes 1500.
     */
    protected ApplicationStatsBean mapRecord(Record rec) {
        int i = 0;
        return new ApplicationStatsBean()
                .setQmanager_id(rec.getLong(i++))
                .setQmanager_nm(asString(rec, i++))
                .setQmanagerAlias(asString(rec, i++))
                .setQueueId(rec.getLong(i++))
                .setQueue_nm(asString(rec, i++))
                .setFetch_start_tm(rec.getTimestamp(i++) / 1000)
                .setFetch_end_tm(rec.getTimestamp(i++) / 1000)
                .setMsg_in(rec.getLong(i++))
                .setMsg_out(rec.getLong(i));
    }

    @Override
    public List<ApplicationStatsBean> findApplicationStatsByDatetime(long companyId,
                                                                     long[] applicationIds,
                                                                     Long startTimeMs, Long endTimeMs) {
        String fullTableTableName = checkTableBeforeUse(companyId);
        String queryString = statementGenerator.findApplicationStatsByDatetimeStatement(fullTableTableName,
                applicationIds, startTimeMs, endTimeMs);

        return findMany(queryString, this::mapRecord);
    }

    /**
     * Sampled rows carry only totals, throughput, high depth and the bucket start. fetch_start_tm
     * goes through asSafeMillis, and the caller fills in fetch_end_tm.
     */
    protected ApplicationStatsBean mapSampledRecord(Record rec) {
        int i = 0;
        return new ApplicationStatsBean()
                .setMsg_in(rec.getLong(i++))
                .setMsg_out(rec.getLong(i++))
                .setThroughput(rec.getLong(i++))
                .setHighDepth(rec.getLong(i++))
                .setFetch_start_tm(asSafeMillis(rec, i++));
    }

    @Override
    public List<ApplicationStatsBean> findSampledApplicationStatsByDatetime(long companyId,
                                                                            long[] applicationIds,
                                                                            long startTimeMs, long endTimeMs) {
        String fullTableTableName = checkTableBeforeUse(companyId);
        // The entry's value is the sample-by unit used in the SQL. Its key is multiplied by 60000
        // below, so it counts minutes.
        Map.Entry<Long, String> sampleBy = sampler.calculateTimeUnit(Duration.ofMillis(endTimeMs - startTimeMs),
                100);
        // Reuses the queue-statistics sampled statement, passing applicationIds as the id list.
        String queryString = statementGenerator.findSampledQueueStatsByDatetimeStatement(fullTableTableName,
                applicationIds, startTimeMs, endTimeMs, sampleBy.getValue());
        List<ApplicationStatsBean> stats = findMany(queryString, this::mapSampledRecord);
        // Fill in the end time from the sampling period
        long sampleDurationMs = sampleBy.getKey() * 60000;
        // A key of 5 gives 300000 ms, so a bucket that starts at 60000 gets the end time 360000.
        stats.forEach(qs -> qs.setFetch_end_tm(qs.getFetch_start_tm() + sampleDurationMs));
        return stats;
    }
}
