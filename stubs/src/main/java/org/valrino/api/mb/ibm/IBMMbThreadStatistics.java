/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import static org.valrino.api.mb.ibm.StatValues.toLong;

import lombok.Setter;

import org.valrino.api.mb.MbThreadStatistics;

/** Thread figures as text, as StatisticsTypeMapper sets them; read back as Long. */
@Setter
public class IBMMbThreadStatistics implements MbThreadStatistics {

    private String threadNumber;
    private String totalNumberOfInputMessages;
    private String totalElapsedTime;
    private String totalCPUTime;
    private String cpuTimeWaitingForInputMessage;
    private String elapsedTimeWaitingForInputMessage;
    private String totalSizeOfInputMessages;
    private String maximumSizeOfInputMessages;
    private String minimumSizeOfInputMessages;

    public Long getThreadNumber() {
        return toLong(threadNumber);
    }

    public Long getTotalNumberOfInputMessages() {
        return toLong(totalNumberOfInputMessages);
    }

    public Long getTotalElapsedTime() {
        return toLong(totalElapsedTime);
    }

    public Long getTotalCPUTime() {
        return toLong(totalCPUTime);
    }

    public Long getCpuTimeWaitingForInputMessage() {
        return toLong(cpuTimeWaitingForInputMessage);
    }

    public Long getElapsedTimeWaitingForInputMessage() {
        return toLong(elapsedTimeWaitingForInputMessage);
    }

    public Long getTotalSizeOfInputMessages() {
        return toLong(totalSizeOfInputMessages);
    }

    public Long getMaximumSizeOfInputMessages() {
        return toLong(maximumSizeOfInputMessages);
    }

    public Long getMinimumSizeOfInputMessages() {
        return toLong(minimumSizeOfInputMessages);
    }
}
