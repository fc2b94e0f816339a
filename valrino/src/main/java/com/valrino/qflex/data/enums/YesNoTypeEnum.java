/*
 * Maps the flags "Y" and "N" to yes and no constants; getValue gives the letter and getEnum
 * resolves it.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum YesNoTypeEnum {
    YES_TYPE("Y"),
    NO_TYPE("N");
    
    private static final Map<String, YesNoTypeEnum> TYPE_MAP = Stream.of(YesNoTypeEnum.values())
            .collect(Collectors.toMap(YesNoTypeEnum::getValue, Function.identity()));
    
    private final String value;
    
    YesNoTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Any other string, including a lowercase "y", throws IllegalArgumentException rather than
     * defaulting to no.
     */
    public static YesNoTypeEnum getEnum(String type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
