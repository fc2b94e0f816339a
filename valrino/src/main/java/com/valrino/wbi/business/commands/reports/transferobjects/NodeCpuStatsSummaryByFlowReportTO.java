/*
 * Carries a per-flow node CPU statistics summary report: the flow id, the flow entity, the node
 * summary bean and the Report record. Plain void setters and getters store and return each
 * reference unchanged, with no validation, so an unset field reads back as null.
 */
package com.valrino.wbi.business.commands.reports.transferobjects;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowManagerBean;

public class NodeCpuStatsSummaryByFlowReportTO extends AbstractReportTO
{
	/**
	 * Independent of flow; nothing here makes the id and the entity agree.
	 */
	private Long wmbi_flow_id;

	private WmbiFlow flow;
	private NodeStatsSummaryByFlowManagerBean nodeStatsSummary;
	private Report report;

	public Long getWmbi_flow_id()
	{
		return wmbi_flow_id;
	}

	public WmbiFlow getFlow()
	{
		return flow;
	}

	public NodeStatsSummaryByFlowManagerBean getNodeStatsSummary()
	{
		return nodeStatsSummary;
	}

	public Report getReport()
	{
		return report;
	}

	public void setWmbi_flow_id(Long wmbi_flow_id)
	{
		this.wmbi_flow_id = wmbi_flow_id;
	}

	public void setFlow(WmbiFlow flow)
	{
		this.flow = flow;
	}

	public void setNodeStatsSummary(NodeStatsSummaryByFlowManagerBean nodeStatsSummary)
	{
		this.nodeStatsSummary = nodeStatsSummary;
	}

	public void setReport(Report report)
	{
		this.report = report;
	}
}
