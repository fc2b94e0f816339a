package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;

public interface QmanagerStatisticsSummaryDao {
  /**
   * @param companyId  company id
   * @param qmanagerId queue manager id
   * @param queueIds   queue ids
   * @param startMs    timestamp filter
   * @param endMs      timestamp filter
   * @return aggregated queue manager statistics
   */
  default QmanagerStatsSummaryManagerBean findQmanagerStatsSummaryByDatetime(long companyId, long qmanagerId, long[] queueIds, long startMs, long endMs) {
    // Returns one bean, not a list: a single aggregate for qmanagerId, narrowed by queueIds and
    // the time range.
    throw new UnsupportedOperationException("Not implemented");
  }
}
