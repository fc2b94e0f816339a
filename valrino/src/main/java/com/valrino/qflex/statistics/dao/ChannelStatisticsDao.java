package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.ChannelStatistics;

import java.util.List;

/**
 * The single and list put overloads are separate defaults. An implementation that overrides only
 * one still throws from the other.
 */
public interface ChannelStatisticsDao {
  /**
   * @param stats collection of channels statistics
   */
  default void put(List<ChannelStatistics> stats) {
    throw new UnsupportedOperationException("Not implemented");
  }

  default void put(ChannelStatistics stat) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId  company id
   * @param channelIds channel ids
   * @param startMs    timestamp filter
   * @param endMs      timestamp filter
   * @return collection of channel statistics
   */
  default List<ChannelStatistics> findChannelsStatsByDatetime(long companyId, long[] channelIds, Long startMs, Long endMs) {
    // Both range lookups take boxed Long bounds, so null can be passed for either end.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId  company id
   * @param channelIds channel ids
   * @param startMs    timestamp filter
   * @param endMs      timestamp filter
   * @return collection of sampled channel statistics
   */
  default List<ChannelStatistics> findSampledChannelsStatsByDatetime(long companyId, long[] channelIds, Long startMs, Long endMs) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
