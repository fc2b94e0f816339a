/*
 * Gives read-only access to per-node summaries of one WMBI flow. findNodeStatsSummary resolves the
 * company's table and builds the summed query through the node statement generator. It then maps
 * each result record to a NodeStatsSummaryByFlowBean by position.
 */
package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.WmbiNodeStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.AbstractReadOnlyQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowBean;

import java.util.List;

public class WmbiNodeStatisticsSummaryDaoImpl
	extends AbstractReadOnlyQuestDbDao
	implements WmbiNodeStatisticsSummaryDao {

	protected final WmbiNodeStatisticsStatementGenerator statementGenerator
		= new WmbiNodeStatisticsStatementGenerator();
	
	public WmbiNodeStatisticsSummaryDaoImpl(QuestdbCairoEngine engine, String tableName) {
		super(engine, tableName);
	}
	
	@Override
	protected String getCreateTableStatement(String fullTableName) {
		return statementGenerator.createTableStatement(fullTableName);
	}

	protected NodeStatsSummaryByFlowBean mapRecord(io.questdb.cairo.sql.Record rec) {
		
		int i = 0;
		
		// Positions follow the summary query: wmbiNodeId, then sum(cpuTm), sum(elapsedTm) and
		// sum(invocations). The node name is set to an empty string because that query selects no
		// name column.
		return new NodeStatsSummaryByFlowBean()
				.setWmbi_node_id(
						rec.getLong(i++))
				.setNode_nm(
						"")
				.setTotal_cpu_time(
						rec.getLong(i++))
				.setTotal_elapsed_time(
						rec.getLong(i++))
				.setTotal_invocations(
						rec.getLong(i++))
				;
			
	}
	
	@Override
	public List<NodeStatsSummaryByFlowBean> findNodeStatsSummary(long companyId, long wmbiFlowId, 
			Long startMs, Long endMs) {
		
		// This filters by wmbiFlowId rather than by node id, and a null startMs or endMs drops
		// that bound from the snapshot time filter.
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator
				.findNodeStatsSummaryStatement(
						fullTableName, wmbiFlowId, startMs, endMs);
		
		return findMany(query, this::mapRecord);
	}

}
