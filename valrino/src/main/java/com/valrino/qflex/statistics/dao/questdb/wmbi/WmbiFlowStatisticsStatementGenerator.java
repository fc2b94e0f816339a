package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.data.WmbiFlowStat;

/**
 * QuestDB SQL statements for WMBI flow statistics
 */
public class WmbiFlowStatisticsStatementGenerator extends AbstractWmbiStatementGenerator {
	
	/**
	 * CREATE TABLE statement
	 * @param fullTableName name of table with potential prefix
	 * @return SQL statement
	 */
	public String createTableStatement(String fullTableName) {
		// Column order here is the index order used by the DAO's mapBean and mapRecord.
		// modifiedTime is the designated timestamp, so partitions follow the day of writing, not
		// of the snapshot.
		return String.format(
				"create table if not exists %s\n(\n"
				+ "\tuuid UUID, wmbiFlowId long, wmbiSnapshotId long,\n"
				+ "\tmaxElapsedTm long, minElapsedTm long,\n"
				+ "\tmaxCpuTm long, minCpuTm long,\n"
				+ "    poolThreads long, maxThreads long,\n"
				+ "    mqErrs long, msgsWErrs long, errsProcessMsgs long,\n"
				+ "    aggregMsgTimeouts long, commits long, backouts long,\n"
				+ "    accountOrigin varchar,\n"
				+ "    wmbiBrokerId long, wmbiExecGroupId long,\n"
				+ "    snapshotStartTm timestamp, snapshotEndTm timestamp,\n"
				+ "    companyId long,\n"
				+ "    modifiedTime timestamp\n)\n"
				+ "timestamp(modifiedTime)\n"
				+ "partition by day WAL", fullTableName);
	}
	
	/**
	 * Find WMBI flow statistics by the primary key with optional time intervals
	 * @param fullTableName name of table with potential prefix
	 * @param flowId primary key id of the WMBI flow
	 * @param startTm find records with the snapshotStartTm greater or equal to the parameter
	 * @param endTm find records with the snapshotEndTm less or equal to the parameter
	 * @return SQL statement
	 */
	public String findByFlowIdStatement(String fullTableName, long flowId, Long startTm, Long endTm) {
		// Returns one row per uuid, the one with the greatest modifiedTime, among rows matching
		// the flow id and the optional time bounds.
		return String.format(
				"select * from %s\n%s\n"
				+ "latest on modifiedTime partition by uuid",
				fullTableName, where(wmbiFlowIdsIn(flowId), snapshotTimeClause(startTm, endTm)));	
	}
	
	/**
	 * Update the WMBI flow statistics
	 * @param fullTableName name of table with potential prefix
	 * @param update WMBI flow statistics bean with only updateable fields set 
	 * @return SQL statement
	 */
	public String updateFlowStatStatement(String fullTableName, WmbiFlowStat update) {
		// Only the listed columns can be changed by this statement. The uuid is quoted into the
		// WHERE clause, so getUuid must be non-null.
		return String.format(
				"update %s\n%s\nwhere uuid = '%s'", 
				fullTableName, combineUpdates(
						wrapLongUpdate(update::getMaxElapsedTm, "maxElapsedTm"),
						wrapLongUpdate(update::getMinElapsedTm, "minElapsedTm"),
						wrapLongUpdate(update::getMaxCpuTm, "maxCpuTm"),
						wrapLongUpdate(update::getMinCpuTm, "minCpuTm"),
						wrapLongUpdate(update::getMaxThreads, "maxThreads"),
						wrapLongUpdate(update::getMqErrs, "mqErrs"),
						wrapLongUpdate(update::getMsgsWErrs, "msgsWErrs"),
						wrapLongUpdate(update::getErrsProcessMsgs, "errsProcessMsgs"),
						wrapLongUpdate(update::getAggregMsgTimeouts, "aggregMsgTimeouts"),
						wrapLongUpdate(update::getCommits, "commits"),
						wrapLongUpdate(update::getBackouts, "backouts")), update.getUuid().toString());
	}

}
