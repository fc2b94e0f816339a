/*
 * Holds the choices for viewing per-broker flow statistics summaries: a list of brokers, a list of
 * reports and one report type. It extends the plain transfer object base rather than the report
 * base, and it only stores and returns references.
 */
package com.valrino.wbi.business.commands.reports.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.WmbiBroker;

import java.util.List;

public class ViewFlowStatsSummaryByBrokerReportTO extends AbstractTransferObject
{
	// broker list
	
	private List<WmbiBroker> brokers;

	// list of reports per broker

	private List<Report> reports;

	/**
	 * One type for the whole object, not one per report in the list.
	 */
	private ReportType reportType;
	
	public List<WmbiBroker> getBrokers()
	{
		return brokers;
	}

	public List<Report> getReports()
	{
		return reports;
	}

	public ReportType getReportType()
	{
		return reportType;
	}

	public void setBrokers(List<WmbiBroker> brokers)
	{
		this.brokers = brokers;
	}

	public void setReports(List<Report> reports)
	{
		this.reports = reports;
	}

	public void setReportType(ReportType reportType)
	{
		this.reportType = reportType;
	}
}
