/*
 * Names the two Logstash transports and maps them to and from their lowercase JSON strings, so
 * configs can hold "udp" or "tcp" in any case.
 */
package com.valrino.qflex.statistics.consumer.logstash;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum LogstashAppenderTypeEnum {
    UDP("udp"),
    TCP("tcp");

    /**
     * Built once from values(), keyed by each constant's lowercase value.
     */
    private static final Map<String, LogstashAppenderTypeEnum> TYPE_MAP = Stream.of(LogstashAppenderTypeEnum.values())
            .collect(Collectors.toMap(s -> s.value, Function.identity()));

    private final String value;

    LogstashAppenderTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Serialized as the lowercase value, e.g. TCP becomes "tcp".
     */
    @JsonValue
    public String value() {
        return value;
    }

    @JsonCreator
    public static LogstashAppenderTypeEnum fromString(String string) {
        // The input is lowercased first, so "UDP" and "Udp" both give UDP; an unknown string
        // throws IllegalArgumentException, and a null one throws NullPointerException at
        // toLowerCase.
        return Optional.ofNullable(TYPE_MAP.get(string.toLowerCase()))
                .orElseThrow(() -> new IllegalArgumentException(string + " has no corresponding value"));
    }
}
