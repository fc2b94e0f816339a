package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;

public interface QmanagersStatisticsSummaryDao {
  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return aggregated queue managers statistics
   */
  default QmanagersStatsSummaryManagerBean findQmanagersStatsSummaryByDatetime(long companyId, long[] queueIds,  long startMs, long endMs) {
    // Takes no qmanagerId. Selection is by company, queue ids and time range only.
    throw new UnsupportedOperationException("Not implemented");
  }
}
