/*
 * Maps integer status codes to object states; the codes are not contiguous (0, 1, 8, 10), so
 * lookups go through a map rather than by ordinal position.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum ObjectStatusEnum {
    ENABLED(0),
    DISABLED(1),
    LOCKED(8),
    DELETED(10);
    
    private static final Map<Integer, ObjectStatusEnum> TYPE_MAP = Stream.of(ObjectStatusEnum.values())
            .collect(Collectors.toMap(ObjectStatusEnum::getValue, Function.identity()));
    
    private final int value;
    
    ObjectStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * getEnum(8) returns LOCKED, while a gap code such as 2 throws IllegalArgumentException.
     */
    public static ObjectStatusEnum getEnum(int type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
