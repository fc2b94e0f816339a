/*
 * Stores queue statistics and serves queries over them for a company's queues. Writes go first to
 * the statistics DAO and then to the remote consumer service, while reads pass straight to the
 * DAO. Both collaborators arrive through setters and must be set before any call. getObject hands
 * back this same instance as its own factory.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.dao.QueueStatisticsDao;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.statistics.service.QueueStatisticsService;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Implementation of QueueStatisticsService.
 */
public class QueueStatisticsServiceImpl implements QueueStatisticsService, ObjectFactory<QueueStatisticsService> {
    private QueueStatisticsDao statisticsDao;
    private RemoteConsumerService remoteConsumerService;

    /**
     * Returns this instance rather than a new one, so every lookup through the factory shares the
     * same DAO and consumer.
     */
    @Override
    public QueueStatisticsService getObject() throws BeansException {
        return this;
    }

    @Override
    public void put(List<QueueStatistics> stats) {
        // The consume call sits in finally, so the remote consumer sees the batch even when the
        // DAO write throws. The DAO's exception still reaches the caller once consume returns.
        try {
            statisticsDao.put(stats);
        } finally {
            remoteConsumerService.consume(stats);
        }
    }

    @Override
    public void put(QueueStatistics stat) {
        // Follows the same write-then-forward order as the list form, for a single record.
        try {
            statisticsDao.put(stat);
        } finally {
            remoteConsumerService.consume(stat);
        }
    }

    @Override
    public List<QueueStatistics> findQueueStatisticsByDatetime(long companyId, long queueId, long startMs, long endMs) {
        return statisticsDao.findQueueStatisticsByDatetime(companyId, queueId, startMs, endMs);
    }

    @Override
    public List<QueueStatistics> findSampledQueueStatisticsByDatetime(long companyId, long[] queueIds, long startMs,
            long endMs) {
        return statisticsDao.findSampledQueueStatisticsByDatetime(companyId, queueIds, startMs, endMs);
    }

    @Override
    public List<QueueStatistics> findQosQStatsByQueueSince(long companyId, long queueId, long startMs, long endMs) {
        return statisticsDao.findQosQStatsByQueueSince(companyId, queueId, startMs, endMs);
    }

    @Override
    public List<QueueStatistics> findLatestQueueStatistics(long companyId, long[] queueIds) {
        return statisticsDao.findLatestQueueStatistics(companyId, queueIds);
    }

    public void setStatisticsDao(QueueStatisticsDao statisticsDao) {
        this.statisticsDao = statisticsDao;
    }

    public void setRemoteConsumerService(RemoteConsumerService remoteConsumerService) {
        this.remoteConsumerService = remoteConsumerService;
    }
}
