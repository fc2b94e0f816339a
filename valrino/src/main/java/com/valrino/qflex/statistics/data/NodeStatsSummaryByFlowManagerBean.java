/*
 * Wraps a list of per-flow summary beans and, when built from that list, adds their total cpu
 * time, elapsed time and invocations into three running totals. Through the no-argument
 * constructor and the setters, the fields can instead be filled one by one, and then nothing is
 * summed. Setters replace single values without recomputing, so calling setBeans later leaves the
 * earlier totals in place.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.List;

public class NodeStatsSummaryByFlowManagerBean implements Serializable {
	private double total_cpu_time_total;
	private double total_elapsed_time_total;
	private double total_invocations_total;
	private List <NodeStatsSummaryByFlowBean> beans;

	public double getTotal_cpu_time_total() {
		return total_cpu_time_total;
	}

	public double getTotal_elapsed_time_total() {
		return total_elapsed_time_total;
	}

	public double getTotal_invocations_total() {
		return total_invocations_total;
	}

	public List<NodeStatsSummaryByFlowBean> getBeans() {
		return beans;
	}

	public NodeStatsSummaryByFlowManagerBean setTotal_cpu_time_total(double total_cpu_time_total) {
		this.total_cpu_time_total = total_cpu_time_total;
		return this;
	}

	public NodeStatsSummaryByFlowManagerBean setTotal_elapsed_time_total(double total_elapsed_time_total) {
		this.total_elapsed_time_total = total_elapsed_time_total;
		return this;
	}

	public NodeStatsSummaryByFlowManagerBean setTotal_invocations_total(double total_invocations_total) {
		this.total_invocations_total = total_invocations_total;
		return this;
	}

	public NodeStatsSummaryByFlowManagerBean setBeans(List<NodeStatsSummaryByFlowBean> beans) {
		this.beans = beans;
		return this;
	}

	/**
	 * Keeps the list reference as given and adds each bean's three getter values to the matching
	 * double total. A null list leaves every total at 0.0. Example: beans with cpu times 3 and 4
	 * give total_cpu_time_total 7.0.
	 */
	public NodeStatsSummaryByFlowManagerBean(List <NodeStatsSummaryByFlowBean> beans) {
		this.beans = beans;
		
		if (beans != null)
			for (NodeStatsSummaryByFlowBean bean : beans){
				total_cpu_time_total += bean.getTotal_cpu_time();
				total_elapsed_time_total += bean.getTotal_elapsed_time();
				total_invocations_total += bean.getTotal_invocations();
			}
	}
	
	public NodeStatsSummaryByFlowManagerBean() {

	}

}
