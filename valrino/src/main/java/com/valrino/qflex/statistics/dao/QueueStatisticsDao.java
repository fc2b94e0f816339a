package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.List;

/**
 * The single and list put overloads are separate defaults, so each must be overridden on its own.
 */
public interface QueueStatisticsDao {
  /**
   * @param stat Queue stat object
   */
  default void put(QueueStatistics stat) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param stats collection of queues statistics
   */
  default void put(List<QueueStatistics> stats) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param queueId   queue id
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of queue statistics
   */
  default List<QueueStatistics> findQueueStatisticsByDatetime(long companyId, long queueId, long startMs, long endMs) {
    // Takes a single queueId, while the sampled lookup takes an array of them.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of sampled queue statistics
   */
  default List<QueueStatistics> findSampledQueueStatisticsByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param queueId   queue id
   * @param startMs   timestamp filter
   * @param endMs     timestamp filter
   * @return collection of queue statistics
   */
  default List<QueueStatistics> findQosQStatsByQueueSince(long companyId, long queueId, long startMs, long endMs) {
    // Same parameter list as findQueueStatisticsByDatetime, and it also takes an end bound despite
    // "Since" in the name.
    throw new UnsupportedOperationException("Not implemented");
  }
  /**
   * @param companyId   company id
   * @param qmanagerIds queue manager ids
   * @return collection of last queue statistics
   */
  default List<QueueStatistics> findLatestQueueStatistics(long companyId, long[] qmanagerIds) {
    // No time arguments. Selection is by company and queue manager ids only.
    throw new UnsupportedOperationException("Not implemented");
  }
}
