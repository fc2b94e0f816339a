/*
 * Holds one node's readings inside a statistics message as a Jackson-bound bean. Jackson fills it
 * through the annotated setters when reading the JSON and reads it back through the getters, and
 * each field's JSON key is fixed by @JsonProperty, so renaming a Java member does not change the
 * wire format. The timing and count fields are primitive longs, so a key missing from the message
 * leaves them at 0 rather than null. The per-terminal breakdown is nested as a list of
 * NodeTerminalStatisticsType entries.
 */
package com.valrino.wbi.business.commands.stats.mqtt.type;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The type representing readings for a single flow node for inclusion in statistics message.
 */
public class FlowNodeStatisticsType implements Serializable {
    /**
     * Fixes the Java serialization version; changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4961549398538274884L;

    /**
     * The JSON key is capitalized while the field is not, so this annotation is what lets Jackson
     * match them; the setter repeats the same key so field, getter and setter stay one property.
     */
    @JsonProperty("Label")
    protected String label;

    @JsonProperty("Type")
    protected String type;

    /**
     * Total elapsed time spent on this node.
     */
    @JsonProperty("TotalElapsedTime")
    protected long totalElapsedTime;

    /**
     * Maximum elapsed time spent on this node.
     */
    @JsonProperty("MaximumElapsedTime")
    protected long maximumElapsedTime;

    /**
     * Minimum elapsed time spent on this node.
     */
    @JsonProperty("MinimumElapsedTime")
    protected long minimumElapsedTime;

    /**
     * Total CPU time spent on this node.
     */
    @JsonProperty("TotalCPUTime")
    protected long totalCPUTime;

    /**
     * Maximum CPU time spent on this node.
     */
    @JsonProperty("MaximumCPUTime")
    protected long maximumCPUTime;

    /**
     * Minimum CPU time spent on this node.
     */
    @JsonProperty("MinimumCPUTime")
    protected long minimumCPUTime;

    /**
     * Count of times the node was invoked.
     */
    @JsonProperty("CountOfInvocations")
    protected long countOfInvocations;

    /**
     * Number of input terminals of this node.
     */
    @JsonProperty("NumberOfInputTerminals")
    protected long numberOfInputTerminals;

    /**
     * Number of output terminals of this node.
     */
    @JsonProperty("NumberOfOutputTerminals")
    protected long numberOfOutputTerminals;

    /**
     * The list of terminal statistics entries for this node.
     */
    @JsonProperty("TerminalStatistics")
    protected List<NodeTerminalStatisticsType> terminalStatistics;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * Totals, maximums and minimums are stored as received; nothing here checks that the minimum
     * is at most the maximum or that the total covers them.
     */
    public long getTotalElapsedTime() {
        return totalElapsedTime;
    }

    public long getMaximumElapsedTime() {
        return maximumElapsedTime;
    }

    public long getMinimumElapsedTime() {
        return minimumElapsedTime;
    }

    public long getTotalCPUTime() {
        return totalCPUTime;
    }

    public long getMaximumCPUTime() {
        return maximumCPUTime;
    }

    public long getMinimumCPUTime() {
        return minimumCPUTime;
    }

    public long getCountOfInvocations() {
        return countOfInvocations;
    }

    public long getNumberOfInputTerminals() {
        return numberOfInputTerminals;
    }

    public long getNumberOfOutputTerminals() {
        return numberOfOutputTerminals;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this node's
     * data; it is null when the message carried no TerminalStatistics key, because Jackson only
     * calls setters for keys that are present.
     */
    public List<NodeTerminalStatisticsType> getTerminalStatistics() {
        return terminalStatistics;
    }

    @JsonProperty("Label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("Type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("TotalElapsedTime")
    public void setTotalElapsedTime(long totalElapsedTime) {
        this.totalElapsedTime = totalElapsedTime;
    }

    @JsonProperty("MaximumElapsedTime")
    public void setMaximumElapsedTime(long maximumElapsedTime) {
        this.maximumElapsedTime = maximumElapsedTime;
    }

    @JsonProperty("MinimumElapsedTime")
    public void setMinimumElapsedTime(long minimumElapsedTime) {
        this.minimumElapsedTime = minimumElapsedTime;
    }

    @JsonProperty("TotalCPUTime")
    public void setTotalCPUTime(long totalCPUTime) {
        this.totalCPUTime = totalCPUTime;
    }

    @JsonProperty("MaximumCPUTime")
    public void setMaximumCPUTime(long maximumCPUTime) {
        this.maximumCPUTime = maximumCPUTime;
    }

    @JsonProperty("MinimumCPUTime")
    public void setMinimumCPUTime(long minimumCPUTime) {
        this.minimumCPUTime = minimumCPUTime;
    }

    @JsonProperty("CountOfInvocations")
    public void setCountOfInvocations(long countOfInvocations) {
        // Counts are longs like the timings, so a JSON number beyond the long range fails to bind
        // instead of wrapping around.
        this.countOfInvocations = countOfInvocations;
    }

    @JsonProperty("NumberOfInputTerminals")
    public void setNumberOfInputTerminals(long numberOfInputTerminals) {
        this.numberOfInputTerminals = numberOfInputTerminals;
    }

    @JsonProperty("NumberOfOutputTerminals")
    public void setNumberOfOutputTerminals(long numberOfOutputTerminals) {
        this.numberOfOutputTerminals = numberOfOutputTerminals;
    }

    /**
     * Keeps the list reference exactly as given, including null; during reading, this is the list
     * Jackson built from the TerminalStatistics array.
     */
    @JsonProperty("TerminalStatistics")
    public void setTerminalStatistics(List<NodeTerminalStatisticsType> terminalStatistics) {
        this.terminalStatistics = terminalStatistics;
    }
}
