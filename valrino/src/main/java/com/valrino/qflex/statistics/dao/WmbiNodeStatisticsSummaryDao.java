/*
 * Read contract returning node statistics summaries for one flow over a time window; the default
 * throws UnsupportedOperationException unless overridden.
 */
package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowBean;

import java.util.List;

public interface WmbiNodeStatisticsSummaryDao {
  default List<NodeStatsSummaryByFlowBean> findNodeStatsSummary(long companyId, long wmbiFlowId, Long startTm, Long endTm){
    throw new UnsupportedOperationException("Not implemented");
  }
}
