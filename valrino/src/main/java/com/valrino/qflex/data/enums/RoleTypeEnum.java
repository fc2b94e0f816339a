/*
 * Maps short role codes to roles and back: "USR", "ADM", "NONE", and "*" for all roles.
 */
package com.valrino.qflex.data.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum RoleTypeEnum {
    USER_ROLE("USR"),
    ADMIN_ROLE("ADM"),
    NOBODY_ROLE("NONE"),
    ALL_ROLE("*");
    
    private static final Map<String, RoleTypeEnum> TYPE_MAP = Stream.of(RoleTypeEnum.values())
            .collect(Collectors.toMap(RoleTypeEnum::getValue, Function.identity()));
    
    
    private final String value;
    
    RoleTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Lookup is exact and case-sensitive, so "adm" throws IllegalArgumentException; "*" is matched
     * as a literal string, not as a pattern.
     */
    public static RoleTypeEnum getEnum(String type) {
        return Optional.ofNullable(TYPE_MAP.get(type)).orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
    }
}
