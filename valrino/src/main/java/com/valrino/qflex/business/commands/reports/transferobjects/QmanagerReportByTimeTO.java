/*
 * Holds the outcome of a by-time report for one Qmanager, on top of what DetailedQmanagerReportTO
 * carries: three chart strings, a statistics summary, the Report record and an array of queue ids.
 * Every setter returns this, so a command can fill the object in one chained expression.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Report;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;

public class QmanagerReportByTimeTO extends DetailedQmanagerReportTO {
	
    private String chartThroughput;

    private String chartMsgIn;

    private String chartMsgOut;
    
    private QmanagerStatsSummaryManagerBean statisticsSummary;
	
    private Report report;
	
	/**
	 * The array is kept and handed out as the same reference, with no copy, so changes made by the
	 * caller after setQueue_ids show through getQueue_ids.
	 */
	private Long[] queue_ids;

	
	//
	//	accessors
	//
	
	
	
	public String getChartThroughput() {
		return chartThroughput;
	}

	public String getChartMsgIn() {
		return chartMsgIn;
	}


	public String getChartMsgOut() {
		return chartMsgOut;
	}


	public QmanagerStatsSummaryManagerBean getStatisticsSummary() {
		return statisticsSummary;
	}

	public Report getReport() {
		return report;
	}

	public Long[] getQueue_ids() {
		return queue_ids;
	}

	/**
	 * Returning this allows chains such as
	 * to.setReport(report).setQueue_ids(ids).setChartMsgIn(chart).
	 */
	public QmanagerReportByTimeTO setChartThroughput(final String chartThroughput) {
		this.chartThroughput = chartThroughput;
		return this;
	}

	public QmanagerReportByTimeTO setChartMsgIn(final String chartMsgIn) {
		this.chartMsgIn = chartMsgIn;
		return this;
	}

	public QmanagerReportByTimeTO setChartMsgOut(final String chartMsgOut) {
		this.chartMsgOut = chartMsgOut;
		return this;
	}

	public QmanagerReportByTimeTO setStatisticsSummary(
            final QmanagerStatsSummaryManagerBean statisticsSummary) {
		this.statisticsSummary = statisticsSummary;
		return this;
	}

	public QmanagerReportByTimeTO setReport(final Report report) {
		this.report = report;
		return this;
	}

	public QmanagerReportByTimeTO setQueue_ids(final Long[] queue_ids) {
		this.queue_ids = queue_ids;
		return this;
	}

}
