/*
 * Holds the data for a report on a single flow: the flow's id and entity, its list of thread
 * statistics, a chart data string and a flag for date-based versus time-based output. Each setter
 * returns the instance, so calls can be chained, for example setFlow(f).setFlowStats(s). Getters
 * return what was stored, and nothing is computed or validated here.
 */
package com.valrino.wbi.business.commands.reports.transferobjects;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.WmbiThreadStat;

import java.util.List;

public class FlowDetailReportTO extends AbstractReportTO
{
	// support date or timed based report
	private String chartFlowData;
	private boolean dateTimeReport;

	/**
	 * Kept apart from the flow entity, so the id can be set without loading the flow; no setter
	 * checks that the two match.
	 */
	private Long wmbi_flow_id;

	private WmbiFlow flow;
	private List<WmbiThreadStat> flowStats;

	// GETTER METHODS

	public String getChartFlowData()
	{
		return chartFlowData;
	}

	public boolean isDateTimeReport()
	{
		return dateTimeReport;
	}

	public Long getWmbi_flow_id()
	{
		return wmbi_flow_id;
	}

	public WmbiFlow getFlow()
	{
		return flow;
	}

	public List<WmbiThreadStat> getFlowStats()
	{
		return flowStats;
	}

	// SETTER METHODS

	public FlowDetailReportTO setChartFlowData(String chartFlowData)
	{
		this.chartFlowData = chartFlowData;
		return this;
	}

	public FlowDetailReportTO setDateTimeReport(boolean dateTimeReport)
	{
		this.dateTimeReport = dateTimeReport;
		return this;
	}

	public FlowDetailReportTO setWmbi_flow_id(Long wmbi_flow_id)
	{
		this.wmbi_flow_id = wmbi_flow_id;
		return this;
	}

	public FlowDetailReportTO setFlow(WmbiFlow flow)
	{
		this.flow = flow;
		return this;
	}

	public FlowDetailReportTO setFlowStats(List<WmbiThreadStat> flowStats)
	{
		this.flowStats = flowStats;
		return this;
	}
}
