/*
 * Declares inserts and time-window queries for flow, thread, node and terminal statistics, plus
 * summaries grouped as their return types name. Inserts take one stat object at a time, while
 * queries take a companyId, one flow, broker or node id, and boxed Long time bounds. Every method
 * is a default that throws UnsupportedOperationException until an implementation overrides it.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerManagerBean;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowManagerBean;
import com.valrino.qflex.statistics.data.WmbiFlowStat;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.statistics.data.WmbiTerminalStat;
import com.valrino.qflex.statistics.data.WmbiThreadStat;

import java.util.List;

public interface WmbiStatisticsService {

	/**
	 * The inserts take a single stat with no companyId argument, unlike every query in this
	 * interface.
	 */
	default void insertFlowStat(WmbiFlowStat stat) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * findFlowStats and findThreadStats both select by a wmbiFlowId, while findNodeStats selects
	 * by a wmbiNodeId.
	 */
	default List<WmbiFlowStat> findFlowStats(long companyId, long wmbiFlowId, Long startTm, Long endTm) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * The flow summary is keyed by a broker id, while the node summary below is keyed by a flow
	 * id.
	 */
	default FlowStatsSummaryByBrokerManagerBean findFlowStatsSummary(long companyId, long wmbiBrokerId, Long startTm, Long endTm){
		throw new UnsupportedOperationException("Not implemented");
	}

	default void insertThreadStat(WmbiThreadStat stat) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default List<WmbiThreadStat> findThreadStats(long companyId, long wmbiFlowId, Long startTm, Long endTm) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default void insertNodeStat(WmbiNodeStat stat) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default NodeStatsSummaryByFlowManagerBean findNodeStatsSummary(long companyId, long wmbiFlowId, Long startTm, Long endTm){
		throw new UnsupportedOperationException("Not implemented");
	}

	default List<WmbiNodeStat> findNodeStats(long companyId, long wmbiNodeId, Long startTm, Long endTm) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Terminal statistics have an insert but no matching query method in this interface.
	 */
	default void insertTerminalStat(WmbiTerminalStat stat) {
		throw new UnsupportedOperationException("Not implemented");
	}

}
