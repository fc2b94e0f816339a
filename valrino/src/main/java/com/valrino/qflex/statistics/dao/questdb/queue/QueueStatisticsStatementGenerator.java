/*
 * Builds the QuestDB SQL text for queue and queue-manager statistics queries. Each method formats
 * a select over the given table and places the output of where, built from queue-id, time-range
 * and sometimes no-traffic clauses, after the from line. Aggregating selects rely on QuestDB
 * grouping implicitly by their non-aggregated columns. DAO mappers read select lists back by
 * position, so their order is part of each method's contract.
 */
package com.valrino.qflex.statistics.dao.questdb.queue;

import com.valrino.qflex.statistics.request.PageRequest;

public class QueueStatisticsStatementGenerator extends AbstractQueueStatisticsStatementGenerator {

	/**
	 * Returns raw rows with traffic, unaggregated, ordered by queue manager and then queue name.
	 */
	public String findApplicationStatsByDatetimeStatement(String fullTableName, long[] queueIds,long startMs, long endMs) {
		return  String.format("""
            select qmanagerId, qmanagerName, qmanagerAlias, queueId, queueName, fetchStartTime, fetchEndTime, messagesIn, messagesOut
            from %s
            %s
            order by qmanagerId, queueName asc""",
				fullTableName,
				where(queueIdsIn(queueIds), dateTimeClause(startMs, endMs), noZeroDataClause())

		);
	}

	/**
	 * Gives one row per queueId with totals; msg_out comes before msg_in in the select list.
	 */
	public String findApplicationsStatsByDatetimeStatement(String queueStatFullTableName, long[] queueIds, long startMs, long endMs) {
		return  String.format("""
select queueId, sum(messagesOut) msg_out, sum(messagesIn) msg_in
			from %s
            %s
""",
				queueStatFullTableName,
				where(queueIdsIn(queueIds), dateTimeClause(startMs, endMs), noZeroDataClause())
		);
	}

	public String applicationStatsSummaryByDatetimeStatement(String fullTableName, long[] queueIds, long startTimeMs, long endTimeMs) {
		return String.format("""
            select qmanagerId, queueId, queueName, sum(messagesIn), sum(messagesOut), max(highDepth)
            from %s
            %s
            order by queueName, qmanagerId asc""",
				fullTableName, where(queueIdsIn(queueIds), dateTimeClause(startTimeMs, endTimeMs), noZeroDataClause())
		);
	}

	/**
	 * The select order matches QmanagerStatisticsDaoImpl.mapRecord, with throughput computed as
	 * messagesIn + messagesOut at position 7; the text from adjustPagination follows the order by.
	 */
	public String findQmanagerStatsByDatetimeStatement(String fullTableName, long[] queueIds, long startMs, long endMs, PageRequest page) {
		return String.format("""
						select qmanagerId, qmanagerName, qmanagerAlias, queueId, queueName, messagesIn, messagesOut, messagesIn + messagesOut, fetchStartTime, fetchEndTime
						from %s
						%s
						order by queueId, queueName, fetchStartTime, fetchEndTime asc
						%s""",

				fullTableName,
				where(queueIdsIn(queueIds),
						dateTimeClause(startMs, endMs), noZeroDataClause()),
				adjustPagination(page)

		);
	}

	/**
	 * No traffic filter is applied here, and modifiedTime, the only non-aggregated column, marks
	 * each bucket whose size the sampleBy text sets. The five columns match both DAOs'
	 * mapSampledRecord.
	 */
	public String findSampledQueueStatsByDatetimeStatement(String fullTableName, long[] queueIds, long startMs, long endMs, String sampleValue) {
		String dateTimeClause = dateTimeClause(startMs,endMs);
		return String.format("""
            select sum(messagesIn) messagesIn, sum(messagesOut) messagesOut, sum(throughput) throughput, max(highDepth) highDepth, modifiedTime
            from %s
            %s
            %s
            """, fullTableName, where(queueIdsIn(queueIds), dateTimeClause), sampleBy(sampleValue));
	}

	/**
	 * Unlike the throughput query, rows without traffic are kept, so a manager appears even when
	 * all its sums are zero.
	 */
	public String findQmanagersStatsSummaryByDatetimeStatement(String fullTableName, long[] queueIds, long startMs, long endMs) {
		return  String.format("""
            select qmanagerId, qmanagerName, qmanagerAlias, sum(messagesIn), sum(messagesOut), max(highDepth)
            from %s
            %s
            order by qmanagerName asc""",
				fullTableName,
				where(queueIdsIn(queueIds), dateTimeClause(startMs, endMs))

		);
	}

	/**
	 * Adds a queue-manager filter built from the single qmanagerId, so the summary covers only
	 * that manager's queues.
	 */
	public String findQmanagerStatsSummaryByDatetimeStatement(String fullTableName, long qmanagerId, long[] queueIds, long startMs, long endMs) {
		return  String.format("""
            select qmanagerId, qmanagerName, qmanagerAlias, queueId, queueName, sum(messagesIn), sum(messagesOut), max(highDepth)
            from %s
            %s
            order by queueName, queueId""",
				fullTableName,
				where(qManagerIdsIn(qmanagerId), queueIdsIn(queueIds), dateTimeClause(startMs, endMs))

		);
	}

	/**
	 * Throughput is the sum of the two totals; managers with equal throughput fall back to
	 * qmanagerName order.
	 */
	public String findQmanagerThroughputSummaryStatementByDatetime(String fullTableName, long[] queueIds, long startMs, long endMs) {
		return String.format("""
            select qmanagerId, qmanagerName, qmanagerAlias, sum(messagesIn) + sum(messagesOut) throughput
            from %s
            %s
            order by throughput desc, qmanagerName""",
				fullTableName, where(queueIdsIn(queueIds), dateTimeClause(startMs, endMs), noZeroDataClause())
		);
	}

	public String findQueueStatisticsByDatetimeStatement(String fullTableName, long queueId, long startMs, long endMs) {
		String timeRangeClause = dateTimeClause(startMs,endMs);
		return findQueueStatisticsClause(fullTableName, queueId, timeRangeClause);
	}

	/**
	 * Wraps the single queueId in a one-element array so the shared queueIdsIn clause can be
	 * reused.
	 */
	private String findQueueStatisticsClause(String fullTableName, long queueId, String clause) {
		return  String.format("""
						select * from %s
						%s
						order by queueId asc, fetchStartTime asc""",
				fullTableName,
				where(queueIdsIn(new long[]{queueId}), clause)
		);
	}

	/**
	 * The latest-on clause partitioned by queueId keeps each queue's newest row by modifiedTime,
	 * and those rows are then sorted by manager and queue name.
	 */
	public String findLatestQueueStatistics(String fullTableName, long[] queueIds) {
		return String.format("""
				select * from %s
				%s
				latest on modifiedTime partition by queueId
				order by qmanagerName, queueName""", fullTableName, where(queueIdsIn(queueIds)));
	}

	/**
	 * Identical to findQueueStatisticsByDatetimeStatement: the same interval clause feeds the same
	 * builder.
	 */
	public String findQosQStatsByQueueSince(String fullTableName, long queueId, long startMs, long endMs) {
		String intervalClause = dateTimeClause(startMs, endMs);
		return findQueueStatisticsClause(fullTableName, queueId, intervalClause);
	}
}
