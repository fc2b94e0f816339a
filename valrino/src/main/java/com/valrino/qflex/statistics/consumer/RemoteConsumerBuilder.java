package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.data.StatisticsConsumer;

/**
 * Remote consumer builder
 */
public interface RemoteConsumerBuilder {

    /**
     * Creates a remote consumer based on the provided StatisticsConsumer
     *
     * @param streamerDefinition StatisticsConsumer definition object
     *
     * @return RemoteConsumer instance
     */
    RemoteConsumer build(StatisticsConsumer streamerDefinition);

    /**
     * Get the built class
     */
    Class<?> getBuildClass();

}
