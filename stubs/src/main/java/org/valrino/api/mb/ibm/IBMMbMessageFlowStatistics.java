/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import static org.valrino.api.mb.ibm.StatValues.toLong;

import lombok.Getter;
import lombok.Setter;

import org.valrino.api.mb.MbMessageFlowStatistics;

/** Flow figures as text, as StatisticsTypeMapper sets them; counters and times read back as Long. */
@Setter
public class IBMMbMessageFlowStatistics implements MbMessageFlowStatistics {

    private String brokerLabel;
    @Getter
    private String brokerUUID;
    @Getter
    private String executionGroupName;
    @Getter
    private String executionGroupUUID;
    @Getter
    private String messageFlowName;
    @Getter
    private String startDate;
    @Getter
    private String startTime;
    @Getter
    private String endDate;
    @Getter
    private String endTime;
    @Getter
    private String accountingOrigin;
    private String totalElapsedTime;
    private String maximumElapsedTime;
    private String minimumElapsedTime;
    private String totalCPUTime;
    private String maximumCPUTime;
    private String minimumCPUTime;
    private String cpuTimeWaitingForInputMessage;
    private String elapsedTimeWaitingForInputMessage;
    private String totalInputMessages;
    private String totalSizeOfInputMessages;
    private String maximumSizeOfInputMessages;
    private String minimumSizeOfInputMessages;
    private String numberOfThreadsInPool;
    private String timesMaximumNumberofThreadsReached;
    private String totalNumberOfMQErrors;
    private String totalNumberOfMessagesWithErrors;
    private String totalNumberOfErrorsProcessingMessages;
    private String totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages;
    private String totalNumberOfCommits;
    private String totalNumberOfBackouts;

    public Long getMaximumElapsedTime() {
        return toLong(maximumElapsedTime);
    }

    public Long getMinimumElapsedTime() {
        return toLong(minimumElapsedTime);
    }

    public Long getMaximumCPUTime() {
        return toLong(maximumCPUTime);
    }

    public Long getMinimumCPUTime() {
        return toLong(minimumCPUTime);
    }

    public Long getNumberOfThreadsInPool() {
        return toLong(numberOfThreadsInPool);
    }

    public Long getTimesMaximumNumberofThreadsReached() {
        return toLong(timesMaximumNumberofThreadsReached);
    }

    public Long getTotalNumberOfMQErrors() {
        return toLong(totalNumberOfMQErrors);
    }

    public Long getTotalNumberOfMessagesWithErrors() {
        return toLong(totalNumberOfMessagesWithErrors);
    }

    public Long getTotalNumberOfErrorsProcessingMessages() {
        return toLong(totalNumberOfErrorsProcessingMessages);
    }

    public Long getTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages() {
        return toLong(totalNumberOfTimeOutsWaitingForRepliesToAggregateMessages);
    }

    public Long getTotalNumberOfCommits() {
        return toLong(totalNumberOfCommits);
    }

    public Long getTotalNumberOfBackouts() {
        return toLong(totalNumberOfBackouts);
    }
}
