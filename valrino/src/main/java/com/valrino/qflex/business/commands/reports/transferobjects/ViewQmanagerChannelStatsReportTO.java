/*
 * Extends QmanagerReportTO with the lists a channel statistics report view needs: Qmanagers,
 * channels and reports, plus a ReportType. Every setter returns this, so the object can be filled
 * in one chain.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Report;

import java.util.Collections;
import java.util.List;

public class ViewQmanagerChannelStatsReportTO extends QmanagerReportTO {

	/**
	 * qmanagers and channels start as immutable empty lists, so reading them before a setter gives
	 * an empty list. reports has no default and is null until set.
	 */
	private List<Qmanager> qmanagers = Collections.<Qmanager>emptyList();

	private List<Channel> channels = Collections.<Channel>emptyList();

	private List<Report>	reports;

	private ReportType reportType;


	//
	//	accessors
	//

	public ViewQmanagerChannelStatsReportTO setReportType(final ReportType reportType) {
		this.reportType = reportType;
		return this;
	}

	public ViewQmanagerChannelStatsReportTO setQmanagers(final List qmanagers) {
		this.qmanagers = qmanagers;
		return this;
	}

	public ViewQmanagerChannelStatsReportTO setReports(final List reports) {
		this.reports = reports;
		return this;
	}

	public ViewQmanagerChannelStatsReportTO setChannels(final List<Channel> channels) {
		this.channels = channels;
		return this;
	}

	public List<Qmanager> getQmanagers() {
		return qmanagers;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public List<Report> getReports() {
		return reports;
	}

	public ReportType getReportType() {
		return reportType;
	}

}
