/*
 * Storage contract for node statistics: put stores a record, update changes one, and findByNodeId
 * lists a node's records within a time range. Any method not overridden throws
 * UnsupportedOperationException.
 */
package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.WmbiNodeStat;

import java.util.List;

public interface WmbiNodeStatisticsDao {
  default void put(WmbiNodeStat stat){
    throw new UnsupportedOperationException("Not implemented");
  }

  default List<WmbiNodeStat> findByNodeId(long companyId, long wmbiNodeId, Long startTm, Long endTm){
    throw new UnsupportedOperationException("Not implemented");
  }

  default void update(WmbiNodeStat stat){
    throw new UnsupportedOperationException("Not implemented");
  }
}
