package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.QmanagerStatistics;
import com.valrino.qflex.statistics.request.PageRequest;

import java.util.List;

public interface QmanagerStatisticsDao {
  /**
   * @param companyId  company id
   * @param queueIds   queue ids
   * @param startMs    statistics loading start timestamp
   * @param endMs      statistics loading end timestamp
   * @param page       page request
   * @return collection of queue manager statistics
   */
  default List<QmanagerStatistics> findQmanagerStatsByDatetime(long companyId, long[] queueIds, long startMs, long endMs, PageRequest page) {
    // Only this lookup takes a PageRequest; the sampled variant has no page parameter. Rows are
    // selected by queue ids, as the parameter name says.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId  company id
   * @param queueIds   queue ids
   * @param startMs    statistics loading start timestamp
   * @param endMs      statistics loading end timestamp
   * @return collection of sampled queue manager statistics
   */
  default List<QmanagerStatistics> findSampledQmanagerStatsByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
