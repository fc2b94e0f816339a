/*
 * Receives the messages of one MQTT subscription, reads each JSON payload into
 * StatisticsAccountingType with the shared mapper, converts it with StatisticsTypeMapper and
 * passes the result to the consumer given at construction. Any failure while reading, mapping or
 * consuming is logged and the message is dropped, so nothing is thrown back to Paho.
 */
package com.valrino.wbi.business.commands.stats.listeners;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valrino.wbi.business.commands.stats.mqtt.type.StatisticsAccountingType;

import java.util.function.Consumer;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.valrino.api.mb.MbStatisticsAccounting;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An individual MQTT Message Listener with callback function. 
 * A listener maps incoming MQTT statistics to WBI MbStatistics.
 */
public class QflexIIBMqttListener implements IMqttMessageListener {

    private static final Logger log =
        LoggerFactory.getLogger("Qflex.WmbiLogger");

    protected final ObjectMapper                            mapper;
    private final Consumer<MbStatisticsAccounting>          statConsumerFunction;
    private final StatisticsTypeMapper                      statisticsTypeMapper;

    /**
     * Each listener gets its own StatisticsTypeMapper, while the ObjectMapper comes from the
     * caller and is shared.
     */
    protected QflexIIBMqttListener(Consumer<MbStatisticsAccounting> statConsumerFunction, ObjectMapper mapper) {
        this.statisticsTypeMapper = new StatisticsTypeMapper();
        this.statConsumerFunction = statConsumerFunction;
        this.mapper = mapper;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        try {
            log.trace("Incoming MQTT stat Message: {}", topic);
            
            StatisticsAccountingType rawStats =
                mapper.readValue(message.getPayload(), StatisticsAccountingType.class);
            MbStatisticsAccounting mappedStats = statisticsTypeMapper.map(rawStats);
            // Send mapped stats to consumer
            statConsumerFunction.accept(mappedStats);
        } catch (final Exception ioe) {
            log.error("Skipping statistics processing due to mapping error", ioe);
        }
        
    }
}
