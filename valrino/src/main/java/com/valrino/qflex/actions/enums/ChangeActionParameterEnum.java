/*
 * Maps the string values of change-action request parameters to enum constants, through a lookup
 * table built once from all four constants when the class loads.
 */
package com.valrino.qflex.actions.enums;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum ChangeActionParameterEnum {

    DELETE_CHANGE_ACTION("delete"),
    ENABLE_CHANGE_ACTION("enable"),
    DISABLE_CHANGE_ACTION("disable"),
    PURGE_ACTION("purge");
	
	private final String value;
	private static final Map<String, ChangeActionParameterEnum> TYPE_MAP = Stream
			.of(ChangeActionParameterEnum.values())
			.collect(Collectors.toMap(ChangeActionParameterEnum::getValue, Function.identity()));

	ChangeActionParameterEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Matches type exactly against each value, so "delete" works; a null or unknown type throws
	 * IllegalArgumentException, for example "remove has no corresponding value".
	 */
	public static ChangeActionParameterEnum getEnum(String type) {
		return Optional.ofNullable(TYPE_MAP.get(type))
				.orElseThrow(() -> new IllegalArgumentException(type + " has no corresponding value"));
	}
}
