package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.QueueStatsSummary;

import java.util.List;

public interface ApplicationsStatisticsSummaryDao {
  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of aggregated applications statistics
   */
  default List<QueueStatsSummary> findApplicationsStatsSummaryByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
    // Same parameters and QueueStatsSummary result as
    // ApplicationStatisticsDao.findApplicationsStatsSummaryByDatetime.
    throw new UnsupportedOperationException("Not implemented");
  }
}
