/*
 * Holds one terminal's label, type and invocation count within a node's statistics, bound to JSON
 * by Jackson through the annotated fields and setters; FlowNodeStatisticsType keeps a list of
 * these.
 */
package com.valrino.wbi.business.commands.stats.mqtt.type;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NodeTerminalStatisticsType implements Serializable {
    private static final long serialVersionUID = -1463082847968288708L;

    @JsonProperty("Label")
    protected String label;

    @JsonProperty("Type")
    protected String type;

    /**
     * Count of invocations on this terminal.
     */
    @JsonProperty("CountOfInvocations")
    protected long countOfInvocations;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns 0 when the message had no CountOfInvocations key, because the field is a primitive
     * long.
     */
    public long getCountOfInvocations() {
        return countOfInvocations;
    }

    @JsonProperty("Label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("Type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("CountOfInvocations")
    public void setCountOfInvocations(long countOfInvocations) {
        this.countOfInvocations = countOfInvocations;
    }
}
