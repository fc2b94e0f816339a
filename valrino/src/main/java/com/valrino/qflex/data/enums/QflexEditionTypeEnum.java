/*
 * Maps one-letter edition codes to editions, "E" to EXPRESS_EDITION and "S" to ENTERPRISE_EDITION,
 * with getValue and getEnum converting each way.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum QflexEditionTypeEnum {

    EXPRESS_EDITION("E"), 
    ENTERPRISE_EDITION("S");
    
    private static final Map<String, QflexEditionTypeEnum> TYPE_MAP = Stream.of(QflexEditionTypeEnum.values())
            .collect(Collectors.toMap(QflexEditionTypeEnum::getValue, Function.identity()));
    
    private final String value;
    
    QflexEditionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Matching uses String equality through the map, so it is case-sensitive: "e" finds no entry
     * and throws IllegalArgumentException.
     */
    public static QflexEditionTypeEnum getEnum(String type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
