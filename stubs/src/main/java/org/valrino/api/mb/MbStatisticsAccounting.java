/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.mb;

import java.util.List;

/** One statistics and accounting report of a message flow. */
public interface MbStatisticsAccounting {

    String getRecordCode();

    List<MbMessageFlowStatistics> getFlows();

    List<MbNodeStatistics> getNodes();

    List<MbThreadStatistics> getThreads();
}
