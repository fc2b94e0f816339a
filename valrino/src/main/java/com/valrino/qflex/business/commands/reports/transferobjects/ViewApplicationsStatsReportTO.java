/*
 * Holds the lists a view of application statistics reports needs: applications, queues, reports,
 * plus the chosen ReportType. The lists are only stored and returned.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.Report;

import java.util.Collections;
import java.util.List;

public class ViewApplicationsStatsReportTO extends AbstractReportTO {

	/**
	 * applications and queues start as immutable empty lists, so they are never null before a
	 * setter runs. Calling add on these defaults throws UnsupportedOperationException.
	 */
	private List<Application> applications = Collections.<Application>emptyList();

	private List<Queue> queues = Collections.<Queue>emptyList();

	/**
	 * Has no default, unlike the two lists above, so getReports returns null until setReports is
	 * called.
	 */
	private List<Report>	reports;

	private ReportType reportType;


	//
	//	accessors
	//

	public List<Application> getApplications() {
		return applications;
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

	public void setApplications(final List<Application> applications) {
		this.applications = applications;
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
