/*
 * Sums the per-queue-manager rows given to its constructor into double totals for messages in,
 * messages out, high depth and their combined count, and keeps the list alongside. Setters
 * overwrite single fields without recomputing.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.List;

public class QmanagersStatsSummaryManagerBean implements Serializable {
	private double msgInTotal;
	private double msgOutTotal;
	private double highDepthTotal;
	private double total;
	private List<QmanagersStatsSummaryBean> beans;

	/**
	 * The list must not be null: the loop reads it directly, so a null list throws
	 * NullPointerException. Each long count is widened to double, so values beyond 2^53 may lose
	 * precision. total adds each row's getTotal, which equals that row's msgIn plus msgOut.
	 */
	public QmanagersStatsSummaryManagerBean(List<QmanagersStatsSummaryBean> beans) {
		this.beans = beans;
		for (QmanagersStatsSummaryBean bean : beans) {
			msgInTotal += bean.getMsgIn();
			msgOutTotal += bean.getMsgOut();
			highDepthTotal += bean.getHighDepth();
			total += bean.getTotal();
		}
	}
	
	public QmanagersStatsSummaryManagerBean() {
	}
	public double getMsgInTotal() {
		return msgInTotal;
	}
	public double getMsgOutTotal() {
		return msgOutTotal;
	}
	public double getHighDepthTotal() {
		return highDepthTotal;
	}
	public double getTotal() {
		return total;
	}
	public List<QmanagersStatsSummaryBean> getBeans() {
		return beans;
	}
	public QmanagersStatsSummaryManagerBean setMsgInTotal(double msgInTotal) {
		this.msgInTotal = msgInTotal;
		return this;
	}
	public QmanagersStatsSummaryManagerBean setMsgOutTotal(double msgOutTotal) {
		this.msgOutTotal = msgOutTotal;
		return this;
	}
	public QmanagersStatsSummaryManagerBean setHighDepthTotal(double highDepthTotal) {
		this.highDepthTotal = highDepthTotal;
		return this;
	}
	public QmanagersStatsSummaryManagerBean setTotal(double total) {
		this.total = total;
		return this;
	}
	public QmanagersStatsSummaryManagerBean setBeans(List<QmanagersStatsSummaryBean> beans) {
		this.beans = beans;
		return this;
	}
	
	

}
