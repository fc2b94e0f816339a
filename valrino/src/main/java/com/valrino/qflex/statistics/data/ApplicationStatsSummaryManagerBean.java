/*
 * Wraps a list of per-destination summaries and adds up their in, out, high depth and total values
 * into double totals when it is constructed. The totals are computed only once. Later calls to
 * setBeans, or changes to the list, do not recompute them, and each total can be overwritten
 * through its own setter.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.List;

public class ApplicationStatsSummaryManagerBean implements Serializable {

	private double msg_in_total;
	private double msg_out_total;
	private double high_depth_total;
	private double total;
	private List<ApplicationStatsSummaryBean> beans;

	public ApplicationStatsSummaryManagerBean(List<ApplicationStatsSummaryBean> beans){
		this.beans = beans;

		// A null list leaves all four totals at 0.0. Each bean's getTotal is msg_in plus msg_out,
		// so total equals msg_in_total plus msg_out_total, e.g. beans with (10,5) and (3,2) give
		// 13, 7 and 20.
		if(beans != null){
			for(ApplicationStatsSummaryBean bean : beans){
				msg_in_total += bean.getMsg_in();
				msg_out_total += bean.getMsg_out();
				high_depth_total += bean.getHigh_depth();
				total += bean.getTotal();
			}
		}
	}

	public double getMsg_in_total() {
		return msg_in_total;
	}

	public double getMsg_out_total() {
		return msg_out_total;
	}

	public double getHigh_depth_total() {
		return high_depth_total;
	}

	public double getTotal() {
		return total;
	}

	public List<ApplicationStatsSummaryBean> getBeans() {
		return beans;
	}

	public ApplicationStatsSummaryManagerBean setMsg_in_total(double msg_in_total) {
		this.msg_in_total = msg_in_total;
		return this;
	}

	public ApplicationStatsSummaryManagerBean setMsg_out_total(double msg_out_total) {
		this.msg_out_total = msg_out_total;
		return this;
	}

	public ApplicationStatsSummaryManagerBean setHigh_depth_total(double high_depth_total) {
		this.high_depth_total = high_depth_total;
		return this;
	}

	public ApplicationStatsSummaryManagerBean setTotal(double total) {
		this.total = total;
		return this;
	}

	public ApplicationStatsSummaryManagerBean setBeans(List<ApplicationStatsSummaryBean> beans) {
		this.beans = beans;
		return this;
	}

	public ApplicationStatsSummaryManagerBean() {
	}
}
