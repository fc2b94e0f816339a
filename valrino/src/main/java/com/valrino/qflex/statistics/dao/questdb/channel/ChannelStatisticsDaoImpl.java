/*
 * Stores and reads per-channel statistics rows in a QuestDB table chosen per company, on top of
 * the shared base DAO. Writes go through put, which has mapBean fill one WAL row per bean and
 * turns any SqlException into a StatisticsDaoException. Reads build SQL with the statement
 * generator and turn each record into a ChannelStatistics through mapRecord for full rows or
 * mapSampledRecord for summed samples. The column indices in all three mappers follow the column
 * order of the generator's statements, so the two classes must change together.
 */
package com.valrino.qflex.statistics.dao.questdb.channel;

import com.valrino.qflex.statistics.dao.ChannelStatisticsDao;
import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.Sampler;
import com.valrino.qflex.statistics.data.ChannelStatistics;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.sql.Record;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.griffin.SqlException;
import io.questdb.std.Os;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelStatisticsDaoImpl extends AbstractQuestDbDao<ChannelStatistics> implements ChannelStatisticsDao {
    private static final Logger log = LoggerFactory.getLogger(ChannelStatisticsDaoImpl.class);

    /**
     * Picks the sampling bucket for sampled queries from the length of the requested time range.
     */
    protected Sampler sampler = new Sampler();
    protected final ChannelStatisticsStatementGenerator statementGenerator = new ChannelStatisticsStatementGenerator();

    public ChannelStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    @Override
    protected String getCreateTableStatement(String fullTableName) {
        return statementGenerator.createTableStatement(fullTableName);
    }

    @Override
    protected TableWriter.Row mapBean(ChannelStatistics bean, WalWriter writer) {
        // The designated timestamp, fetchTime, is the write time in microseconds rather than a
        // bean value; the 15 puts that follow fill columns 0 to 14 in table order.
        TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
        int i = 0;
        row.putUuid(i++, bean.getUuid().toString());
        row.putLong(i++, bean.getChannelId());
        row.putVarchar(i++, varcharOrNull(bean.getChannelName()));
        row.putLong(i++, bean.getBytesSent());
        row.putLong(i++, bean.getBytesReceived());
        row.putLong(i++, bean.getBuffersSent());
        row.putLong(i++, bean.getBuffersReceived());
        row.putLong(i++, bean.getMessages());
        row.putInt(i++, bean.getChannelStatus());
        row.putInt(i++, bean.getSubState());
        row.putLong(i++, bean.getCompanyId());
        row.putLong(i++, bean.getQmanagerId());
        row.putVarchar(i++, varcharOrNull(bean.getQmanagerName()));
        row.putVarchar(i++, varcharOrNull(bean.getQmanagerAlias()));
        row.putVarchar(i++, varcharOrNull(bean.getMcaJobName()));
        return row;
    }

    /**
     * Reads a select * row: the same 15 columns mapBean writes, then fetchTime at index 15 as
     * fetchStartTime; fetchEndTime is not set here.
     */
    protected ChannelStatistics mapRecord(Record rec) {
        int i = 0;
        return new ChannelStatistics()
            .setUuid(asUuid(rec, i++))
            .setChannelId(rec.getLong(i++))
            .setChannelName(asString(rec, i++))
            .setBytesSent(rec.getLong(i++))
            .setBytesReceived(rec.getLong(i++))
            .setBuffersSent(rec.getLong(i++))
            .setBuffersReceived(rec.getLong(i++))
            .setMessages(rec.getLong(i++))
            .setChannelStatus(rec.getInt(i++))
            .setSubState(rec.getInt(i++))
            .setCompanyId(rec.getLong(i++))
            .setQmanagerId(rec.getLong(i++))
            .setQmanagerName(asString(rec, i++))
            .setQmanagerAlias(asString(rec, i++))
            .setMcaJobName(asString(rec, i++))
            .setFetchStartTime(asSafeMillis(rec, i++))
        ;
    }

    /**
     * Reads a row of the sampled select, whose eight columns are channelId, channelName, the five
     * sums and the bucket's fetchTime; uuid, status, company and queue manager fields are not set.
     */
    protected ChannelStatistics mapSampledRecord(Record rec) {
        int i = 0;
        return new ChannelStatistics()
            .setChannelId(rec.getLong(i++))
            .setChannelName(asString(rec, i++))
            .setBytesSent(rec.getLong(i++))
            .setBytesReceived(rec.getLong(i++))
            .setBuffersSent(rec.getLong(i++))
            .setBuffersReceived(rec.getLong(i++))
            .setMessages(rec.getLong(i++))
            .setFetchStartTime(asSafeMillis(rec, i++))
                ;
    }

    @Override
    public List<ChannelStatistics> findChannelsStatsByDatetime(long companyId, long[] channelIds, Long startMs, Long endMs) {
        String fullTableName = checkTableBeforeUse(companyId);
        String query = statementGenerator.findQmanagerChannelStatsByDatetimeStatement(fullTableName, channelIds, startMs, endMs);
        return findMany(query, this::mapRecord);
    }

    @Override
    public List<ChannelStatistics> findSampledChannelsStatsByDatetime(long companyId, long[] channelIds, Long startMs, Long endMs) {
        String fullTableName = checkTableBeforeUse(companyId);
        // The bucket depends on the span endMs - startMs; the entry's key is used below as a count
        // of minutes, and its value is handed to the generator's sampling clause.
        Map.Entry<Long, String> sampleBy = sampler.calculateTimeUnit(Duration.ofMillis(endMs - startMs), 100);
        String query = statementGenerator.findSampledQmanagerChannelStatsByDatetimeStatement(
                fullTableName, channelIds, startMs, endMs, sampleBy.getValue());
        List<ChannelStatistics> stats = findMany(query, this::mapSampledRecord);
        // Each bucket ends one bucket length after it starts: with a key of 5, sampleDurationMs is
        // 300000, so a bucket starting at 60000 ms gets a fetchEndTime of 360000 ms.
        long sampleDurationMs = sampleBy.getKey()*60000L;
        stats.forEach(chs -> chs.setFetchEndTime(chs.getFetchStartTime()+sampleDurationMs));
        return stats;
    }

    @Override
    public void put(ChannelStatistics stat) {
        super.put(stat, this::putStatDaoExceptionMapper);
    }

    /**
     * Callers see only StatisticsDaoException, with the SqlException kept as its cause; the list
     * overload uses its own message so a failure shows which put failed.
     */
    private StatisticsDaoException putStatDaoExceptionMapper(SqlException se) {
        return new StatisticsDaoException("Put ChannelStatistics failed", se);
    }

    @Override
    public void put(List<ChannelStatistics> stats) {
        super.put(stats, this::putStatListDaoExceptionMapper);
    }

    private StatisticsDaoException putStatListDaoExceptionMapper(SqlException se) {
        return new StatisticsDaoException("Put ChannelStatistics list failed", se);
    }
}
