/*
 * Extends QmanagerReportTO with the lists a Qmanager statistics report view needs: Qmanagers,
 * queues and reports, plus a ReportType. Setters return void.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.Report;

import java.util.Collections;
import java.util.List;

public class ViewQmanagerStatsReportTO extends QmanagerReportTO {
	
	/**
	 * qmanagers and queues default to immutable empty lists, so callers get an empty list, not
	 * null, before the setters run.
	 */
	private List<Qmanager> qmanagers = Collections.<Qmanager>emptyList();

	private List<Queue> queues = Collections.<Queue>emptyList();

	/**
	 * No default, so getReports returns null until setReports is called.
	 */
	private List<Report>	reports;
	
	private ReportType reportType;

	
	//
	//	accessors
	//

	public List<Qmanager> getQmanagers() {
		return qmanagers;
	}

	public List<Queue> getQueues() {
		return queues;
	}

	public List<Report> getReports() {
		return reports;
	}

	public ReportType getReportType() {
		return reportType;
	}

	public void setQmanagers(final List<Qmanager> qmanagers) {
		this.qmanagers = qmanagers;
	}

	public void setQueues(final List<Queue> queues) {
		this.queues = queues;
	}

	public void setReports(final List<Report> reports) {
		this.reports = reports;
	}

	public void setReportType(final ReportType reportType) {
		this.reportType = reportType;
	}

}
