/*
 * Gives read-only access to per-broker flow statistics summaries kept in QuestDB.
 * findFlowStatsSummary resolves the company's table and asks the thread statistics statement
 * generator for the summary query. It then maps each result record to a
 * FlowStatsSummaryByBrokerBean by column position.
 */
package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.WmbiFlowStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.AbstractReadOnlyQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerBean;

import java.util.List;

public class WmbiFlowStatisticsSummaryDaoImpl 
	extends AbstractReadOnlyQuestDbDao
	implements WmbiFlowStatisticsSummaryDao {

	protected final WmbiThreadStatisticsStatementGenerator statementGenerator = 
			new WmbiThreadStatisticsStatementGenerator();
	
	protected WmbiFlowStatisticsSummaryDaoImpl(QuestdbCairoEngine engine, String tableName) {
		super(engine, tableName);
	}
	
	@Override
	protected String getCreateTableStatement(String fullTableName) {
		return statementGenerator.createTableStatement(fullTableName);
	}

	/**
	 * Columns are read by position, so the summary query must select flow id, flow name, execution
	 * group id, group name, total CPU time, input message count and input message size in that
	 * order.
	 */
	protected FlowStatsSummaryByBrokerBean mapRecord(io.questdb.cairo.sql.Record rec) {
		
		int i = 0;
		
		return new FlowStatsSummaryByBrokerBean()
				.setWmbi_flow_id(
						rec.getLong(i++))
				.setFlow_nm(
						asString(rec, i++))
				.setWmbiExecGroupId(
						rec.getLong(i++))
				.setExec_group_nm(
						asString(rec, i++))
				.setTotal_cpu_time(
						rec.getLong(i++))
				.setTotal_input_messages(
						rec.getLong(i++))
				.setTotal_size_of_input_messages(
						rec.getLong(i++))
				;
			
	}
	
	@Override
	public List<FlowStatsSummaryByBrokerBean> findFlowStatsSummary(long companyId, long wmbiBrokerId, 
			Long startTm, Long endTm) {
		
		String fullTableName = checkTableBeforeUse(companyId);
		String query = statementGenerator
				.flowStatsSummaryStatement(
						fullTableName, wmbiBrokerId, startTm, endTm);
		
		return findMany(query, this::mapRecord);
	}
	
}
