package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.ApplicationStatsBean;
import com.valrino.qflex.statistics.data.QueueStatsSummary;

import java.util.List;

/**
 * All three lookups throw UnsupportedOperationException unless an implementation overrides them.
 */
public interface ApplicationStatisticsDao {
  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of application statistics
   */
  default List<ApplicationStatsBean> findApplicationStatsByDatetime(long companyId, long[] queueIds, Long startMs, Long endMs) {
    // startMs and endMs are boxed Long here, unlike the primitive bounds of the sampled and
    // summary lookups. This is the only lookup in the interface that can receive null bounds.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of sampled application statistics
   */
  default List<ApplicationStatsBean> findSampledApplicationStatsByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of aggregated applications statistics based on startMs and endMs  given
   */
  default List<QueueStatsSummary> findApplicationsStatsSummaryByDatetime(long companyId, long[] queueIds, long startMs,  long endMs) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
