/*
 * Stores and reads WMBI flow statistics in a per-company QuestDB table. put turns a bean into a
 * new WAL row stamped with the write time. findByFlowId gets its query from the statement
 * generator and maps each result record back to a bean. update rewrites the counter columns of the
 * row whose uuid matches. Column positions in mapBean and mapRecord must follow the column order
 * of the create statement, because both read and write by index rather than by name.
 */
package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.WmbiFlowStatisticsDao;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.WmbiFlowStat;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.griffin.SqlException;
import io.questdb.std.Os;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QuestDB implementation of WMBI flow statistics data access
 */
public class WmbiFlowStatisticsDaoImpl 
	extends AbstractQuestDbDao<WmbiFlowStat> 
	implements WmbiFlowStatisticsDao {

	private static final Logger log = LoggerFactory.getLogger(WmbiFlowStatisticsDaoImpl.class);

	/**
	 * Supplies the create, find and update SQL strings; the caller passes the resolved table name
	 * in on each call.
	 */
	protected final WmbiFlowStatisticsStatementGenerator statementGenerator = 
			new WmbiFlowStatisticsStatementGenerator();
	
	public WmbiFlowStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
		super(engine, tableName);
	}
	
	@Override
	protected TableWriter.Row mapBean(WmbiFlowStat bean, WalWriter writer) {
		
		// The row's designated timestamp (modifiedTime) is the write time in microseconds. Each
		// put therefore adds a newer version of the same uuid, and the find query's latest on
		// modifiedTime partition by uuid picks the newest one.
		TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
		
		int i = 0;
		
		// getUuid() must be non-null, since toString is called on it; the uuid is the key that
		// both find and update use.
		row.putUuid(i++, bean.getUuid().toString());
		row.putLong(i++, bean.getWmbiFlowId());
		row.putLong(i++, bean.getWmbiSnapshotId());
		row.putLong(i++, bean.getMaxElapsedTm());
		row.putLong(i++, bean.getMinElapsedTm());
		row.putLong(i++, bean.getMaxCpuTm());
		row.putLong(i++, bean.getMinCpuTm());
		row.putLong(i++, bean.getPoolThreads());
		row.putLong(i++, bean.getMaxThreads());
		row.putLong(i++, bean.getMqErrs());
		row.putLong(i++, bean.getMsgsWErrs());
		row.putLong(i++, bean.getErrsProcessMsgs());
		row.putLong(i++, bean.getAggregMsgTimeouts());
		row.putLong(i++, bean.getCommits());
		row.putLong(i++, bean.getBackouts());
		
		row.putVarchar(i++, varcharOrNull(bean.getAccountOrigin()));
		
		row.putLong(i++, bean.getWmbiBrokerId());
		row.putLong(i++, bean.getWmbiExecGroupId());
		
		// Bean times are epoch millis and the column takes micros, e.g. 1500 ms is written as
		// 1500000. When a time is null the column is left unset, but i is still advanced on its
		// own line, so companyId keeps its position.
		if(bean.getSnapshotStartTm() != null)
			row.putTimestamp(i, bean.getSnapshotStartTm() * 1000);
		i++;
		if(bean.getSnapshotEndTm() != null)
			row.putTimestamp(i, bean.getSnapshotEndTm() * 1000);
		i++;
		
		row.putLong(i++, bean.getCompanyId());
		
		return row;
	}
	
	@Override
	protected String getCreateTableStatement(String fullTableName) {
		return statementGenerator.createTableStatement(fullTableName);
	}
	
	protected WmbiFlowStat mapRecord(io.questdb.cairo.sql.Record rec) {
		
		// columns are read in table order; timestamps are converted to millis
		int i = 0;
		
		// Reads the 21 columns from uuid to companyId, which line up with select * in create-table
		// order; the trailing modifiedTime column is not read.
		return new WmbiFlowStat()
				.setUuid(asUuid(rec, i++))
				.setWmbiFlowId(
						rec.getLong(i++))
				.setWmbiSnapshotId(
						rec.getLong(i++))
				.setMaxElapsedTm(
						rec.getLong(i++))
				.setMinElapsedTm(
						rec.getLong(i++))
				.setMaxCpuTm(
						rec.getLong(i++))
				.setMinCpuTm(
						rec.getLong(i++))
				.setPoolThreads(
						rec.getLong(i++))
				.setMaxThreads(
						rec.getLong(i++))
				.setMqErrs(
						rec.getLong(i++))
				.setMsgsWErrs(
						rec.getLong(i++))
				.setErrsProcessMsgs(
						rec.getLong(i++))
				.setAggregMsgTimeouts(
						rec.getLong(i++))
				.setCommits(
						rec.getLong(i++))
				.setBackouts(
						rec.getLong(i++))
				.setAccountOrigin(
						asString(rec, i++))
				.setWmbiBrokerId(
						rec.getLong(i++))
				.setWmbiExecGroupId(
						rec.getLong(i++))
				.setSnapshotStartTm(
						asSafeMillis(rec, i++))
				.setSnapshotEndTm(
						asSafeMillis(rec, i++))
				.setCompanyId(
						rec.getLong(i++)
				);
				
	}
	
	@Override
	public void put(WmbiFlowStat stat) {
		// Hands the inherited put a mapper that turns a SqlException into a StatisticsDaoException
		// naming this bean type.
		put(stat, this::mapStatisticsDaoException);
	}
	
	private StatisticsDaoException mapStatisticsDaoException(SqlException se) {
		return new StatisticsDaoException("WmbiFlowStat put failed", se);
	}

	@Override
	public List<WmbiFlowStat> findByFlowId(long companyId, long wmbiFlowId, Long startMs, Long endMs) {
		
		// startMs and endMs may each be null, and snapshotTimeClause then drops that bound. For
		// example, startMs 1000 alone yields snapshotStartTm >= 1000000.
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator.findByFlowIdStatement(fullTableName, wmbiFlowId, startMs, endMs);
		
		return findMany(query, this::mapRecord);
	}
	
	@Override
	public void update(WmbiFlowStat stat) {
		
		// The table is resolved from the bean's multitenant id rather than a companyId. Only the
		// counters passed to updateFlowStatStatement are rewritten, which excludes poolThreads,
		// and the bean's uuid must be set because it forms the where clause.
		String fullTableName = checkTableBeforeUse(stat.getMultitenantId());
		String statement = statementGenerator.updateFlowStatStatement(fullTableName, stat);
		
		update(statement);		
	}

}
