/*
 * Holds one node's id, name and three long totals in a serializable bean whose setters return the
 * same instance, so a caller can fill it in one chained expression.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;

/**
 * Per-node totals within one flow. The fluent setters store values unchecked.
 * NodeStatsSummaryByFlowManagerBean sums the three totals across a list of these beans.
 */
@SuppressWarnings("unused")
public class NodeStatsSummaryByFlowBean implements Serializable {

	/**
	 * Unset longs stay zero and node_nm stays null, so a total that was never set adds zero to any
	 * sum.
	 */
	private long total_cpu_time;
	private long total_elapsed_time;
	private long total_invocations;
	private long wmbi_node_id;
	private String node_nm;

	public long getTotal_cpu_time() {
		return total_cpu_time;
	}

	public long getTotal_elapsed_time() {
		return total_elapsed_time;
	}

	public long getTotal_invocations() {
		return total_invocations;
	}

	public long getWmbi_node_id() {
		return wmbi_node_id;
	}

	public String getNode_nm() {
		return node_nm;
	}

	/**
	 * For example, new NodeStatsSummaryByFlowBean().setTotal_cpu_time(5).setTotal_invocations(2)
	 * gives one bean with cpu 5, invocations 2 and elapsed 0.
	 */
	public NodeStatsSummaryByFlowBean setTotal_cpu_time(long total_cpu_time) {
		this.total_cpu_time = total_cpu_time;
		return this;
	}

	public NodeStatsSummaryByFlowBean setTotal_elapsed_time(long total_elapsed_time) {
		this.total_elapsed_time = total_elapsed_time;
		return this;
	}

	public NodeStatsSummaryByFlowBean setTotal_invocations(long total_invocations) {
		this.total_invocations = total_invocations;
		return this;
	}

	public NodeStatsSummaryByFlowBean setWmbi_node_id(long wmbi_node_id) {
		this.wmbi_node_id = wmbi_node_id;
		return this;
	}

	public NodeStatsSummaryByFlowBean setNode_nm(String node_nm) {
		this.node_nm = node_nm;
		return this;
	}

}
