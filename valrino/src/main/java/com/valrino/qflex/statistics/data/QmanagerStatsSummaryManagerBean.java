/*
 * Collects queue summary rows and, when built from a list, adds up their in and out counts, high
 * depths and combined traffic. The time-left and throughput-per-minute fields are never computed
 * here; they stay 0 or null until their setters are called. Setters replace single values without
 * recomputing any total, so calling setBeans after construction leaves the old sums.
 */
package com.valrino.qflex.statistics.data;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class QmanagerStatsSummaryManagerBean implements Serializable {
	private long msgInTotal;
	private long msgOutTotal;
	private long highDepthTotal;
	private long total;

	private long timeLeftMsec;
	private String timeLeft;
	private long throughputPerMinute;

	private List<QmanagerStatsSummaryBean> beans;

	/**
	 * Example: rows (msgIn 10, msgOut 4) and (5, 1) give msgInTotal 15, msgOutTotal 5 and total
	 * 20. A null list keeps every total at 0 and still stores null as beans.
	 */
	public QmanagerStatsSummaryManagerBean(List<QmanagerStatsSummaryBean> beans) {
		this.beans = beans;

		if (beans != null)
			for (QmanagerStatsSummaryBean bean : beans) {
				// The sums are long values and wrap on overflow.
				msgInTotal += bean.getMsgIn();
				msgOutTotal += bean.getMsgOut();
				// High depths are summed across rows, not reduced to a maximum.
				highDepthTotal += bean.getHighDepth();
				total += bean.getMsgIn() + bean.getMsgOut();
			}
	}
	
	public QmanagerStatsSummaryManagerBean() {
	}

	public long getMsgInTotal() {
		return msgInTotal;
	}

	public long getMsgOutTotal() {
		return msgOutTotal;
	}

	public long getHighDepthTotal() {
		return highDepthTotal;
	}

	public long getTotal() {
		return total;
	}

	public long getTimeLeftMsec() {
		return timeLeftMsec;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public long getThroughputPerMinute() {
		return throughputPerMinute;
	}

	public List<QmanagerStatsSummaryBean> getBeans() {
		return beans;
	}

	public QmanagerStatsSummaryManagerBean setMsgInTotal(long msgInTotal) {
		this.msgInTotal = msgInTotal;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setMsgOutTotal(long msgOutTotal) {
		this.msgOutTotal = msgOutTotal;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setHighDepthTotal(long highDepthTotal) {
		this.highDepthTotal = highDepthTotal;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setTotal(long total) {
		this.total = total;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setTimeLeftMsec(long timeLeftMsec) {
		this.timeLeftMsec = timeLeftMsec;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setThroughputPerMinute(long throughputPerMinute) {
		this.throughputPerMinute = throughputPerMinute;
		return this;
	}

	public QmanagerStatsSummaryManagerBean setBeans(List<QmanagerStatsSummaryBean> beans) {
		this.beans = beans;
		return this;
	}


}
