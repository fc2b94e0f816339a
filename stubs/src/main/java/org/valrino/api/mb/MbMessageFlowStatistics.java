/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

/** Flow-level figures of a statistics report; counters and times are null when not reported. */
public interface MbMessageFlowStatistics {

    String getBrokerUUID();

    String getExecutionGroupName();

    String getExecutionGroupUUID();

    String getMessageFlowName();

    String getAccountingOrigin();

    String getStartDate();

    String getStartTime();

    void setStartTime(String startTime);

    String getEndDate();

    String getEndTime();

    void setEndTime(String endTime);

    Long getMaximumElapsedTime();

    Long getMinimumElapsedTime();

    Long getMaximumCPUTime();

    Long getMinimumCPUTime();

    Long getNumberOfThreadsInPool();

    Long getTimesMaximumNumberofThreadsReached();

    Long getTotalNumberOfMQErrors();

    Long getTotalNumberOfMessagesWithErrors();

    Long getTotalNumberOfErrorsProcessingMessages();

    Long getTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages();

    Long getTotalNumberOfCommits();

    Long getTotalNumberOfBackouts();
}
