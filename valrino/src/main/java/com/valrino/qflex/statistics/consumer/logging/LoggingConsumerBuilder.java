/*
 * Builds LoggingConsumer instances from stored StatisticsConsumer records. The record's config
 * text is turned into a LoggingConsumerConfig by the inherited deserialize helper and handed with
 * the record to the consumer; serializeConfig goes the other way for saving. getBuildClass reports
 * the class this builder yields.
 */
package com.valrino.qflex.statistics.consumer.logging;

import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.AbstractRemoteConsumerBuilder;
import com.valrino.qflex.statistics.consumer.RemoteConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingConsumerBuilder extends AbstractRemoteConsumerBuilder implements RemoteConsumerBuilder {
    private static final Logger log =  LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    @Override
    public RemoteConsumer build(StatisticsConsumer consumer) {
        LoggingConsumerConfig config = getConfig(consumer);
        return new LoggingConsumer(consumer, config);
    }

    public LoggingConsumerConfig getConfig(StatisticsConsumer consumer) {
        // A null or malformed config string is handled by the inherited helper, whose behaviour
        // decides what reaches LoggingConsumer.
        return deserialize(consumer.getConfig(), LoggingConsumerConfig.class);
    }

    public String serializeConfig(LoggingConsumerConfig config) {
        return serialize(config);
    }

    @Override
    public Class<?> getBuildClass() {
        return LoggingConsumer.class;
    }
}
