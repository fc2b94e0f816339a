/*
 * Maps the integer codes 1 to 4 to destination purposes and back: value() gives a constant's code,
 * and getEnum looks a code up in a map built once when the class loads.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum DestinationPurposeTypeEnum {
    INPUT(1), 
    OUTPUT(2), 
    ERROR(3), 
    STORE(4);
    
    private static final Map<Integer, DestinationPurposeTypeEnum> TYPE_MAP = Stream.of(DestinationPurposeTypeEnum.values())
            .collect(Collectors.toMap(DestinationPurposeTypeEnum::value, Function.identity()));
    
    private int value;
    
    DestinationPurposeTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
    
    /**
     * getEnum(3) returns ERROR; an unmapped code such as 0 or 5 throws IllegalArgumentException
     * instead of returning null.
     */
    public static DestinationPurposeTypeEnum getEnum(int type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
