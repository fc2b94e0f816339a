/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb.ibm;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.valrino.api.mb.MbMessageFlowStatistics;
import org.valrino.api.mb.MbNodeStatistics;
import org.valrino.api.mb.MbStatisticsAccounting;
import org.valrino.api.mb.MbThreadStatistics;

/** One statistics report, filled by the project's StatisticsTypeMapper. */
@Getter
@Setter
public class IBMMbStatisticsAccounting implements MbStatisticsAccounting {

    private String recordCode;
    private String recordType;
    private final List<MbMessageFlowStatistics> flows = new ArrayList<>();
    private final List<MbNodeStatistics> nodes = new ArrayList<>();
    private final List<MbThreadStatistics> threads = new ArrayList<>();

    public void addFlow(MbMessageFlowStatistics flow) {
        flows.add(flow);
    }

    public void addNode(MbNodeStatistics node) {
        nodes.add(node);
    }

    public void addThread(MbThreadStatistics thread) {
        threads.add(thread);
    }
}
