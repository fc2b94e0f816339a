/*
 * Maps each statistics type to a short alias, a table-name prefix and a group tag, and resolves
 * types from their aliases. The alias map is built once when the enum class initialises. The group
 * methods return fixed subsets of the constants.
 */
package com.valrino.qflex.statistics.service.impl;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum StatisticsTypeMappingEnum {
    ALERTS("ALERT","alerts","alert"),
    MESSAGES("MSG","messages","message"),
    CHANNELS("MQ","channels","channel_stat"),
    QUEUES("MQ","queues","queue_stat"),
    FLOWS("WMBI","flows","wmbi_flow_stat"),
    NODES("WMBI","nodes","wmbi_node_stat"),
    TERMINALS("WMBI","terminals","wmbi_terminal_stat"),
    THREADS("WMBI","threads","wmbi_thread_stat");

    private final String alias, tableName;
    private final String group;

    /**
     * Arguments run group, alias, table name, which differs from the field order, so new constants
     * must list their values in that order.
     */
    StatisticsTypeMappingEnum(String group, String alias, String tableName) {
        this.alias = alias;
        this.tableName = tableName;
        this.group = group;
    }

    /**
     * An unknown alias raises IllegalArgumentException, whereas fromAliasOpt returns an empty
     * Optional for it.
     */
    public static StatisticsTypeMappingEnum fromAlias(String alias) {
        return Optional.ofNullable(TYPE_MAP.get(alias))
                .orElseThrow(() -> new IllegalArgumentException(alias + " has no corresponding value"));
    }

    public static Optional<StatisticsTypeMappingEnum> fromAliasOpt(String alias){
        return Optional.ofNullable(TYPE_MAP.get(alias));
    }
    /**
     * Enum constants initialise before other static fields, so every constant exists when this map
     * is built. Two constants sharing an alias would make toMap throw and break class
     * initialisation.
     */
    private static final Map<String, StatisticsTypeMappingEnum> TYPE_MAP = Stream.of(StatisticsTypeMappingEnum.values())
            .collect(Collectors.toMap(StatisticsTypeMappingEnum::getAlias,
                    Function.identity()));

    /**
     * Returns an immutable set of the four constants whose group is WMBI.
     */
    public static Set<StatisticsTypeMappingEnum> getWmbiGroup(){
        return Set.of(FLOWS,NODES,THREADS,TERMINALS);
    }

    /**
     * Returns an immutable set of the two constants whose group is MQ.
     */
    public static Set<StatisticsTypeMappingEnum> getMqGroup(){
        return Set.of(QUEUES,CHANNELS);
    }

    public String getAlias() {
        return alias;
    }

    public String getTableName() {
        return tableName;
    }

    public String getGroup() {
        return group;
    }
}
