/*
 * Maps the Graylog transport names "udp", "tcp" and "tcptls" to constants. Lookup is
 * case-insensitive.
 */
package com.valrino.qflex.statistics.consumer.graylog;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum GraylogAppenderTypeEnum {
    UDP("udp"),
    TCP("tcp"),
    TCPTLS("tcptls");

    /**
     * Built once from values(), keyed by each lowercase value.
     */
    private static final Map<String, GraylogAppenderTypeEnum> TYPE_MAP = Stream.of(values())
            .collect(Collectors.toMap(s -> s.value, Function.identity()));
    private final String value;

    GraylogAppenderTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * "TCP" and "Tcp" both resolve to TCP. An unknown name throws IllegalArgumentException, and a
     * null string throws NullPointerException from toLowerCase.
     */
    public static GraylogAppenderTypeEnum fromString(String string) {
        return Optional.ofNullable(TYPE_MAP.get(string.toLowerCase()))
                .orElseThrow(() -> new IllegalArgumentException(string + " has no corresponding value"));
    }
}
