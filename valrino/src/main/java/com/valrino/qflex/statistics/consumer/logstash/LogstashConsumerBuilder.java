/*
 * Builds LogstashConsumer instances from stored StatisticsConsumer records. The record's config
 * text is turned into a LogstashConsumerConfig by the inherited deserialize helper and passed with
 * the record to the consumer; serializeConfig goes the other way for saving. getBuildClass reports
 * the class this builder yields.
 */
package com.valrino.qflex.statistics.consumer.logstash;

import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.AbstractRemoteConsumerBuilder;
import com.valrino.qflex.statistics.consumer.RemoteConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogstashConsumerBuilder extends AbstractRemoteConsumerBuilder implements RemoteConsumerBuilder {
    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    @Override
    public RemoteConsumer build(StatisticsConsumer consumer) {
        LogstashConsumerConfig config = getConfig(consumer);
        return new LogstashConsumer(consumer, config);
    }

    public LogstashConsumerConfig getConfig(StatisticsConsumer consumer) {
        // A null or malformed config string is handled by the inherited helper, which decides what
        // reaches LogstashConsumer.
        return deserialize(consumer.getConfig(), LogstashConsumerConfig.class);
    }

    public String serializeConfig(LogstashConsumerConfig config) {
        return serialize(config);
    }

    @Override
    public Class<?> getBuildClass() {
        return LogstashConsumer.class;
    }
}
