/*
 * Declares storage and queries for queue statistics, and every method throws
 * UnsupportedOperationException unless it is overridden.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.List;

public interface QueueStatisticsService {

    default void put(List<QueueStatistics> stats) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void put(QueueStatistics stat) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Takes a single queue id, while the sampled query below takes an array of queue ids.
     */
    default List<QueueStatistics> findQueueStatisticsByDatetime(long companyId, long queueId, long startMs, long endMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<QueueStatistics> findSampledQueueStatisticsByDatetime(long companyId, long[] queueIds, long startMs, long endMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<QueueStatistics> findQosQStatsByQueueSince(long companyId, long queueId, long startMs, long endMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Has no time window and selects by qmanager ids only.
     */
    default List<QueueStatistics> findLatestQueueStatistics(long companyId, long[] qmanagerIds){
        throw new UnsupportedOperationException("Not implemented");
    }
}
