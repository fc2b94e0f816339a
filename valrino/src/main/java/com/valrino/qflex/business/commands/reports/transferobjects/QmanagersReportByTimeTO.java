/*
 * Holds the outcome of a by-time report over several Qmanagers: three chart strings, a statistics
 * summary, the Report record, a dateTimeReport flag and an array of Qmanager ids. Unlike
 * QmanagerReportByTimeTO it extends AbstractReportTO directly, so it carries no single-Qmanager
 * fields. Every setter returns this for chaining.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Report;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;

public class QmanagersReportByTimeTO extends AbstractReportTO {
	
    private String chartThroughput;

    private String chartMsgIn;

    private String chartMsgOut;
    
    private QmanagersStatsSummaryManagerBean statisticsSummary;
    
    /**
     * A primitive boolean, so it reads false until setDateTimeReport(true) is called.
     */
    private boolean dateTimeReport;
	
	/**
	 * Stored and returned as the same array reference. A null array stays null.
	 */
	private Long[] qmanager_ids;

	private Report report;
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


	public QmanagersStatsSummaryManagerBean getStatisticsSummary() {
		return statisticsSummary;
	}


	public boolean isDateTimeReport() {
		return dateTimeReport;
	}

	public Long[] getQmanager_ids() {
		return qmanager_ids;
	}

	public Report getReport() {
		return report;
	}

	/**
	 * Each setter returns this, so calls can be chained, for example
	 * to.setQmanager_ids(ids).setDateTimeReport(true).setReport(report).
	 */
	public QmanagersReportByTimeTO setChartThroughput(final String chartThroughput) {
		this.chartThroughput = chartThroughput;
		return this;
	}

	public QmanagersReportByTimeTO setChartMsgIn(final String chartMsgIn) {
		this.chartMsgIn = chartMsgIn;
		return this;
	}

	public QmanagersReportByTimeTO setChartMsgOut(final String chartMsgOut) {
		this.chartMsgOut = chartMsgOut;
		return this;
	}

	public QmanagersReportByTimeTO setStatisticsSummary(
            final QmanagersStatsSummaryManagerBean statisticsSummary) {
		this.statisticsSummary = statisticsSummary;
		return this;
	}

	public QmanagersReportByTimeTO setDateTimeReport(final boolean dateTimeReport) {
		this.dateTimeReport = dateTimeReport;
		return this;
	}

	public QmanagersReportByTimeTO setQmanager_ids(final Long[] qmanager_ids) {
		this.qmanager_ids = qmanager_ids;
		return this;
	}

	public QmanagersReportByTimeTO setReport(final Report report) {
		this.report = report;
		return this;
	}

}
