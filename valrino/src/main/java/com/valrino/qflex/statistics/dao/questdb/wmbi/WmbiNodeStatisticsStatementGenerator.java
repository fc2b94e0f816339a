package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.data.WmbiNodeStat;

/**
 * QuestDB SQL statements for WMBI node statistics
 */
public class WmbiNodeStatisticsStatementGenerator extends AbstractWmbiStatementGenerator {
	
	/**
	 * CREATE TABLE statement
	 * @param fullTableName name of table with potential prefix
	 * @return SQL statement
	 */
	public String createTableStatement(String fullTableName) {
		// WmbiNodeStatisticsDaoImpl relies on these column positions for its indexed puts and
		// reads. modifiedTime is the designated timestamp and drives the daily partitions.
		return String.format(
				"create table if not exists %s\n(\n"
				+ "\tuuid UUID, wmbiNodeId long, wmbiSnapshotId long,\n"
				+ "\telapsedTm long, maxElapsedTm long, minElapsedTm long,\n"
				+ "\tcpuTm long, maxCpuTm long, minCpuTm long,\n"
				+ "    inTerminals long, outTerminals long, invocations long,\n"
				+ "    snapshotStartTm timestamp, snapshotEndTm timestamp,\n"
				+ "    wmbiFlowId long, companyId long,\n"
				+ "    modifiedTime timestamp\n)\n"
				+ "timestamp(modifiedTime)\n"
				+ "partition by day WAL", fullTableName);
	}
	
	/**
	 * Find WMBI node statistics by the primary key with optional time intervals
	 * @param fullTableName name of table with potential prefix
	 * @param wmbiNodeId primary key id of the WMBI node
	 * @param startTm find records with the snapshotStartTm greater or equal to the parameter
	 * @param endTm find records with the snapshotEndTm less or equal to the parameter
	 * @return SQL statement
	 */
	public String findByNodeIdStatement(String fullTableName, long wmbiNodeId, Long startTm, Long endTm) {
		// Returns one row per uuid, the latest by modifiedTime, then orders them by node id,
		// snapshot start and snapshot end.
		return String.format(
				"select * from %s\n%s\n"
				+ "latest on modifiedTime partition by uuid\n"
				+ "order by wmbiNodeId, snapshotStartTm, snapshotEndTm", 
				fullTableName, where(wmbiNodeIdsIn(wmbiNodeId), snapshotTimeClause(startTm, endTm)));	
	}
	
	/**
	 * Summary statistics of WMBI nodes of a flow using the sum function, ordered by node id
	 * @param fullTableName name of table with potential prefix
	 * @param wmbiFlowId primary key id of the WMBI flow
	 * @param startTm find records with the snapshot start time greater or equal to the parameter
	 * @param endTm find records with the snapshot end time less or equal to the parameter
	 * @return SQL statement
	 */
	public String findNodeStatsSummaryStatement(String fullTableName, long wmbiFlowId, Long startTm, Long endTm) {
		// Sums run over the latest row of each uuid in the flow, per wmbiNodeId. Output order is
		// node id, cpu, elapsed, invocations, which the summary DAO's mapRecord reads by position.
		return String.format(
				"select wmbiNodeId, sum(cpuTm), sum(elapsedTm), sum(invocations) from %s\n%s\n"
				+ "latest on modifiedTime partition by uuid\n"
				+ "order by wmbiNodeId", 
				fullTableName, where(wmbiFlowIdsIn(wmbiFlowId), snapshotTimeClause(startTm, endTm)));	
	}
	
	/**
	 * Update the WMBI node statistics
	 * @param fullTableName name of table with potential prefix
	 * @param update WMBI node statistics bean with only updateable fields set 
	 * @return SQL statement
	 */
	public String updateNodeStatStatement(String fullTableName, WmbiNodeStat update) {
		// Only these columns can be changed. The uuid is quoted into the WHERE clause, so getUuid
		// must be non-null.
		return String.format(
				"update %s\n%s\nwhere uuid = '%s'", 
				fullTableName, combineUpdates(
						wrapLongUpdate(update::getElapsedTm, "elapsedTm"),
						wrapLongUpdate(update::getMaxElapsedTm, "maxElapsedTm"),
						wrapLongUpdate(update::getMinElapsedTm, "minElapsedTm"),
						wrapLongUpdate(update::getCpuTm, "cpuTm"),
						wrapLongUpdate(update::getMaxCpuTm, "maxCpuTm"),
						wrapLongUpdate(update::getMinCpuTm, "minCpuTm"),
						wrapLongUpdate(update::getInTerminals, "inTerminals"),
						wrapLongUpdate(update::getOutTerminals, "outTerminals"),
						wrapLongUpdate(update::getInvocations, "invocations")), update.getUuid().toString());
	}

}
