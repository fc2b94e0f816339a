/*
 * Builds a queue statistics and idleness report for one queue manager over either an explicit
 * start and end time or an interval, and exposes the results to the view as request attributes.
 * execute reads the form, normalises the queue selection, and fills a QmanagerReportByTimeTO. It
 * optionally attaches a Report to save through handleReport, then passes the TO to ReportDelegate.
 * The scheduler service must be injected through the setter before execute runs.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.forms.QmStatReportForm;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for processing queue manager and queue reports.
 */
public class ProcessQmReportAction extends QflexAction {

	private MailReportSchedulerService mailReportSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		QmStatReportForm forma = (QmStatReportForm) form;
		// Only Boolean.TRUE selects datetime mode; null or any other value means interval mode.
		boolean reportByDatetime = Boolean.TRUE.equals(forma
				.get("report_by_datetime"));
		Long queue_ids[];
		// With a "refresh" parameter the queue ids are parsed from the raw request and stored back
		// into the form. Otherwise the form's current Long array is used.
		if (StrutsUtil.hasParameter("refresh", request)) {
			queue_ids = QflexUtil.splitStringToLongs(request
					.getParameter("queue_ids"));
			forma.set("queue_ids", queue_ids);
		} else {
			queue_ids = (Long[]) forma.get("queue_ids");
		}
		Long qmanagerId = (Long) forma.get("qmanager_id");
		Long intervalDays = (Long) forma.get("interval_days");
		Long intervalHours = (Long) forma
				.get("interval_hours");
		Long intervalMinutes = (Long) forma
				.get("interval_minutes");
		long companyId = StrutsUtil.getApplicationState(request).getCompany()
				.getCompany_id();
		Long startTm = null;
		Long endTm = null;
		if (reportByDatetime) {
			startTm = forma.getStart_tm();
			endTm = forma.getEnd_tm();
		} else {
			startTm = forma.getInterval_start_tm();
			endTm = forma.getInterval_end_tm();
		}

		// startTm and endTm must be non-null here, because they are unboxed to build the dates
		// exposed to the view.
		Date startDt = new Date(startTm);
		Date endDt = new Date(endTm);
		if (queue_ids != null && queue_ids.length > 0) {
			// -1 selects all queues
			boolean matchAll = false;
			for (Long queue_id : queue_ids) {
				// The comparison uses -1L because Long.equals is false for an Integer argument, so
				// a literal -1 would never match. Any -1 entry sends null, which is the same value
				// used for an empty or missing selection.
				if (queue_id.equals(-1L)) {
					matchAll = true;
					break;
				}
			}
			if (matchAll)
				queue_ids = null;
		} else {
			queue_ids = null;
		}
		QmanagerReportByTimeTO to = new QmanagerReportByTimeTO();
		to.setCompany_id(companyId);
		to.setStartTime(startTm);
		to.setEndTime(endTm);
		to.setQmanager_id(qmanagerId);
		to.setQueue_ids(queue_ids);
		to.setDateTimeReport(reportByDatetime);
		// For queue manager 7 and queues [4, 8] this yields
		// "&qmanager_id=7&queue_ids=4&queue_ids=8". With all queues selected, only
		// "&qmanager_id=7" remains.
		StringBuilder addtlQueryString = new StringBuilder().append(
				"&").append("qmanager_id")
				.append("=").append(qmanagerId);
		if (queue_ids != null && queue_ids.length > 0) {
			for (Long queue_id : queue_ids) {
				addtlQueryString.append("&")
						.append("queue_ids")
						.append("=").append(queue_id);
			}
		}
		// handleReport returns null unless the request has "report_and_save", so the TO carries a
		// report only when saving was asked for.
		to.setReport(handleReport(request, forma, startTm, endTm, intervalDays,
				intervalHours, intervalMinutes, reportByDatetime,
				addtlQueryString.toString()));
		// The TO returned by the delegate replaces the local one and supplies the queue manager,
		// idleness and statistics summary exposed below.
		to = new ReportDelegate(companyId, mailReportSchedulerService,
				StrutsUtil.getApplicationState(request).getQflexUser())
				.processQmanagerReportByTime(to);
		StrutsUtil.expose("start_dt", startDt, request);
		StrutsUtil.expose("end_dt", endDt, request);
		StrutsUtil.expose("report_by_datetime",
				reportByDatetime, request);
		// Only the parameters of the chosen mode are exposed, matching the earlier branch.
		if (reportByDatetime) {
			StrutsUtil.expose("start_tm", startTm, request);
			StrutsUtil.expose("end_tm", endTm, request);
		} else {
			StrutsUtil.expose("interval_days", intervalDays,
					request);
			StrutsUtil.expose("interval_hours", intervalHours,
					request);
			StrutsUtil.expose("interval_minutes",
					forma.get("interval_minutes"), request);
		}
		StrutsUtil.expose("qmanager", to.getQmanager(), request);
		StrutsUtil.expose("idleness", to.getIdleness(), request);
		StrutsUtil.expose("qstats", to.getStatisticsSummary(), request);
		return mapping.findForward("action.success");
	}

	/**
	 * Returns a Report describing the current query when the request has "report_and_save", and
	 * null otherwise. Its action comes from the ReportType registered under the form's report type
	 * id. The query string holds the mode and its parameters, followed by the additional string.
	 * In interval mode with minutes 30, hours 1, days 0 and extra "&qmanager_id=7", it is
	 * "&report_by_datetime=false&interval_minutes=30&interval_hours=1&interval_days=0&qmanager_id=7".
	 */
	public static Report handleReport(HttpServletRequest request,
			QmStatReportForm forma, Long startTm, Long endTm,
			Long intervalDays, Long intervalHours, Long intervalMinutes,
			boolean reportByDatetime, String additionalQueryString) {
		if (StrutsUtil.hasParameter("report_and_save", request)) {
			Long reportTypeId = (Long) forma
					.get("report_type_id");
			String reportName = (String) forma
					.get("report_name");
			ReportType reportType = (ReportType) StaticTypeRecordFactory
					.getInstance().getType(String.valueOf(reportTypeId),
							ReportType.class);
			StringBuilder queryString = new StringBuilder(164);
			queryString.append("&")
					.append("report_by_datetime")
					.append("=").append(reportByDatetime);
			if (reportByDatetime) {
				queryString.append("&").append("start_tm")
						.append("=").append(startTm)
						.append("&").append("end_tm")
						.append("=").append(endTm);
			} else {
				// The order is minutes, hours, days. A null value is appended as the text "null".
				queryString.append("&")
						.append("interval_minutes")
						.append("=").append(intervalMinutes)
						.append("&")
						.append("interval_hours")
						.append("=").append(intervalHours)
						.append("&")
						.append("interval_days")
						.append("=").append(intervalDays);
			}
			// A null or blank additional string adds nothing.
			if (StringUtils.isNotBlank(additionalQueryString)) {
				queryString.append(additionalQueryString);
			}
			Report report = new Report();
			report.setReport_type_id(reportTypeId);
			report.setAction(reportType.getAction());
			report.setQuery_string(queryString.toString());
			report.setName(reportName);
			return report;
		}
		return null;
	}

	public void setMailReportSchedulerService(
			MailReportSchedulerService mailReportSchedulerService) {
		this.mailReportSchedulerService = mailReportSchedulerService;
	}

}
