/*
 * Maps the long codes 1 to 7 to monitor kinds; getValue gives a constant's code, and getEnum
 * reverses it through a map built from values() when the class loads.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum MonitorTypeEnum {
    QUEUE_MONITOR(1L), 
    QMANAGER_MONITOR(2L), 
    CHANNEL_MONITOR(3L), 
    QOS_MONITOR(4L),
    BROKER_MONITOR(5L),
    FLOW_MONITOR(6L),
    TOPIC_MONITOR(7L);
    
    /**
     * toMap would fail class loading with IllegalStateException if two constants shared a code, so
     * the codes must stay distinct.
     */
    private static final Map<Long, MonitorTypeEnum> TYPE_MAP = Stream.of(MonitorTypeEnum.values())
            .collect(Collectors.toMap(MonitorTypeEnum::getValue, Function.identity()));
    
    private final long value;
    
    MonitorTypeEnum(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
    
    /**
     * getEnum(7L) returns TOPIC_MONITOR; 8L throws IllegalArgumentException.
     */
    public static MonitorTypeEnum getEnum(long type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
