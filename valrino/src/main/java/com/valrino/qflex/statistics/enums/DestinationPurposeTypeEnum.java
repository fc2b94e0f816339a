/*
 * Maps destination purposes INPUT, OUTPUT, ERROR and STORE to the codes 1 to 4, and resolves a
 * code back to its constant through a static map.
 */
package com.valrino.qflex.statistics.enums;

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

    private final int value;
    private static final Map<Integer, DestinationPurposeTypeEnum> TYPE_MAP;

    static {
        // The map is built once while the class initialises, and it needs every code to be unique,
        // or toMap throws.
        TYPE_MAP = Stream.of(values())
                .collect(Collectors.toMap(DestinationPurposeTypeEnum::value, Function.identity()));
    }

    DestinationPurposeTypeEnum(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    /**
     * fromInt(3) returns ERROR, while 0 or 5 throws IllegalArgumentException rather than returning
     * null.
     */
    public static DestinationPurposeTypeEnum fromInt(int index) {
        return Optional
                .ofNullable(TYPE_MAP.get(index))
                .orElseThrow(() -> new IllegalArgumentException(index + " has no corresponding value"));
    }

}
