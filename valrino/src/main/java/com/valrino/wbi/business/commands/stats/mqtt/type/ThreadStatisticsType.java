/*
 * Holds one thread's counters from a statistics message as plain longs that Jackson reads and
 * writes by explicit JSON keys. Each field and its setter carry the same @JsonProperty name, so a
 * key such as "Number" binds to threadNumber even though the names differ. Getters return the
 * stored values unchanged, and any key absent from the input leaves its field at the default 0.
 * The class is Serializable, so its field layout and serialVersionUID together fix the binary
 * form.
 */
package com.valrino.wbi.business.commands.stats.mqtt.type;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ThreadStatisticsType implements Serializable{
	

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7173935022917141328L;
	
    /**
     * The JSON key "Number" does not match the field name, so without this annotation Jackson
     * would look for "threadNumber" and leave the value 0.
     */
    @JsonProperty("Number")
    protected long threadNumber;
    
    @JsonProperty("TotalNumberOfInputMessages")
    protected long totalNumberOfInputMessages;
    
    @JsonProperty("TotalElapsedTime")
    protected long totalElapsedTime;
    
    @JsonProperty("TotalCPUTime")
    protected long totalCPUTime;
    
    /**
     * The JSON key starts with upper-case "CPU" while the Java name uses "cpu", so the key exists
     * only through this annotation.
     */
    @JsonProperty("CPUTimeWaitingForInputMessage")
    protected long cpuTimeWaitingForInputMessage;
    
    @JsonProperty("ElapsedTimeWaitingForInputMessage")
    protected long elapsedTimeWaitingForInputMessage;
    
    @JsonProperty("TotalSizeOfInputMessages")
    protected long totalSizeOfInputMessages;
    
    @JsonProperty("MaximumSizeOfInputMessages")
    protected long maximumSizeOfInputMessages;
    
    /**
     * Stays 0 when the key is missing, which cannot be told apart from a reported minimum of 0.
     */
    @JsonProperty("MinimumSizeOfInputMessages")
    protected long minimumSizeOfInputMessages;

	public long getThreadNumber() {
		return threadNumber;
	}

	public long getTotalNumberOfInputMessages() {
		return totalNumberOfInputMessages;
	}

	public long getTotalElapsedTime() {
		return totalElapsedTime;
	}

	public long getTotalCPUTime() {
		return totalCPUTime;
	}

	public long getCpuTimeWaitingForInputMessage() {
		return cpuTimeWaitingForInputMessage;
	}

	public long getElapsedTimeWaitingForInputMessage() {
		return elapsedTimeWaitingForInputMessage;
	}

	public long getTotalSizeOfInputMessages() {
		return totalSizeOfInputMessages;
	}

	public long getMaximumSizeOfInputMessages() {
		return maximumSizeOfInputMessages;
	}

	public long getMinimumSizeOfInputMessages() {
		return minimumSizeOfInputMessages;
	}


	/**
	 * Repeats the field's JSON name so the field and the setter resolve to one property rather
	 * than two.
	 */
	@JsonProperty("Number")
	public void setThreadNumber(long threadNumber) {
		this.threadNumber = threadNumber;
	}

	@JsonProperty("TotalNumberOfInputMessages")
	public void setTotalNumberOfInputMessages(long totalNumberOfInputMessages) {
		this.totalNumberOfInputMessages = totalNumberOfInputMessages;
	}

	@JsonProperty("TotalElapsedTime")
	public void setTotalElapsedTime(long totalElapsedTime) {
		this.totalElapsedTime = totalElapsedTime;
	}

	@JsonProperty("TotalCPUTime")
	public void setTotalCPUTime(long totalCPUTime) {
		this.totalCPUTime = totalCPUTime;
	}

	@JsonProperty("CPUTimeWaitingForInputMessage")
	public void setCpuTimeWaitingForInputMessage(long cpuTimeWaitingForInputMessage) {
		this.cpuTimeWaitingForInputMessage = cpuTimeWaitingForInputMessage;
	}

	@JsonProperty("ElapsedTimeWaitingForInputMessage")
	public void setElapsedTimeWaitingForInputMessage(long elapsedTimeWaitingForInputMessage) {
		this.elapsedTimeWaitingForInputMessage = elapsedTimeWaitingForInputMessage;
	}

	@JsonProperty("TotalSizeOfInputMessages")
	public void setTotalSizeOfInputMessages(long totalSizeOfInputMessages) {
		this.totalSizeOfInputMessages = totalSizeOfInputMessages;
	}

	@JsonProperty("MaximumSizeOfInputMessages")
	public void setMaximumSizeOfInputMessages(long maximumSizeOfInputMessages) {
		this.maximumSizeOfInputMessages = maximumSizeOfInputMessages;
	}

	/**
	 * Stores the value as given, with no check against maximumSizeOfInputMessages.
	 */
	@JsonProperty("MinimumSizeOfInputMessages")
	public void setMinimumSizeOfInputMessages(long minimumSizeOfInputMessages) {
		this.minimumSizeOfInputMessages = minimumSizeOfInputMessages;
	}
    
	
}
