/*
 * Maps integer report codes to report kinds; the codes run 1 to 6 and then jump to 10 for
 * APPLICATION_REPORT, so lookups go through a map built at class load rather than by ordinal.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum ReportTypeEnum {
    QMANAGERS_REPORT(1), 
    QUEUES_REPORT(2), 
    FLOW_CPU_REPORT(3),
    FLOW_DATA_REPORT(4),
    NODE_CPU_REPORT(5),
    CHANNELS_REPORT(6),
    APPLICATION_REPORT(10);
    
    private static final Map<Integer, ReportTypeEnum> TYPE_MAP = Stream.of(ReportTypeEnum.values())
            .collect(Collectors.toMap(ReportTypeEnum::getValue, Function.identity()));
    
    private final int value;
    
    ReportTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * getEnum(10) returns APPLICATION_REPORT; the unused codes 7 to 9 throw
     * IllegalArgumentException.
     */
    public static ReportTypeEnum getEnum(int type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
