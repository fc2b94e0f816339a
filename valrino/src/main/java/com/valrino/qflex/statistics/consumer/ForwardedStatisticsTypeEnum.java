/*
 * Maps each forwarded statistics type to a short id, a display alias, a property key for its
 * default pattern, and the data class it carries. Two static maps are built once when the class
 * loads. They let callers look up a type by id or by the class name of a statistics object. The
 * strict lookups throw IllegalArgumentException when nothing matches, while fromStatClassOpt
 * returns an empty Optional instead.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.statistics.data.ChannelStatistics;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.statistics.data.WmbiFlowStat;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.statistics.data.WmbiTerminalStat;
import com.valrino.qflex.statistics.data.WmbiThreadStat;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Forwarded statistics type enum. Defines all statistics that can have their own patterns
 */
public enum ForwardedStatisticsTypeEnum {

    CHANNEL( "channel", "Channel",  "statmapper.pattern.channel.default", ChannelStatistics.class ),
    QUEUE( "queue", "Queue",  "statmapper.pattern.queue.default", QueueStatistics.class ),

    FLOW("flow", "Flow",  "statmapper.pattern.flow.default", WmbiFlowStat.class),
    NODE("node", "Node",  "statmapper.pattern.node.default", WmbiNodeStat.class),
    TERMINAL("terminal", "Terminal",  "statmapper.pattern.terminal.default", WmbiTerminalStat.class),
    THREAD("thread", "Thread",  "statmapper.pattern.thread.default", WmbiThreadStat.class);

    private final String id;
    private final String alias;
    private final String defaultPattern;
    private final Class<?> statClass;

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so every id must be unique
     * or the enum fails to initialize.
     */
    private static final Map<String, ForwardedStatisticsTypeEnum> TYPE_MAP = Stream.of(ForwardedStatisticsTypeEnum.values())
            .collect(Collectors.toMap(ForwardedStatisticsTypeEnum::getId, e -> e));

    /**
     * Keyed by the fully qualified class name, so only the exact class matches. A subclass of
     * QueueStatistics, for example, finds no entry and fromStatClass throws. Each stat class must
     * also be unique for the same reason as the id map.
     */
    private static final Map<String, ForwardedStatisticsTypeEnum> CLASS_TO_TYPE_MAP = Stream.of(ForwardedStatisticsTypeEnum.values())
            .collect(Collectors.toMap(s -> s.getStatClass().getName(), e -> e));

    ForwardedStatisticsTypeEnum(String id, String alias, String defaultPattern, Class<?> statClass) {
        this.id = id;
        this.alias = alias;
        this.defaultPattern = defaultPattern;
        this.statClass = statClass;
    }

    /**
     * A null id finds no entry in the map and throws like any unknown id, with the message "null
     * has no corresponding value".
     */
    public static ForwardedStatisticsTypeEnum fromId(String id) {
        return Optional.ofNullable(TYPE_MAP.get(id))
            .orElseThrow(() -> new IllegalArgumentException(id + " has no corresponding value"));
    }

    public static ForwardedStatisticsTypeEnum fromStatClass(Class<?> sClass) {
        return Optional.ofNullable(CLASS_TO_TYPE_MAP.get(sClass.getName()))
                .orElseThrow(() -> new IllegalArgumentException(sClass.getName() + " has no corresponding value"));
    }

    public static Optional<ForwardedStatisticsTypeEnum> fromStatClassOpt(Class<?> sClass) {
        return Optional.ofNullable(CLASS_TO_TYPE_MAP.get(sClass.getName()));
    }

    public String getAlias() {
        return this.alias;
    }

    public String getId() {
        return id;
    }

    public String getDefaultPattern() {
        return defaultPattern;
    }

    public Class<?> getStatClass() {
        return statClass;
    }
}
