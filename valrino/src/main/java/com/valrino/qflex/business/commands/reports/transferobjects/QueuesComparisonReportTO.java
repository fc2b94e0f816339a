/*
 * Builds on QmanagerReportTO, keeping its Qmanager id and object, and adds a statistics summary, a
 * dateTimeReport flag and an array of queue ids. Setters return void.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;

public class QueuesComparisonReportTO extends QmanagerReportTO {

	private QmanagerStatsSummaryManagerBean statisticsSummary;

	/**
	 * Reads false until set, because it is a primitive boolean.
	 */
	private boolean dateTimeReport;
	private Long[] queue_ids;

	public QmanagerStatsSummaryManagerBean getStatisticsSummary() {
		return statisticsSummary;
	}

	public boolean isDateTimeReport() {
		return dateTimeReport;
	}

	public Long[] getQueue_ids() {
		return queue_ids;
	}

	public void setStatisticsSummary(final QmanagerStatsSummaryManagerBean statisticsSummary) {
		this.statisticsSummary = statisticsSummary;
	}

	public void setDateTimeReport(final boolean dateTimeReport) {
		this.dateTimeReport = dateTimeReport;
	}

	public void setQueue_ids(final Long[] queue_ids) {
		this.queue_ids = queue_ids;
	}

}
