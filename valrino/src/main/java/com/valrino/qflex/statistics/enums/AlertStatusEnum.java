/*
 * Maps alert statuses to the fixed int codes 5, 10 and 15, and back from a code through a lookup
 * table built once.
 */
package com.valrino.qflex.statistics.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum AlertStatusEnum {
    NEW(5),
    ASSIGNED(10),
    RESOLVED(15);

    private final int value;
    private final static Map<Integer, AlertStatusEnum> TYPE_MAP;

    static {
        // Collectors.toMap throws on duplicate keys, so two constants given the same code would
        // make the enum fail to initialise.
        TYPE_MAP = Stream.of(values())
                .collect(Collectors.toMap(AlertStatusEnum::value, Function.identity()));
    }

    AlertStatusEnum(int v) {
        this.value = v;
    }

    public int value() {
        return value;
    }

    /**
     * Looks the code up in the table: fromInt(10) gives ASSIGNED, and fromInt(7) throws
     * IllegalArgumentException with the message "7 has no corresponding value".
     */
    public static AlertStatusEnum fromInt(int index) {
        return Optional
                .ofNullable(TYPE_MAP.get(index))
                .orElseThrow(() -> new IllegalArgumentException(index + " has no corresponding value"));
    }

}
