/*
 * Turns a StatisticsConsumer record into a GraylogConsumer. It deserializes the record's config
 * string into GraylogConsumerConfig with the inherited deserialize, and serializeConfig does the
 * reverse with serialize. getBuildClass reports GraylogConsumer as the product. Nothing is started
 * here; the returned consumer still needs start().
 */
package com.valrino.qflex.statistics.consumer.graylog;

import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.AbstractRemoteConsumerBuilder;
import com.valrino.qflex.statistics.consumer.RemoteConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraylogConsumerBuilder extends AbstractRemoteConsumerBuilder implements RemoteConsumerBuilder {
    private static final Logger log =  LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    @Override
    public RemoteConsumer build(StatisticsConsumer consumer) {
        GraylogConsumerConfig config = getConfig(consumer);

        return new GraylogConsumer(consumer, config);
    }

    public GraylogConsumerConfig getConfig(StatisticsConsumer consumer){
        return deserialize(consumer.getConfig(), GraylogConsumerConfig.class);
    }

    public String serializeConfig(GraylogConsumerConfig config) {
        return serialize(config);
    }

    @Override
    public Class<?> getBuildClass() {
        return GraylogConsumer.class;
    }
}
