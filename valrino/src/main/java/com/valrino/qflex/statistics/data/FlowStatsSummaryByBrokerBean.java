/*
 * Holds one flow's identifiers, names and three long totals in a serializable bean, where each
 * setter stores its value and returns the same instance so calls can chain, as in new
 * FlowStatsSummaryByBrokerBean().setFlow_nm(n).setTotal_cpu_time(t).
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;

/**
 * Totals of one flow within an execution group. Values are stored exactly as given and nothing
 * here sums them. FlowStatsSummaryByBrokerManagerBean adds the three total fields across beans.
 */
public class FlowStatsSummaryByBrokerBean implements Serializable {
	/**
	 * Both ids are primitive longs, so an id that was never set reads 0, not null.
	 */
	private long wmbi_flow_id;
	/**
	 * The two names stay null until their setters run.
	 */
	private String flow_nm;
	private String exec_group_nm;
	private long wmbiExecGroupId;
	/**
	 * Each total starts at 0, so a bean built without a total adds nothing to any sum over it.
	 */
	private long total_cpu_time;
	private long total_input_messages;
	private long total_size_of_input_messages;
	
	public long getWmbi_flow_id() {
		return wmbi_flow_id;
	}
	public String getFlow_nm() {
		return flow_nm;
	}
	public String getExec_group_nm() {
		return exec_group_nm;
	}
	public long getWmbiExecGroupId() {
		return wmbiExecGroupId;
	}
	public long getTotal_cpu_time() {
		return total_cpu_time;
	}
	public long getTotal_input_messages() {
		return total_input_messages;
	}
	public long getTotal_size_of_input_messages() {
		return total_size_of_input_messages;
	}
	/**
	 * No setter checks its argument, so a negative id or total is kept.
	 */
	public FlowStatsSummaryByBrokerBean setWmbi_flow_id(long wmbi_flow_id) {
		this.wmbi_flow_id = wmbi_flow_id;
		return this;
	}
	public FlowStatsSummaryByBrokerBean setFlow_nm(String flow_nm) {
		this.flow_nm = flow_nm;
		return this;
	}
	public FlowStatsSummaryByBrokerBean setExec_group_nm(String exec_group_nm) {
		this.exec_group_nm = exec_group_nm;
		return this;
	}
	public FlowStatsSummaryByBrokerBean setWmbiExecGroupId(long wmbiExecGroupId) {
		this.wmbiExecGroupId = wmbiExecGroupId;
		return this;
	}
	public FlowStatsSummaryByBrokerBean setTotal_cpu_time(long total_cpu_time) {
		this.total_cpu_time = total_cpu_time;
		return this;
	}
	public FlowStatsSummaryByBrokerBean setTotal_input_messages(long total_input_messages) {
		this.total_input_messages = total_input_messages;
		return this;
	}
	public FlowStatsSummaryByBrokerBean setTotal_size_of_input_messages(long total_size_of_input_messages) {
		this.total_size_of_input_messages = total_size_of_input_messages;
		return this;
	}

}
