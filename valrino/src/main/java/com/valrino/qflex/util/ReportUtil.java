/*
 * Routes a report request to one of eight report data sources, chosen by a numeric report type id,
 * and returns whatever string that source produces. The sources are set through setters, so a
 * container must wire them before processReportByType is called. getObject returns this same
 * instance, which lets the class serve as its own ObjectFactory. SCHEDULING_REPORT_TYPES lists the
 * same ids as Long values.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedChannelReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQmanagerReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQueueReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;

import java.util.Arrays;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class ReportUtil implements ObjectFactory<ReportUtil> {

	public static final int QMS_REPORT_ID = 1;
	public static final int QM_REPORT_ID = 2;
	public static final int APPS_REPORT_ID = 10;
	public static final int QUEUE_REPORT_ID = 20;
	public static final int CHANNEL_REPORT_ID = 25;
	// performance reports
	public static final int WMBI_FLOW_CPU_REPORT_ID = 30;
	public static final int WMBI_FLOW_DATA_REPORT_ID = 40;
	public static final int WMBI_NODE_CPU_REPORT_ID = 50;

	/**
	 * Holds the eight report ids above in declaration order, widened to Long; for example
	 * QUEUE_REPORT_ID 20 becomes 20L. A new id added to the switch in processReportByType does not
	 * show up in this list unless it is added here too.
	 */
	public static final Long[] SCHEDULING_REPORT_TYPES = { Integer.valueOf(QMS_REPORT_ID).longValue(),
			Integer.valueOf(QM_REPORT_ID).longValue(), Integer.valueOf(APPS_REPORT_ID).longValue(),
			Integer.valueOf(QUEUE_REPORT_ID).longValue(), Integer.valueOf(CHANNEL_REPORT_ID).longValue(),
			Integer.valueOf(WMBI_FLOW_CPU_REPORT_ID).longValue(), Integer.valueOf(WMBI_FLOW_DATA_REPORT_ID).longValue(),
			Integer.valueOf(WMBI_NODE_CPU_REPORT_ID).longValue() };

	private ReportDataSource<QmanagerReportByTimeTO> qmReportDataSource;
	private ReportDataSource<DetailedQmanagerReportTO> qmsReportDataSource;
	private ReportDataSource<ApplicationReportByTimeTO> appsReportDataSource;
	private ReportDataSource<DetailedQueueReportTO> queueReportDataSource;
	private ReportDataSource<DetailedChannelReportTO> channelReportDataSource;
	/**
	 * Both WMBI flow sources carry FlowDetailReportTO, so only the id that selects them tells them
	 * apart: 40 for this one and 30 for the CPU one.
	 */
	private ReportDataSource<FlowDetailReportTO> wmbiFlowDataReportDataSource;
	private ReportDataSource<FlowDetailReportTO> wmbiFlowCpuReportDataSource;
	private ReportDataSource<NodeDetailReportTO> wmbiNodeCpuReportDataSource;

	/**
	 * Passes companyId and queryString unchanged to the selected source's processRequest, so any
	 * QflexApplicationException it throws reaches the caller. The source for the requested id must
	 * already be injected, because the field is dereferenced directly with no null check.
	 */
	public String processReportByType(long companyId, int reportTypeId, String queryString)
			throws QflexApplicationException {

		String s = null;
		// An id that matches no case, such as 3, leaves s null, and the method then returns null
		// instead of throwing.
		switch (reportTypeId) {
		// Id 1 goes to the detailed queue manager source and id 2 goes to the by-time queue
		// manager source, even though the constant names are similar.
		case QMS_REPORT_ID:
			s = qmsReportDataSource.processRequest(companyId, queryString);
			break;
		case QM_REPORT_ID:
			s = qmReportDataSource.processRequest(companyId, queryString);
			break;
		case APPS_REPORT_ID:
			s = appsReportDataSource.processRequest(companyId, queryString);
			break;
		case QUEUE_REPORT_ID:
			s = queueReportDataSource.processRequest(companyId, queryString);
			break;
		case CHANNEL_REPORT_ID:
			s = channelReportDataSource.processRequest(companyId, queryString);
			break;
		case WMBI_FLOW_CPU_REPORT_ID:
			s = wmbiFlowCpuReportDataSource.processRequest(companyId, queryString);
			break;
		case WMBI_FLOW_DATA_REPORT_ID:
			s = wmbiFlowDataReportDataSource.processRequest(companyId, queryString);
			break;
		case WMBI_NODE_CPU_REPORT_ID:
			s = wmbiNodeCpuReportDataSource.processRequest(companyId, queryString);
			break;
		}

		return s;
	}

	/**
	 * Returns this same instance on every call, so every consumer of the factory shares one router
	 * and its injected sources.
	 */
	@Override
	public ReportUtil getObject() throws BeansException {
		return this;
	}

	public void setQmReportDataSource(ReportDataSource<QmanagerReportByTimeTO> qmReportDataSource) {
		this.qmReportDataSource = qmReportDataSource;
	}

	public void setQmsReportDataSource(ReportDataSource<DetailedQmanagerReportTO> qmsReportDataSource) {
		this.qmsReportDataSource = qmsReportDataSource;
	}

	public void setAppsReportDataSource(ReportDataSource<ApplicationReportByTimeTO> appsReportDataSource) {
		this.appsReportDataSource = appsReportDataSource;
	}

	public void setQueueReportDataSource(ReportDataSource<DetailedQueueReportTO> queueReportDataSource) {
		this.queueReportDataSource = queueReportDataSource;
	}

	public void setChannelReportDataSource(ReportDataSource<DetailedChannelReportTO> channelReportDataSource) {
		this.channelReportDataSource = channelReportDataSource;
	}

	public void setWmbiFlowDataReportDataSource(ReportDataSource<FlowDetailReportTO> wmbiFlowDataReportDataSource) {
		this.wmbiFlowDataReportDataSource = wmbiFlowDataReportDataSource;
	}

	public void setWmbiFlowCpuReportDataSource(ReportDataSource<FlowDetailReportTO> wmbiFlowCpuReportDataSource) {
		this.wmbiFlowCpuReportDataSource = wmbiFlowCpuReportDataSource;
	}

	public void setWmbiNodeCpuReportDataSource(ReportDataSource<NodeDetailReportTO> wmbiNodeCpuReportDataSource) {
		this.wmbiNodeCpuReportDataSource = wmbiNodeCpuReportDataSource;
	}

}
