package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.questdb.AbstractStatisticsStatementGenerator;

/**
 * Abstract generator of multiple SQL statements common to WMBI statistics data
 */
public abstract class AbstractWmbiStatementGenerator extends AbstractStatisticsStatementGenerator {

	/**
	 * Helper SQL fragment chunk to filter by start and end snapshot times
	 * Results in a filter of format: snapshotStartTm >= start and snapshotEndTm <= end (in microseconds)
	 * @param startMs time in ms epoch for start of interval, can be null
	 * @param endMs time in ms epoch for end of interval, can be null
	 * @return the SQL fragment without WHERE keyword, will be an empty string if both parameters are null
	 */
	protected String snapshotTimeClause(Long startMs, Long endMs) {
		// Both bounds are optional; a null bound adds no condition.
		String startClause = "";
		if (startMs != null) {
			// Milliseconds are scaled to microseconds to match the timestamp columns, e.g. 1500 ms
			// becomes 1500000.
			startClause = String.format("snapshotStartTm >= %d", startMs * 1000);
		}
		String endClause = "";
		if (endMs != null) {
			endClause = String.format("snapshotEndTm <= %d", endMs * 1000);
		}
		
		// " and " is only inserted when both bounds are present, so one bound gives a single
		// condition and none gives an empty string.
		String concatenator = startClause.isEmpty() || endClause.isEmpty() ? "" : " and ";
		return String.format("%s%s%s", startClause, concatenator, endClause);
	}
	
	/**
	 * Helper SQL fragment chunk to filter by an interval time
	 * Results in a filter of format: ((snapshotStartTm < interval and snapshotEndTm > interval) or snapshotStartTm > interval)
	 * @param intervalMs time in ms epoch for filter
	 * @return the SQL fragment without WHERE keyword
	 */
	protected String snapshotIntervalClause(long intervalMs) {
		// Comparisons are strict, so a snapshot starting exactly at the interval time matches
		// neither branch.
		return String.format("((snapshotStartTm < %d and snapshotEndTm > %d) or snapshotStartTm > %d)", 
				intervalMs * 1000, intervalMs * 1000, intervalMs * 1000);
	}
	
	/**
	 * Helper SQL fragment chunk to filter WMBI flows from a vararg array of their primary ids
	 */
	protected String wmbiFlowIdsIn(long... flowIds) {
		return mapIds("wmbiFlowId", flowIds);
	}
	
	/**
	 * Helper SQL fragment chunk to filter WMBI terminals from a vararg array of their primary ids
	 */
	protected String wmbiTerminalIdsIn(long... terminalIds) {
		return mapIds("wmbiTerminalId", terminalIds);
	}
	
	/**
	 * Helper SQL fragment chunk to filter WMBI nodes from a vararg array of their primary ids
	 */
	protected String wmbiNodeIdsIn(long... nodeIds) {
		return mapIds("wmbiNodeId", nodeIds);
	}
	
}
