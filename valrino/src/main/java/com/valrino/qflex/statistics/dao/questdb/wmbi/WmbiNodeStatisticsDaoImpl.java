/*
 * Stores and reads WMBI node statistics in a per-company QuestDB table. put writes each bean as a
 * new WAL row stamped with the write time. findByNodeId returns the latest version of each uuid
 * for one node, and update rewrites the node's counters by uuid. The index order in mapBean and
 * mapRecord mirrors the create statement, so a change to one must be made in all three.
 */
package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.WmbiNodeStatisticsDao;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.WmbiNodeStat;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.griffin.SqlException;
import io.questdb.std.Os;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QuestDB implementation of WMBI Node statistics data access
 */
public class WmbiNodeStatisticsDaoImpl 
	extends AbstractQuestDbDao<WmbiNodeStat>
	implements WmbiNodeStatisticsDao {

	private static final Logger log = LoggerFactory.getLogger(WmbiNodeStatisticsDaoImpl.class);

	protected final WmbiNodeStatisticsStatementGenerator statementGenerator = 
			new WmbiNodeStatisticsStatementGenerator();
	
	public WmbiNodeStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
		super(engine, tableName);
	}
	
	@Override
	protected TableWriter.Row mapBean(WmbiNodeStat bean, WalWriter writer) {
		
		// The designated timestamp is the write time in microseconds. The find query's latest on
		// modifiedTime partition by uuid uses it to keep only the newest row per uuid.
		TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
		
		int i = 0;
		
		// getUuid() must be non-null, since toString is called on it.
		row.putUuid(i++, bean.getUuid().toString());
		row.putLong(i++, bean.getWmbiNodeId());
		row.putLong(i++, bean.getWmbiSnapshotId());
		row.putLong(i++, bean.getElapsedTm());
		row.putLong(i++, bean.getMaxElapsedTm());
		row.putLong(i++, bean.getMinElapsedTm());
		row.putLong(i++, bean.getCpuTm());
		row.putLong(i++, bean.getMaxCpuTm());
		row.putLong(i++, bean.getMinCpuTm());
		row.putLong(i++, bean.getInTerminals());
		row.putLong(i++, bean.getOutTerminals());
		row.putLong(i++, bean.getInvocations());
		
		// Millis become micros, e.g. 2000 ms is written as 2000000. A null time leaves its column
		// unset, yet i still advances so wmbiFlowId and companyId keep their positions.
		if(bean.getSnapshotStartTm() != null)
			row.putTimestamp(i, bean.getSnapshotStartTm() * 1000);
		i++;
		if(bean.getSnapshotEndTm() != null)
			row.putTimestamp(i, bean.getSnapshotEndTm() * 1000);
		i++;
		
		row.putLong(i++, bean.getWmbiFlowId());
		row.putLong(i++, bean.getCompanyId());
		
		return row;
	}
	
	@Override
	protected String getCreateTableStatement(String fullTableName) {
		return statementGenerator.createTableStatement(fullTableName);
	}
	
	protected WmbiNodeStat mapRecord(io.questdb.cairo.sql.Record rec) {
		
		// columns are read in table order; timestamps are converted to millis
		int i = 0;
		
		// Reads all 17 columns in create-table order, including modifiedTime as the last one.
		return new WmbiNodeStat()
				.setUuid(asUuid(rec, i++))
				.setWmbiNodeId(
						rec.getLong(i++))
				.setWmbiSnapshotId(
						rec.getLong(i++))
				.setElapsedTm(
						rec.getLong(i++))
				.setMaxElapsedTm(
						rec.getLong(i++))
				.setMinElapsedTm(
						rec.getLong(i++))
				.setCpuTm(
						rec.getLong(i++))
				.setMaxCpuTm(
						rec.getLong(i++))
				.setMinCpuTm(
						rec.getLong(i++))
				.setInTerminals(
						rec.getLong(i++))
				.setOutTerminals(
						rec.getLong(i++))
				.setInvocations(
						rec.getLong(i++))
				.setSnapshotStartTm(
						asSafeMillis(rec, i++))
				.setSnapshotEndTm(
						asSafeMillis(rec, i++))
				.setWmbiFlowId(
						rec.getLong(i++))
				.setCompanyId(
						rec.getLong(i++))
				.setModifiedTime(
						asSafeMillis(rec, i++))
				;
			
	}
	
	@Override
	public void put(WmbiNodeStat stat) {
		// The mapper wraps a SqlException from the inherited put in a StatisticsDaoException
		// naming this bean type.
		put(stat, this::mapStatisticsDaoException);
	}
	
	private StatisticsDaoException mapStatisticsDaoException(SqlException se) {
		return new StatisticsDaoException("WmbiNodeStat put failed", se);
	}

	@Override
	public List<WmbiNodeStat> findByNodeId(long companyId, long wmbiNodeId, Long startMs, Long endMs) {
		
		// Null bounds are dropped from the time filter, and the rows come back ordered by node id,
		// snapshot start and snapshot end.
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator.findByNodeIdStatement(fullTableName, wmbiNodeId, startMs, endMs);
		
		return findMany(query, this::mapRecord);
	}
	
	@Override
	public void update(WmbiNodeStat stat) {
		
		// The table comes from the bean's multitenant id, and only the nine counter columns listed
		// in updateNodeStatStatement are changed for the matching uuid.
		String fullTableName = checkTableBeforeUse(stat.getMultitenantId());
		String statement = statementGenerator.updateNodeStatStatement(fullTableName, stat);
		
		update(statement);		
	}

}
