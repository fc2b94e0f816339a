/*
 * Models the top-level statistics message. Jackson reads the record type and reason as enums, one
 * MessageFlowStatisticsType, and lists of per-thread and per-node entries. Enum text is resolved
 * through each enum's fromValue, which ignores case and rejects anything unknown, so an
 * unrecognized RecordType or RecordCode makes the whole message fail to deserialize. The thread
 * and node counts are carried alongside the lists and are not checked against their sizes. The
 * WMQIStatisticsAccounting root name only applies when the ObjectMapper wraps or unwraps root
 * values.
 */
package com.valrino.wbi.business.commands.stats.mqtt.type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The type representing a statistics accounting message.
 */
@JsonRootName("WMQIStatisticsAccounting")
public class StatisticsAccountingType implements Serializable {
    /**
     * Changing this value breaks reading of instances serialized before the change.
     */
    private static final long serialVersionUID = -808779154883098987L;

    /**
     * Archive or SnapShot to distinguish the different records
     * that can be emitted.
     */
    @JsonProperty("RecordType")
    protected RecordType recordType;

    /**
     * Reason the message was sent: MajorInterval, SnapShot,
     * Shutdown, ReDeploy or StatsSettingsModified.
     */
    @JsonProperty("RecordCode")
    protected RecordCode recordCode;

    /**
     * Statistics for a message flow.
     */
    @JsonProperty("MessageFlow")
    protected MessageFlowStatisticsType messageFlow;

    /**
     * The number of threads associated with the flow.
     */
    @JsonProperty("NumberOfThreads")
    protected int numberOfThreads;

    /**
     * The thread statistics for each thread.
     */
    @JsonProperty("ThreadStatistics")
    protected List<ThreadStatisticsType> threadStatistics;

    /**
     * The number of nodes in the message flow.
     */
    @JsonProperty("NumberOfNodes")
    protected int numberOfNodes;

    /**
     * The statistics for each node in the message flow.
     */
    @JsonProperty("Nodes")
    protected List<FlowNodeStatisticsType> nodes;

    public RecordType getRecordType() {
        return recordType;
    }

    public RecordCode getRecordCode() {
        return recordCode;
    }

    public MessageFlowStatisticsType getMessageFlow() {
        return messageFlow;
    }

    /**
     * Returned as received; it can differ from the size of getThreadStatistics(), since nothing
     * links the two.
     */
    public int getNumberOfThreads() {
        return numberOfThreads;
    }

    public List<ThreadStatisticsType> getThreadStatistics() {
        return threadStatistics;
    }

    public int getNumberOfNodes() {
        return numberOfNodes;
    }

    /**
     * Returns the stored list itself, or null if the message had no Nodes key.
     */
    public List<FlowNodeStatisticsType> getNodes() {
        return nodes;
    }

    @JsonProperty("RecordType")
    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    @JsonProperty("RecordCode")
    public void setRecordCode(RecordCode recordCode) {
        this.recordCode = recordCode;
    }

    @JsonProperty("MessageFlow")
    public void setMessageFlow(MessageFlowStatisticsType messageFlow) {
        this.messageFlow = messageFlow;
    }

    @JsonProperty("NumberOfThreads")
    public void setNumberOfThreads(int numberOfThreads) {
        this.numberOfThreads = numberOfThreads;
    }

    @JsonProperty("ThreadStatistics")
    public void setThreadStatistics(List<ThreadStatisticsType> threadStatistics) {
        this.threadStatistics = threadStatistics;
    }

    @JsonProperty("NumberOfNodes")
    public void setNumberOfNodes(int numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    @JsonProperty("Nodes")
    public void setNodes(List<FlowNodeStatisticsType> nodes) {
        this.nodes = nodes;
    }

    public enum RecordType {
        SNAPSHOT("SnapShot"),
        ARCHIVE("Archive");

        /**
         * Built from values() during class initialization, after the constants exist. Keys are
         * lower-cased so lookups ignore case, and two constants whose values differed only in case
         * would make toMap throw, so the enum would fail to initialize.
         */
        private static Map<String, RecordType> TYPE_MAP =
                Stream.of(RecordType.values())
                        .collect(Collectors.toMap(s -> s.value.toLowerCase(), Function.identity()));

        private final String value;

		RecordType(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}

		@JsonCreator
		public static RecordType fromValue(String v) {
            // Lower-cases the input to match the map keys, so SnapShot, snapshot and SNAPSHOT all
            // give SNAPSHOT; a null argument throws NullPointerException here, before the lookup.
            RecordType type = TYPE_MAP.get(v.toLowerCase());
            if (type == null) {
                // Unknown text is rejected rather than mapped to null, and Jackson reports it as a
                // failure to deserialize the enclosing message.
                throw new IllegalArgumentException(v + " has no corresponding value");
            }
			return type;
		}
	}

	public enum RecordCode {
	    MAJOR_INTERVAL("MajorInterval"),
        SNAPSHOT("SnapShot"),
        SHUTDOWN("Shutdown"),
        RE_DEPLOY("ReDeploy"),
        STATS_SETTINGS_MODIFIED("StatsSettingsModified");

        /**
         * Uses the same case-insensitive lookup as RecordType's map; SNAPSHOT here shares the text
         * SnapShot with RecordType.SNAPSHOT without clashing, because each enum has its own map.
         */
        private static Map<String, RecordCode> TYPE_MAP =
                Stream.of(RecordCode.values())
                        .collect(Collectors.toMap(s -> s.value.toLowerCase(), Function.identity()));

        private final String value;

        RecordCode(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        @JsonCreator
        public static RecordCode fromValue(String v) {
            // For example, ReDeploy or redeploy resolves to RE_DEPLOY, while Re-Deploy finds no
            // key and throws below.
            RecordCode code = TYPE_MAP.get(v.toLowerCase());
            if (code == null) {
                throw new IllegalArgumentException(v + " has no corresponding value");
            }
            return code;
        }
	}
}
