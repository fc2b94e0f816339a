/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

/** Thread-level figures of a statistics report. */
public interface MbThreadStatistics {

    Long getThreadNumber();

    Long getTotalNumberOfInputMessages();

    Long getTotalElapsedTime();

    Long getTotalCPUTime();

    Long getCpuTimeWaitingForInputMessage();

    Long getElapsedTimeWaitingForInputMessage();

    Long getTotalSizeOfInputMessages();

    Long getMaximumSizeOfInputMessages();

    Long getMinimumSizeOfInputMessages();
}
