/*
 * Declares storage and time-window queries for channel statistics, and every method throws
 * UnsupportedOperationException unless it is overridden.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.data.ChannelStatistics;

import java.util.List;

public interface ChannelStatisticsService {

	/**
	 * The list and single-item put overloads are separate defaults, so an implementation that
	 * overrides only one still throws from the other.
	 */
	default void put(List<ChannelStatistics> stats) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default void put(ChannelStatistics stat) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * The time bounds here are boxed Long values and may be null.
	 */
	default List<ChannelStatistics> findChannelsStatisticsByDatetime(long companyId, long[] channelIds, Long startMs, Long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default List<ChannelStatistics> findSampledChannelsStatisticsByDatetime(long companyId, long[] channelIds, Long startMs, Long endMs) {
		throw new UnsupportedOperationException("Not implemented");
	}

}
