/*
 * Holds the lists a caller chooses from when viewing node CPU statistics by flow: brokers,
 * execution groups, flows, interval types and reports. It also holds a broker id, an execution
 * group id and a report type. Like the other view object, it extends the plain transfer object
 * base and does no filtering. Whichever code fills it decides whether execGroups and flows match
 * the ids.
 */
package com.valrino.wbi.business.commands.reports.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;

import java.util.List;

public class ViewNodeCpuStatsByFlowTO extends AbstractTransferObject
{
	/**
	 * Held as Long, so null can mean the id was never set. It is not checked against the brokers
	 * list.
	 */
	private Long wmbi_broker_id;
	private Long wmbi_exec_group_id;

	private List<WmbiBroker> brokers;
	private List<WmbiExecGroup> execGroups;
	private List<WmbiFlow> flows;
	private List<IntervalType> intervalTypes;

	// list of reports per flow

	private List<Report> reports;

	/**
	 * One report type for the whole object, not one per entry in reports.
	 */
	private ReportType reportType;

	public Long getWmbi_broker_id()
	{
		return wmbi_broker_id;
	}

	public Long getWmbi_exec_group_id()
	{
		return wmbi_exec_group_id;
	}

	public List<WmbiBroker> getBrokers()
	{
		return brokers;
	}

	public List<WmbiExecGroup> getExecGroups()
	{
		return execGroups;
	}

	public List<WmbiFlow> getFlows()
	{
		return flows;
	}

	public List<IntervalType> getIntervalTypes()
	{
		return intervalTypes;
	}

	public List<Report> getReports()
	{
		return reports;
	}

	public ReportType getReportType()
	{
		return reportType;
	}

	public void setWmbi_broker_id(Long wmbi_broker_id)
	{
		this.wmbi_broker_id = wmbi_broker_id;
	}

	public void setWmbi_exec_group_id(Long wmbi_exec_group_id)
	{
		this.wmbi_exec_group_id = wmbi_exec_group_id;
	}

	public void setBrokers(List<WmbiBroker> brokers)
	{
		this.brokers = brokers;
	}

	public void setExecGroups(List<WmbiExecGroup> execGroups)
	{
		this.execGroups = execGroups;
	}

	public void setFlows(List<WmbiFlow> flows)
	{
		this.flows = flows;
	}

	public void setIntervalTypes(List<IntervalType> intervalTypes)
	{
		this.intervalTypes = intervalTypes;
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
