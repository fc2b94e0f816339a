package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;

import java.util.List;

public interface QmanagersThroughputSummaryDao {
  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   filter for time interval start
   * @param endMs     filter for time interval end
   * @return throughput statistics
   */
  default List<QmanagersThroughputSummaryBean> findQmanagersThroughputSummary(long companyId, long[] queueIds, long startMs, long endMs) {
    // Selection is by queue ids, not manager ids. The call throws UnsupportedOperationException
    // unless overridden.
    throw new UnsupportedOperationException("Not implemented");
  }
}
