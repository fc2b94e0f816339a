/*
 * Writes queue statistics into a per-company QuestDB table and reads them back as raw rows, latest
 * rows per queue, or time-bucketed samples. Writes go through the base put, given an exception
 * factory, with mapBean filling one WAL row per bean; reads resolve the table with
 * checkTableBeforeUse, build SQL with the generator and map rows by column position. Both mappers
 * depend on the column order of the generator's table definition.
 */
package com.valrino.qflex.statistics.dao.questdb.queue;

import com.valrino.qflex.statistics.dao.QueueStatisticsDao;
import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.Sampler;
import com.valrino.qflex.statistics.data.QueueStatistics;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.std.Os;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueueStatisticsDaoImpl extends AbstractQuestDbDao<QueueStatistics> implements QueueStatisticsDao {
	private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

	protected final QueueStatisticsStatementGenerator statementGenerator = new QueueStatisticsStatementGenerator();

	protected Sampler sampler = new Sampler();

	public QueueStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
		super(engine, tableName);
	}

	@Override
	protected String getCreateTableStatement(String fullTableName) {
		return statementGenerator.createTableStatement(fullTableName);
	}


	/**
	 * The row's designated timestamp, modifiedTime, is the current time in microseconds rather
	 * than any bean field, so it records when the row was written. Columns are filled by index in
	 * table order from 0 to 13, and getUuid must be non-null because toString is called on it.
	 */
	@Override
	protected TableWriter.Row mapBean(QueueStatistics bean, WalWriter writer) {
		TableWriter.Row row = writer.newRow(Os.currentTimeMicros());

		int i = 0;
		row.putUuid(i++, bean.getUuid().toString());
		row.putLong(i++, bean.getQueueId());
		row.putVarchar(i++, varcharOrNull(bean.getQueueName()));
		row.putLong(i++, bean.getMessagesIn());
		row.putLong(i++, bean.getMessagesOut());
		row.putLong(i++, bean.getThroughput());
		row.putLong(i++, bean.getHighDepth());
		row.putLong(i++, bean.getCompanyId());
		row.putLong(i++, bean.getQmanagerId());
		row.putVarchar(i++, varcharOrNull(bean.getQmanagerName()));
		row.putVarchar(i++, varcharOrNull(bean.getQmanagerAlias()));
		// Beans hold milliseconds while QuestDB timestamps are microseconds, e.g. 1500 ms is
		// stored as 1500000.
		row.putTimestamp(i++, bean.getFetchStartTimeMs() * 1000L); // millis to micros
		row.putTimestamp(i++, bean.getFetchEndTimeMs() * 1000L); // millis to micros
		row.putLong(i++, bean.getTimeSinceReset());
		return row;
	}


	/**
	 * Reads a select-star row, so index 14 is modifiedTime, which mapBean never writes as a column
	 * but sets as the row timestamp.
	 */
	private QueueStatistics mapRecord(io.questdb.cairo.sql.Record rec) {
		// The order must match the createTableStatement()
		int i = 0;
		return new QueueStatistics()
				.setUuid(asUuid(rec, i++))
				.setQueueId(rec.getLong(i++))
				.setQueueName(asString(rec, i++))
				.setMessagesIn(rec.getLong(i++))
				.setMessagesOut(rec.getLong(i++))
				.setThroughput(rec.getLong(i++))
				.setHighDepth(rec.getLong(i++))
				.setCompanyId(rec.getLong(i++))
				.setQmanagerId(rec.getLong(i++))
				.setQmanagerName(asString(rec, i++))
				.setQmanagerAlias(asString(rec, i++))
				.setFetchStartTimeMs(asSafeMillis(rec, i++))
				.setFetchEndTimeMs(asSafeMillis(rec, i++))
				.setTimeSinceReset(rec.getLong(i++))
				.setModifiedTime(asSafeMillis(rec, i++));
	}

	@Override
	public List<QueueStatistics> findQueueStatisticsByDatetime(long companyId, long queueId, long startMs, long endMs) {
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator.findQueueStatisticsByDatetimeStatement(fullTableName, queueId, startMs, endMs);
		return findMany(query, this::mapRecord);
	}

	/**
	 * Index 4 is the bucket's modifiedTime, kept as the fetch start; the caller fills in the end
	 * time.
	 */
	private QueueStatistics mapSampledRecord(io.questdb.cairo.sql.Record rec) {
		// The order must match the sampled select statement
		int i = 0;
		QueueStatistics qs = new QueueStatistics()
				.setMessagesIn(rec.getLong(i++)) //messagesIn
				.setMessagesOut(rec.getLong(i++)) //messagesOut
				.setThroughput(rec.getLong(i++)) //throughput
				.setHighDepth(rec.getLong(i++)) //highDepth
				.setFetchStartTimeMs(asSafeMillis(rec, i++));
		// The summed throughput column read above is replaced, e.g. 30 in and 20 out give 50
		// whatever the stored sum was.
		qs.setThroughput(qs.getMessagesIn() + qs.getMessagesOut()); // throughput is the sum of in and out
		return qs;
	}

	@Override
	public List<QueueStatistics> findSampledQueueStatisticsByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
		String fullTableName = checkTableBeforeUse(companyId);
		Map.Entry<Long, String> sampleBy = sampler.calculateTimeUnit(Duration.ofMillis(endMs - startMs), 100); // how many samples do you want?
		String query = statementGenerator.findSampledQueueStatsByDatetimeStatement(fullTableName, queueIds, startMs, endMs, sampleBy.getValue());
		List<QueueStatistics> stats = findMany(query, this::mapSampledRecord);
		// The sampler key counts minutes: a key of 15 gives 900000 ms per bucket.
		long sampleDurationMs = sampleBy.getKey() * 60 * 1000L;
		stats.forEach(qs -> qs.setFetchEndTimeMs(qs.getFetchStartTimeMs() + sampleDurationMs)); // modify the end time
		return stats;
	}

	@Override
	public void put(List<QueueStatistics> stats) {
		// The lambda wraps an underlying exception se in a StatisticsDaoException whose message
		// names the list put.
		put(stats, se -> new StatisticsDaoException("QueueStatistics list put failed", se));
	}

	/**
	 * One row per queue id: the latest-on clause keeps each queue's newest row by modifiedTime.
	 */
	@Override
	public List<QueueStatistics> findLatestQueueStatistics(long companyId, long[] queueIds) {
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator.findLatestQueueStatistics(fullTableName, queueIds);
		return findMany(query, this::mapRecord);
	}

	@Override
	public void put(QueueStatistics stat) {
		put(stat, se -> new StatisticsDaoException("QueueStatistics put failed", se));
	}

	/**
	 * Builds the same query as findQueueStatisticsByDatetime, so both finders return the same rows
	 * for the same arguments.
	 */
	@Override
	public List<QueueStatistics> findQosQStatsByQueueSince(long companyId, long queueId, long startMs, long endMs) {
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator.findQosQStatsByQueueSince(fullTableName, queueId, startMs, endMs);
		return findMany(query, this::mapRecord);
	}
}
