/*
 * Storage contract for flow statistics: put stores a record, update changes one, and findByFlowId
 * lists a flow's records within a time range. Implementations override what they support, and any
 * method not overridden throws UnsupportedOperationException.
 */
package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.WmbiFlowStat;

import java.util.List;

public interface WmbiFlowStatisticsDao {
  default void put(WmbiFlowStat stat){
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * startTm and endTm are boxed Long, so callers can pass null.
   */
  default List<WmbiFlowStat> findByFlowId(long companyId, long wmbiFlowId, Long startTm, Long endTm){
    throw new UnsupportedOperationException("Not implemented");
  }

  default void update(WmbiFlowStat stat) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
