/*
 * Maps integer codes to destination types; QUEUE, with code 1, is the only constant, so value()
 * yields 1 for it.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum DestinationTypeEnum {
    QUEUE(1);
    
    private static final Map<Integer, DestinationTypeEnum> TYPE_MAP = Stream.of(DestinationTypeEnum.values())
            .collect(Collectors.toMap(DestinationTypeEnum::value, Function.identity()));
    
    private final int value;
    
    DestinationTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
    
    /**
     * getEnum(1) returns QUEUE; every other code throws IllegalArgumentException naming that code.
     */
    public static DestinationTypeEnum getEnum(int type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
