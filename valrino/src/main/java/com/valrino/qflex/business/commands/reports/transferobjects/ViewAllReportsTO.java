/*
 * Carries a filter of report type ids into a command and the matching Report list back out.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Report;

import java.util.Collections;
import java.util.List;

public class ViewAllReportsTO extends AbstractTransferObject {

   /** Set as input parameter, filters reports by reportType */
	private Long[] reportTypeIds;
	

	/**
	 * Starts as Collections.emptyList(), so getReports returns an empty list rather than null
	 * before setReports is called. That list is immutable, so adding to it throws
	 * UnsupportedOperationException.
	 */
	private List<Report> reports = Collections.<Report>emptyList();

	
	//
	//	accessors
	//
	
	public Long[] getReportTypeIds() {
		return reportTypeIds;
	}

	public List<Report> getReports() {
		return reports;
	}

	public void setReportTypeIds(final Long[] reportTypeIds) {
		this.reportTypeIds = reportTypeIds;
	}

	public void setReports(final List<Report> reports) {
		this.reports = reports;
	}

}
