/*
 * Maps the integer codes 1 to 3 to recovery action kinds; value() returns a constant's code, and
 * getEnum resolves a code through a map built at class load.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum RecoveryActionTypeEnum {
    SSH(1), 
    JAVA(2), 
    SCRIPT(3);
    
    private static final Map<Integer, RecoveryActionTypeEnum> TYPE_MAP = Stream.of(RecoveryActionTypeEnum.values())
            .collect(Collectors.toMap(RecoveryActionTypeEnum::value, Function.identity()));
    
    private final int value;
    
    RecoveryActionTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
    
    /**
     * getEnum(2) returns JAVA; codes outside 1 to 3 throw IllegalArgumentException.
     */
    public static RecoveryActionTypeEnum getEnum(int type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
