/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import static org.valrino.api.mb.ibm.StatValues.toLong;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.valrino.api.mb.MbNodeStatistics;
import org.valrino.api.mb.MbTerminalStatistics;

/** Node figures as text, as StatisticsTypeMapper sets them; read back as Long. */
@Setter
public class IBMMbNodeStatistics implements MbNodeStatistics {

    @Getter
    private String type;
    @Getter
    private String label;
    private String totalCPUTime;
    private String totalElapsedTime;
    private String minimumCPUTime;
    private String maximumCPUTime;
    private String minimumElapsedTime;
    private String maximumElapsedTime;
    private String countOfInvocations;
    private String numberOfInputTerminals;
    private String numberOfOutputTerminals;
    @Getter
    private final List<MbTerminalStatistics> terminals = new ArrayList<>();

    public Long getTotalCPUTime() {
        return toLong(totalCPUTime);
    }

    public Long getTotalElapsedTime() {
        return toLong(totalElapsedTime);
    }

    public Long getMinimumCPUTime() {
        return toLong(minimumCPUTime);
    }

    public Long getMaximumCPUTime() {
        return toLong(maximumCPUTime);
    }

    public Long getMinimumElapsedTime() {
        return toLong(minimumElapsedTime);
    }

    public Long getMaximumElapsedTime() {
        return toLong(maximumElapsedTime);
    }

    public Long getCountOfInvocations() {
        return toLong(countOfInvocations);
    }

    public Long getNumberOfInputTerminals() {
        return toLong(numberOfInputTerminals);
    }

    public Long getNumberOfOutputTerminals() {
        return toLong(numberOfOutputTerminals);
    }
}
