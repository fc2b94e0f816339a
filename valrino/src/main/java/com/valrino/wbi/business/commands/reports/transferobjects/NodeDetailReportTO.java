/*
 * Holds the data for a detail report on one node: its id and entity, its list of node statistics,
 * a chart data string and a flag for date-based versus time-based output. Unlike the flow detail
 * object, its setters return void, so calls cannot be chained.
 */
package com.valrino.wbi.business.commands.reports.transferobjects;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.statistics.data.WmbiNodeStat;

import java.util.List;

public class NodeDetailReportTO extends AbstractReportTO
{
	// support date or timed based report
	private String chartNodeData;
	private boolean dateTimeReport;

	private Long wmbi_node_id;

	private WmbiNode node;
	/**
	 * The list reference is stored as given, not copied, so the caller's later changes to it show
	 * through getNodeStats.
	 */
	private List<WmbiNodeStat> nodeStats;

	// GETTER METHODS

	public String getChartNodeData()
	{
		return chartNodeData;
	}

	public boolean isDateTimeReport()
	{
		return dateTimeReport;
	}

	public Long getWmbi_node_id()
	{
		return wmbi_node_id;
	}

	public WmbiNode getNode()
	{
		return node;
	}

	public List<WmbiNodeStat> getNodeStats()
	{
		return nodeStats;
	}

	// SETTER METHODS

	public void setChartNodeData(String chartNodeData)
	{
		this.chartNodeData = chartNodeData;
	}

	public void setDateTimeReport(boolean dateTimeReport)
	{
		this.dateTimeReport = dateTimeReport;
	}

	public void setWmbi_node_id(Long wmbi_node_id)
	{
		this.wmbi_node_id = wmbi_node_id;
	}

	public void setNode(WmbiNode node)
	{
		this.node = node;
	}

	public void setNodeStats(List<WmbiNodeStat> nodeStats)
	{
		this.nodeStats = nodeStats;
	}
}
