package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;

import java.util.List;

/**
 * Two ways to select the same aggregate: a start/end range, or a single point in time. Both throw
 * UnsupportedOperationException unless overridden.
 */
public interface ApplicationStatisticsSummaryDao {
  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return aggregated application statistics
   */
  default List<ApplicationStatsSummaryBean> findApplicationStatsSummaryByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId   company id
   * @param queueIds    queue ids
   * @param givenTimeMs timestamp filter
   * @return aggregated application statistics
   */
  default List<ApplicationStatsSummaryBean> findApplicationStatsSummaryByInterval(long companyId, long[] queueIds, long givenTimeMs) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
