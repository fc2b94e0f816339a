/*
 * Holds one flow's statistics record, an id and name plus six long counters including in_msgs and
 * in_msgs_size. Its setters return this so they can be chained.
 */
package com.valrino.qflex.statistics.data;

public class FlowStatBean {
	/**
	 * Every numeric field defaults to 0 until set, so an unset counter reads as zero rather than
	 * as missing.
	 */
	private long wmbi_flow_id;
	private String flow_nm;
	private long cpu_tm;
	private long in_msgs;
	private long in_msgs_size;
	/**
	 * Kept as given. Nothing here derives elapsed_tm from start_tm and end_tm or checks that they
	 * agree.
	 */
	private long elapsed_tm;
	private long start_tm;
	private long end_tm;
	public long getWmbi_flow_id() {
		return wmbi_flow_id;
	}
	public String getFlow_nm() {
		return flow_nm;
	}
	public long getCpu_tm() {
		return cpu_tm;
	}
	public long getIn_msgs() {
		return in_msgs;
	}
	public long getIn_msgs_size() {
		return in_msgs_size;
	}
	public long getElapsed_tm() {
		return elapsed_tm;
	}
	public long getStart_tm() {
		return start_tm;
	}
	public long getEnd_tm() {
		return end_tm;
	}
	public FlowStatBean setWmbi_flow_id(long wmbi_flow_id) {
		this.wmbi_flow_id = wmbi_flow_id;
		return this;
	}
	public FlowStatBean setFlow_nm(String flow_nm) {
		this.flow_nm = flow_nm;
		return this;
	}
	public FlowStatBean setCpu_tm(long cpu_tm) {
		this.cpu_tm = cpu_tm;
		return this;
	}
	public FlowStatBean setIn_msgs(long in_msgs) {
		this.in_msgs = in_msgs;
		return this;
	}
	public FlowStatBean setIn_msgs_size(long in_msgs_size) {
		this.in_msgs_size = in_msgs_size;
		return this;
	}
	public FlowStatBean setElapsed_tm(long elapsed_tm) {
		this.elapsed_tm = elapsed_tm;
		return this;
	}
	public FlowStatBean setStart_tm(long start_tm) {
		this.start_tm = start_tm;
		return this;
	}
	public FlowStatBean setEnd_tm(long end_tm) {
		this.end_tm = end_tm;
		return this;
	}
	
}
