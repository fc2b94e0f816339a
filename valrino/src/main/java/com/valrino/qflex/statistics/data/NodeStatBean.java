/*
 * Holds one row of per-node figures: current, minimum and maximum values for cpu_tm and
 * elapsed_tm, plus wmbi_node_id, node_nm, start_tm and end_tm. Each setter stores its argument as
 * given and returns this, so a caller can fill a bean in one chained expression. Unset longs read
 * as 0 and node_nm reads as null.
 */
package com.valrino.qflex.statistics.data;

@SuppressWarnings("unused")
public class NodeStatBean {

	/**
	 * No setter checks that min_cpu_tm <= cpu_tm <= max_cpu_tm; these three values, like the
	 * elapsed_tm trio below, are kept exactly as supplied.
	 */
	private long cpu_tm;
	private long min_cpu_tm;
	private long max_cpu_tm;
	private long elapsed_tm;
	private long min_elapsed_tm;
	private long max_elapsed_tm;
	private long wmbi_node_id;
	private String node_nm;
	/**
	 * start_tm and end_tm are independent values, and nothing enforces their order.
	 */
	private long start_tm;
	private long end_tm;

	public long getCpu_tm() {
		return cpu_tm;
	}

	public long getMin_cpu_tm() {
		return min_cpu_tm;
	}

	public long getMax_cpu_tm() {
		return max_cpu_tm;
	}

	public long getElapsed_tm() {
		return elapsed_tm;
	}

	public long getMin_elapsed_tm() {
		return min_elapsed_tm;
	}

	public long getMax_elapsed_tm() {
		return max_elapsed_tm;
	}

	public long getWmbi_node_id() {
		return wmbi_node_id;
	}

	public String getNode_nm() {
		return node_nm;
	}

	public long getStart_tm() {
		return start_tm;
	}

	public long getEnd_tm() {
		return end_tm;
	}

	public NodeStatBean setCpu_tm(long cpu_tm) {
		this.cpu_tm = cpu_tm;
		return this;
	}

	public NodeStatBean setMin_cpu_tm(long min_cpu_tm) {
		this.min_cpu_tm = min_cpu_tm;
		return this;
	}

	public NodeStatBean setMax_cpu_tm(long max_cpu_tm) {
		this.max_cpu_tm = max_cpu_tm;
		return this;
	}

	public NodeStatBean setElapsed_tm(long elapsed_tm) {
		this.elapsed_tm = elapsed_tm;
		return this;
	}

	public NodeStatBean setMin_elapsed_tm(long min_elapsed_tm) {
		this.min_elapsed_tm = min_elapsed_tm;
		return this;
	}

	public NodeStatBean setMax_elapsed_tm(long max_elapsed_tm) {
		this.max_elapsed_tm = max_elapsed_tm;
		return this;
	}

	public NodeStatBean setWmbi_node_id(long wmbi_node_id) {
		this.wmbi_node_id = wmbi_node_id;
		return this;
	}

	public NodeStatBean setNode_nm(String node_nm) {
		this.node_nm = node_nm;
		return this;
	}

	public NodeStatBean setStart_tm(long start_tm) {
		this.start_tm = start_tm;
		return this;
	}

	public NodeStatBean setEnd_tm(long end_tm) {
		this.end_tm = end_tm;
		return this;
	}

	
}
