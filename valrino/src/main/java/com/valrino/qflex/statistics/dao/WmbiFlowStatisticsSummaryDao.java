/*
 * Read contract returning flow statistics summaries for one broker over a time window; the default
 * throws UnsupportedOperationException unless overridden.
 */
package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerBean;

import java.util.List;

public interface WmbiFlowStatisticsSummaryDao {
  default List<FlowStatsSummaryByBrokerBean> findFlowStatsSummary(long companyId, long wmbiBrokerId, Long startTm, Long endTm){
    throw new UnsupportedOperationException("Not implemented");
  }
}
