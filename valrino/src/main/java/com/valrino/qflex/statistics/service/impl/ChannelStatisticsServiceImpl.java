/*
 * Stores channel statistics through ChannelStatisticsDao and forwards every stored batch or single
 * record to a RemoteConsumerService, while the two read methods pass time-range queries straight
 * to the DAO. Both collaborators are set by setters before use, and getObject returns this
 * instance.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.dao.ChannelStatisticsDao;
import com.valrino.qflex.statistics.data.ChannelStatistics;
import com.valrino.qflex.statistics.service.ChannelStatisticsService;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class ChannelStatisticsServiceImpl implements ChannelStatisticsService, ObjectFactory<ChannelStatisticsService> {

    private ChannelStatisticsDao channelStatisticsDao;
    private RemoteConsumerService remoteConsumerService;


    @Override
    public ChannelStatisticsService getObject() throws BeansException {
        return this;
    }

    @Override
    public void put(List<ChannelStatistics> stats) {
        // The finally block hands the stats to the remote consumer even when the DAO write throws.
        // The DAO exception still propagates afterwards unless consume throws as well, in which
        // case that exception replaces it.
        try {
            channelStatisticsDao.put(stats);
        } finally {
            remoteConsumerService.consume(stats);
        }
    }

    @Override
    public void put(ChannelStatistics stat) {
        try {
            channelStatisticsDao.put(stat);
        } finally {
            remoteConsumerService.consume(stat);
        }
    }

    @Override
    public List<ChannelStatistics> findChannelsStatisticsByDatetime(long companyId, long[] channelIds,
                               Long startMs, Long endMs) {
        return channelStatisticsDao.findChannelsStatsByDatetime(companyId, channelIds, startMs, endMs);
    }

    @Override
    public List<ChannelStatistics> findSampledChannelsStatisticsByDatetime(long companyId, long[] channelIds,
                                                                  Long startMs, Long endMs) {
        return channelStatisticsDao.findSampledChannelsStatsByDatetime(companyId, channelIds, startMs, endMs);
    }

    public void setChannelStatisticsDao(ChannelStatisticsDao channelStatisticsDao) {
        this.channelStatisticsDao = channelStatisticsDao;
    }

    public void setRemoteConsumerService(RemoteConsumerService remoteConsumerService) {
        this.remoteConsumerService = remoteConsumerService;
    }
}
