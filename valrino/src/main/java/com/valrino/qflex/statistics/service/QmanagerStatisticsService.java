/*
 * Declares read-only queries over queue manager statistics for a company and a millisecond window,
 * returning raw rows, sampled rows, summaries, throughput summaries and idleness records. Each
 * default throws UnsupportedOperationException until an implementing class overrides it.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.data.QmanagerStatistics;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;
import com.valrino.qflex.statistics.request.PageRequest;

import java.util.List;

public interface QmanagerStatisticsService {

	/**
	 * Only this query receives a PageRequest; the sampled variant below takes the same ids and
	 * window without paging.
	 */
	default List<QmanagerStatistics> findQmanagerStatsByDatetime(long companyId, long [] queueIds, long startMs, long endMs, PageRequest pageRequest) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default List<QmanagerStatistics> findSampledQmanagerStatsByDatetime(long companyId, long [] queueIds, long startMs, long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Takes both a single qmanager id and an array of queue ids, while the plural summary below
	 * takes only the queue ids.
	 */
	default QmanagerStatsSummaryManagerBean findQmanagerStatsSummaryByDatetime(long companyId, long qmanagerId, long [] queueIds, long startMs, long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default QmanagersStatsSummaryManagerBean findQmanagersStatsSummaryByDatetime(long companyId, long [] queueIds, long startMs, long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default List<QmanagersThroughputSummaryBean> findQmanagersThroughputSummary(long companyId, long [] queueIds, long startMs, long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Returns QueueStatsIdleness from the com.valrino.qflex.data package rather than the
	 * statistics data package used by the other return types.
	 */
	default List<QueueStatsIdleness> findIdlenessByQmDuring(long companyId, long qmanagerId, long startMs, long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}
}
