/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

import java.util.List;

/** Node-level figures of a statistics report. */
public interface MbNodeStatistics {

    String getType();

    String getLabel();

    Long getTotalCPUTime();

    Long getTotalElapsedTime();

    Long getMinimumCPUTime();

    Long getMaximumCPUTime();

    Long getMinimumElapsedTime();

    Long getMaximumElapsedTime();

    Long getCountOfInvocations();

    Long getNumberOfInputTerminals();

    Long getNumberOfOutputTerminals();

    List<MbTerminalStatistics> getTerminals();
}
