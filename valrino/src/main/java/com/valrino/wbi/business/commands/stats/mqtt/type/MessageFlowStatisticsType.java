/*
 * Carries the flow-level part of a statistics message: broker, execution group, flow and
 * application identity, the interval's start and end, and the flow's aggregate timing,
 * message-size, thread, error and commit counts. Jackson populates it through setters annotated
 * with the same JSON keys as their fields, and StatisticsAccountingType holds one instance under
 * its MessageFlow key. Identifiers arrive as UUIDs and times as raw strings. Every measure is a
 * long that stays 0 when its key is absent, so a reported zero cannot be told apart from a missing
 * reading.
 */
package com.valrino.wbi.business.commands.stats.mqtt.type;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

/**
 * The type representing a message flow in message flow statistics status message.
 */
public class MessageFlowStatisticsType implements Serializable {
    /**
     * Version stamp for Java serialization of this class; instances written with a different value
     * cannot be read back.
     */
    private static final long serialVersionUID = 5450431063737297028L;

    /**
     * The capitalized keys differ from the Java field names, so the annotation is what lets
     * Jackson match them; the setter below repeats the key.
     */
    @JsonProperty("BrokerLabel")
    protected String brokerLabel;

    /**
     * Jackson's UUID support reads this from its text form, so a value that is not a valid UUID
     * string makes deserializing the whole message fail.
     */
    @JsonProperty("BrokerUUID")
    protected UUID brokerUUID;

    @JsonProperty("ExecutionGroupName")
    protected String executionGroupName;

    /**
     * Parsed as a UUID in the same way as BrokerUUID, so a malformed value causes the same
     * failure.
     */
    @JsonProperty("ExecutionGroupUUID")
    protected UUID executionGroupUUID;

    @JsonProperty("MessageFlowName")
    protected String messageFlowName;

    /**
     * Stays null when the message carries no ApplicationName key, since Jackson only calls a
     * setter for keys that are present.
     */
    @JsonProperty("ApplicationName")
    protected String applicationName;

    /**
     * Date and time values are kept as the strings received and are not parsed here, so any
     * comparison or ordering of intervals has to parse them first, using whatever format the
     * sender used.
     */
    @JsonProperty("StartDate")
    protected String startDate;

    @JsonProperty("StartTime")
    protected String startTime;

    /**
     * Not derived from StartTime here; the two are set independently, each from its own key.
     */
    @JsonProperty("GMTStartTime")
    protected String gmtStartTime;

    @JsonProperty("EndDate")
    protected String endDate;

    @JsonProperty("EndTime")
    protected String endTime;

    @JsonProperty("GMTEndTime")
    protected String gmtEndTime;

    /**
     * Total elapsed time spent processing this message flow.
     */
    @JsonProperty("TotalElapsedTime")
    protected long totalElapsedTime;

    /**
     * Maximum elapsed time spent processing this message flow.
     */
    @JsonProperty("MaximumElapsedTime")
    protected long maximumElapsedTime;

    /**
     * Minimum elapsed time spent processing this message flow.
     */
    @JsonProperty("MinimumElapsedTime")
    protected long minimumElapsedTime;

    /**
     * Total CPU time spent processing this message flow.
     */
    @JsonProperty("TotalCPUTime")
    protected long totalCPUTime;

    /**
     * Maximum CPU time spent processing this message flow.
     */
    @JsonProperty("MaximumCPUTime")
    protected long maximumCPUTime;

    /**
     * Minimum CPU time spent processing this message flow.
     */
    @JsonProperty("MinimumCPUTime")
    protected long minimumCPUTime;

    /**
     * CPU time spent waiting for an InputNode to get a message.
     */
    @JsonProperty("CPUTimeWaitingForInputMessage")
    protected long cpuTimeWaitingForInputMessage;

    /**
     * Elapsed time spent waiting for an InputNode to get a message.
     */
    @JsonProperty("ElapsedTimeWaitingForInputMessage")
    protected long elapsedTimeWaitingForInputMessage;

    /**
     * Total number of messages processed by the message flow.
     */
    @JsonProperty("TotalInputMessages")
    protected long totalInputMessages;

    /**
     * Total size of all the input messages.
     */
    @JsonProperty("TotalSizeOfInputMessages")
    protected long totalSizeOfInputMessages;

    /**
     * Size of the largest input message processed by the message flow.
     */
    @JsonProperty("MaximumSizeOfInputMessages")
    protected long maximumSizeOfInputMessages;

    /**
     * Size of the smallest input message processed by the message flow.
     */
    @JsonProperty("MinimumSizeOfInputMessages")
    protected long minimumSizeOfInputMessages;

    /**
     * Number of threads in pool.
     */
    @JsonProperty("NumberOfThreadsInPool")
    protected long numberOfThreadsInPool;

    /**
     * Number of times that the maximum number of threads was reached.
     */
    @JsonProperty("TimesMaximumNumberOfThreadsReached")
    protected long timesMaximumNumberofThreadsReached;

    /**
     * Total number of MQ errors.
     */
    @JsonProperty("TotalNumberOfMQErrors")
    protected long totalNumberOfMQErrors;

    /**
     * Total number of messages with errors.
     */
    @JsonProperty("TotalNumberOfMessagesWithErrors")
    protected long totalNumberOfMessagesWithErrors;

    /**
     * Total number of errors processing messages.
     */
    @JsonProperty("TotalNumberOfErrorsProcessingMessages")
    protected long totalNumberOfErrorsProcessingMessages;

    /**
     * Total number of timeouts while waiting for replies to aggregate messages.
     */
    @JsonProperty("TotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages")
    protected long totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages;

    /**
     * Total number of commits by the message flow.
     */
    @JsonProperty("TotalNumberOfCommits")
    protected long totalNumberOfCommits;

    /**
     * Total number of backouts by the message flow.
     */
    @JsonProperty("TotalNumberOfBackouts")
    protected long totalNumberOfBackouts;

    /**
     * A plain string, unlike the enum-typed record fields of StatisticsAccountingType, so any
     * value in the message is accepted unchanged.
     */
    @JsonProperty("AccountingOrigin")
    protected String accountingOrigin;

    public String getBrokerLabel() {
        return brokerLabel;
    }

    public UUID getBrokerUUID() {
        return brokerUUID;
    }

    public String getExecutionGroupName() {
        return executionGroupName;
    }

    public UUID getExecutionGroupUUID() {
        return executionGroupUUID;
    }

    public String getMessageFlowName() {
        return messageFlowName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * The getter spells Gmt while the key spells GMT; the field annotation keeps the JSON key as
     * GMTStartTime whatever the method is called.
     */
    public String getGmtStartTime() {
        return gmtStartTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGmtEndTime() {
        return gmtEndTime;
    }

    public long getTotalElapsedTime() {
        return totalElapsedTime;
    }

    public long getMaximumElapsedTime() {
        return maximumElapsedTime;
    }

    /**
     * Returned as received; no check relates it to the maximum or the total.
     */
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

    /**
     * The getter spells the prefix Cpu while the key spells CPU; the key comes from the field
     * annotation, not from this method name.
     */
    public long getCpuTimeWaitingForInputMessage() {
        return cpuTimeWaitingForInputMessage;
    }

    public long getElapsedTimeWaitingForInputMessage() {
        return elapsedTimeWaitingForInputMessage;
    }

    public long getTotalInputMessages() {
        return totalInputMessages;
    }

    /**
     * A sum of input message sizes as received; a caller averaging it against TotalInputMessages
     * must handle a count of 0.
     */
    public long getTotalSizeOfInputMessages() {
        return totalSizeOfInputMessages;
    }

    public long getMaximumSizeOfInputMessages() {
        return maximumSizeOfInputMessages;
    }

    public long getMinimumSizeOfInputMessages() {
        return minimumSizeOfInputMessages;
    }

    public long getNumberOfThreadsInPool() {
        return numberOfThreadsInPool;
    }

    /**
     * The method and field spell Numberof with a lower-case o while the key spells NumberOf;
     * Jackson binds by the annotated key, so the spelling does not affect the JSON.
     */
    public long getTimesMaximumNumberofThreadsReached() {
        return timesMaximumNumberofThreadsReached;
    }

    public long getTotalNumberOfMQErrors() {
        return totalNumberOfMQErrors;
    }

    public long getTotalNumberOfMessagesWithErrors() {
        return totalNumberOfMessagesWithErrors;
    }

    public long getTotalNumberOfErrorsProcessingMessages() {
        return totalNumberOfErrorsProcessingMessages;
    }

    public long getTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages() {
        return totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages;
    }

    public long getTotalNumberOfCommits() {
        return totalNumberOfCommits;
    }

    public long getTotalNumberOfBackouts() {
        return totalNumberOfBackouts;
    }

    public String getAccountingOrigin() {
        return accountingOrigin;
    }

    /**
     * Each setter repeats its field's key; keeping the two annotations identical keeps field,
     * getter and setter bound to one JSON property.
     */
    @JsonProperty("BrokerLabel")
    public void setBrokerLabel(String brokerLabel) {
        this.brokerLabel = brokerLabel;
    }

    /**
     * Receives an already parsed UUID; a direct call with null is accepted and stored.
     */
    @JsonProperty("BrokerUUID")
    public void setBrokerUUID(UUID brokerUUID) {
        this.brokerUUID = brokerUUID;
    }

    @JsonProperty("ExecutionGroupName")
    public void setExecutionGroupName(String executionGroupName) {
        this.executionGroupName = executionGroupName;
    }

    @JsonProperty("ExecutionGroupUUID")
    public void setExecutionGroupUUID(UUID executionGroupUUID) {
        this.executionGroupUUID = executionGroupUUID;
    }

    @JsonProperty("MessageFlowName")
    public void setMessageFlowName(String messageFlowName) {
        this.messageFlowName = messageFlowName;
    }

    @JsonProperty("ApplicationName")
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Stores the text unchanged, so no format check happens when the message is read.
     */
    @JsonProperty("StartDate")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @JsonProperty("StartTime")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("GMTStartTime")
    public void setGmtStartTime(String gmtStartTime) {
        this.gmtStartTime = gmtStartTime;
    }

    @JsonProperty("EndDate")
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @JsonProperty("EndTime")
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("GMTEndTime")
    public void setGmtEndTime(String gmtEndTime) {
        this.gmtEndTime = gmtEndTime;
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

    /**
     * Bound to CPUTimeWaitingForInputMessage; the upper-case key has to be set explicitly because
     * the method name alone would give cpuTimeWaitingForInputMessage.
     */
    @JsonProperty("CPUTimeWaitingForInputMessage")
    public void setCpuTimeWaitingForInputMessage(long cpuTimeWaitingForInputMessage) {
        this.cpuTimeWaitingForInputMessage = cpuTimeWaitingForInputMessage;
    }

    @JsonProperty("ElapsedTimeWaitingForInputMessage")
    public void setElapsedTimeWaitingForInputMessage(long elapsedTimeWaitingForInputMessage) {
        this.elapsedTimeWaitingForInputMessage = elapsedTimeWaitingForInputMessage;
    }

    @JsonProperty("TotalInputMessages")
    public void setTotalInputMessages(long totalInputMessages) {
        this.totalInputMessages = totalInputMessages;
    }

    @JsonProperty("TotalSizeOfInputMessages")
    public void setTotalSizeOfInputMessages(long totalSizeOfInputMessages) {
        this.totalSizeOfInputMessages = totalSizeOfInputMessages;
    }

    /**
     * The maximum and minimum sizes come from the message and are not recomputed from
     * TotalSizeOfInputMessages, so the three can disagree without any error here.
     */
    @JsonProperty("MaximumSizeOfInputMessages")
    public void setMaximumSizeOfInputMessages(long maximumSizeOfInputMessages) {
        this.maximumSizeOfInputMessages = maximumSizeOfInputMessages;
    }

    @JsonProperty("MinimumSizeOfInputMessages")
    public void setMinimumSizeOfInputMessages(long minimumSizeOfInputMessages) {
        this.minimumSizeOfInputMessages = minimumSizeOfInputMessages;
    }

    @JsonProperty("NumberOfThreadsInPool")
    public void setNumberOfThreadsInPool(long numberOfThreadsInPool) {
        this.numberOfThreadsInPool = numberOfThreadsInPool;
    }

    /**
     * The annotation maps the NumberOf spelling in JSON onto this Numberof-spelled setter, so both
     * reading and writing use TimesMaximumNumberOfThreadsReached.
     */
    @JsonProperty("TimesMaximumNumberOfThreadsReached")
    public void setTimesMaximumNumberofThreadsReached(long timesMaximumNumberofThreadsReached) {
        this.timesMaximumNumberofThreadsReached = timesMaximumNumberofThreadsReached;
    }

    @JsonProperty("TotalNumberOfMQErrors")
    public void setTotalNumberOfMQErrors(long totalNumberOfMQErrors) {
        this.totalNumberOfMQErrors = totalNumberOfMQErrors;
    }

    @JsonProperty("TotalNumberOfMessagesWithErrors")
    public void setTotalNumberOfMessagesWithErrors(long totalNumberOfMessagesWithErrors) {
        this.totalNumberOfMessagesWithErrors = totalNumberOfMessagesWithErrors;
    }

    @JsonProperty("TotalNumberOfErrorsProcessingMessages")
    public void setTotalNumberOfErrorsProcessingMessages(long totalNumberOfErrorsProcessingMessages) {
        this.totalNumberOfErrorsProcessingMessages = totalNumberOfErrorsProcessingMessages;
    }

    /**
     * The key must match the sender's key exactly; a differently spelled key leaves this count at
     * 0, or, under Jackson's default of failing on unknown properties, rejects the whole message.
     */
    @JsonProperty("TotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages")
    public void setTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages(long totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages) {
        this.totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages = totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages;
    }

    /**
     * Commits and backouts are independent counters; nothing here ties their sum to
     * TotalInputMessages.
     */
    @JsonProperty("TotalNumberOfCommits")
    public void setTotalNumberOfCommits(long totalNumberOfCommits) {
        this.totalNumberOfCommits = totalNumberOfCommits;
    }

    @JsonProperty("TotalNumberOfBackouts")
    public void setTotalNumberOfBackouts(long totalNumberOfBackouts) {
        this.totalNumberOfBackouts = totalNumberOfBackouts;
    }

    /**
     * Like every setter here, it stores the argument without validation, so any string, including
     * null, is kept.
     */
    @JsonProperty("AccountingOrigin")
    public void setAccountingOrigin(String accountingOrigin) {
        this.accountingOrigin = accountingOrigin;
    }
}
