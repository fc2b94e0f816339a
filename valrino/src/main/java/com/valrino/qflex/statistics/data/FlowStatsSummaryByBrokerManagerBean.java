/*
 * Wraps a list of per-broker flow summaries. On construction it sums their cpu time, input message
 * count and input message size into three grand totals. Setters can later overwrite any total or
 * the list.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.List;

public class FlowStatsSummaryByBrokerManagerBean implements Serializable{

	private double total_cpu_time_total;
	private double total_input_messages_total;
	private double total_size_of_input_messages_total;
	
	private List<FlowStatsSummaryByBrokerBean> beans;

	/**
	 * Keeps the given list without copying it and loops over it once. An empty list leaves all
	 * totals at 0.0, and a null list throws NullPointerException at the loop. Example: beans with
	 * total_cpu_time 3 and 5 give total_cpu_time_total 8.
	 */
	public FlowStatsSummaryByBrokerManagerBean(List<FlowStatsSummaryByBrokerBean> beans) {
		super();
		this.beans = beans;
		
		for(FlowStatsSummaryByBrokerBean bean : beans)
		{
			this.total_cpu_time_total += bean.getTotal_cpu_time();
			this.total_size_of_input_messages_total += bean.getTotal_size_of_input_messages();
			this.total_input_messages_total += bean.getTotal_input_messages();
		}
	}

	public double getTotal_cpu_time_total() {
		return total_cpu_time_total;
	}

	public double getTotal_input_messages_total() {
		return total_input_messages_total;
	}

	public double getTotal_size_of_input_messages_total() {
		return total_size_of_input_messages_total;
	}

	public List<FlowStatsSummaryByBrokerBean> getBeans() {
		return beans;
	}

	public FlowStatsSummaryByBrokerManagerBean setTotal_cpu_time_total(double total_cpu_time_total) {
		this.total_cpu_time_total = total_cpu_time_total;
		return this;
	}

	public FlowStatsSummaryByBrokerManagerBean setTotal_input_messages_total(double total_input_messages_total) {
		this.total_input_messages_total = total_input_messages_total;
		return this;
	}

	public FlowStatsSummaryByBrokerManagerBean setTotal_size_of_input_messages_total(
			double total_size_of_input_messages_total) {
		this.total_size_of_input_messages_total = total_size_of_input_messages_total;
		return this;
	}

	/**
	 * Replaces only the list. The three totals keep the values summed from the old list unless
	 * they are set separately.
	 */
	public FlowStatsSummaryByBrokerManagerBean setBeans(List<FlowStatsSummaryByBrokerBean> beans) {
		this.beans = beans;
		return this;
	}

	/**
	 * Leaves beans null and every total at 0.0, for code that fills the object through setters.
	 */
	public FlowStatsSummaryByBrokerManagerBean() {
		super();
	}
	
	
}
