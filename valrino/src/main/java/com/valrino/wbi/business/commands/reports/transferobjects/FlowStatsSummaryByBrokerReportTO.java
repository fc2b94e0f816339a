/*
 * Carries the inputs and results of a per-broker flow statistics summary report: the broker id,
 * the broker entity, the summary bean and the Report record. Plain void setters and getters store
 * and return each reference with no checks, so a field reads back null until its setter runs.
 */
package com.valrino.wbi.business.commands.reports.transferobjects;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerManagerBean;

public class FlowStatsSummaryByBrokerReportTO extends AbstractReportTO
{
	/**
	 * Stored separately from broker; no setter keeps the two in step.
	 */
	private Long wmbi_broker_id;

	private WmbiBroker broker;
	private FlowStatsSummaryByBrokerManagerBean flowStatsSummary;
	private Report report;

	public Long getWmbi_broker_id()
	{
		return wmbi_broker_id;
	}

	public WmbiBroker getBroker()
	{
		return broker;
	}

	public FlowStatsSummaryByBrokerManagerBean getFlowStatsSummary()
	{
		return flowStatsSummary;
	}

	public Report getReport()
	{
		return report;
	}

	public void setWmbi_broker_id(Long wmbi_broker_id)
	{
		this.wmbi_broker_id = wmbi_broker_id;
	}

	public void setBroker(WmbiBroker broker)
	{
		this.broker = broker;
	}

	public void setFlowStatsSummary(FlowStatsSummaryByBrokerManagerBean flowStatsSummary)
	{
		this.flowStatsSummary = flowStatsSummary;
	}

	public void setReport(Report report)
	{
		this.report = report;
	}
}
