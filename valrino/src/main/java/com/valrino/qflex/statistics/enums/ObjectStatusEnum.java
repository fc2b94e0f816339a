/*
 * Maps object states to the codes 0, 1, 8 and 10, and converts back with fromInt through a static
 * lookup map.
 */
package com.valrino.qflex.statistics.enums;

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

    private final int value;
    private final static Map<Integer, ObjectStatusEnum> TYPE_MAP;

    static {
        // The codes have gaps, and the map holds only the four listed values, so a code between
        // them has no entry.
        TYPE_MAP = Stream.of(values())
                .collect(Collectors.toMap(ObjectStatusEnum::value, Function.identity()));
    }

    ObjectStatusEnum(int v) {
        this.value = v;
    }

    public int value() {
        return value;
    }

    /**
     * fromInt(8) returns LOCKED, and fromInt(2) throws IllegalArgumentException because 2 falls in
     * one of the gaps.
     */
    public static ObjectStatusEnum fromInt(int index) {
        return Optional
                .ofNullable(TYPE_MAP.get(index))
                .orElseThrow(() -> new IllegalArgumentException(index + " has no corresponding value"));
    }
}
