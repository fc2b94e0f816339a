/*
 * Write-only contract for terminal statistics, with put and update and no query method; each
 * throws UnsupportedOperationException unless an implementation overrides it.
 */
package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.WmbiTerminalStat;

public interface WmbiTerminalStatisticsDao {
  default void put(WmbiTerminalStat stat) {
    throw new UnsupportedOperationException("Not implemented");
  }

  default void update(WmbiTerminalStat stat) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
