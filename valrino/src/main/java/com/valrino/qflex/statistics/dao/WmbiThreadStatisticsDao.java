/*
 * Storage contract for thread statistics with put, update and a time-range lookup. Any method not
 * overridden throws UnsupportedOperationException.
 */
package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.WmbiThreadStat;

import java.util.List;

public interface WmbiThreadStatisticsDao {
  default void put(WmbiThreadStat stat){
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Thread records are looked up by flow id, not by a thread id.
   */
  default List<WmbiThreadStat> findByFlowId(long companyId, long wmbiFlowId, Long startTm, Long endTm){
    throw new UnsupportedOperationException("Not implemented");
  }

  default void update(WmbiThreadStat stat) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
