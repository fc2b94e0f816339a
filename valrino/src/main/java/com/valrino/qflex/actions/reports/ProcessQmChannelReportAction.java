/*
 * Builds a channel statistics report for one queue manager over either an explicit start and end
 * time or an interval, and exposes the results to the view as request attributes. execute reads
 * the form, normalises the channel selection, and fills a QmanagerChannelReportByTimeTO. It
 * optionally attaches a Report to save through handleReport, then passes the TO to ReportDelegate.
 * The query strings it builds record the same parameters that were used for the report.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerChannelReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.forms.QmChannelStatReportForm;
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
 * Action to handle processing of the report on the channel statistics.
 */
public class ProcessQmChannelReportAction extends QflexAction {

	public static final String CHANNEL_IDS_PARAM = "channel_ids";
	private MailReportSchedulerService mailReportSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		QmChannelStatReportForm forma = (QmChannelStatReportForm) form;
		// Only Boolean.TRUE selects datetime mode; null or any other value means interval mode.
		boolean reportByDatetime = Boolean.TRUE.equals(forma.get("report_by_datetime"));
		String channel_ids[];
		// With a "refresh" parameter the channel ids come from the raw request and are written
		// back into the form, so the form keeps the new selection. Otherwise the form's current
		// selection is used.
		if(StrutsUtil.hasParameter("refresh", request)) {
			channel_ids = QflexUtil.splitStringToStrings(request.getParameter(CHANNEL_IDS_PARAM));
			forma.set("channel_ids", channel_ids);
		} else {
			channel_ids = (String[])forma.get("channel_ids");
		}
		Long qmanagerId = (Long) forma.get("qmanager_id");
		Long intervalDays = (Long) forma.get("interval_days");
		Long intervalHours = (Long) forma.get("interval_hours");
		Long intervalMinutes = (Long) forma.get("interval_minutes");
		Long startTm = null;
		Long endTm = null;
		if(reportByDatetime) {
			startTm = forma.getStart_tm();
			endTm = forma.getEnd_tm();
		} else {
			startTm = forma.getInterval_start_tm();
			endTm = forma.getInterval_end_tm();
		}
		// Both times must be non-null, because they are unboxed here to build the dates exposed to
		// the view.
		Date startDt = new Date(startTm);
		Date endDt = new Date(endTm);
		if(channel_ids!= null && channel_ids.length > 0) {
			// "-1" selects all channels
			boolean matchAll = false;
			for(String queue_id : channel_ids) {
				// Any "-1" entry, as in ["3","-1","5"], turns the whole selection into null. That
				// is the same value sent for an empty or missing selection.
				if(queue_id.equals("-1")) {
					matchAll = true;
					break;
				}
			}
			if(matchAll)
				channel_ids = null;
		} else {
			channel_ids = null;
		}
		QmanagerChannelReportByTimeTO to = new QmanagerChannelReportByTimeTO();
		to.setStartTime(startTm);
		to.setEndTime(endTm);
		to.setQmanager_id(qmanagerId);
		to.setChannel_ids(channel_ids);
		to.setCompany_id(companyId);
		to.setDateTimeReport(reportByDatetime);
		// For queue manager 7 and channels ["3","5"] this yields
		// "&qmanager_id=7&channel_ids=3&channel_ids=5". With all channels selected, only
		// "&qmanager_id=7" remains.
		StringBuilder addtlQueryString = new StringBuilder().append("&").append("qmanager_id")
				.append("=").append(qmanagerId);
		if(channel_ids != null && channel_ids.length > 0) {
			for(String channelId : channel_ids) {
				addtlQueryString.append("&").append("channel_ids")
				.append("=").append(channelId);
			}
		}
		// handleReport returns null unless the request has "report_and_save", so the TO carries a
		// report only when saving was asked for.
		to.setReport(handleReport(request, forma, startTm, endTm,
				intervalDays, intervalHours, intervalMinutes,
				reportByDatetime, addtlQueryString.toString()));
		// The TO returned by the delegate replaces the local one and supplies the queue manager
		// and statistics summary exposed below.
		to = new ReportDelegate(companyId, mailReportSchedulerService, 
				StrutsUtil.getApplicationState(request).getQflexUser()).processQmanagerChannelReportByTime(to);
		StrutsUtil.expose("start_dt", startDt, request);
		StrutsUtil.expose("end_dt", endDt, request);
		StrutsUtil.expose("report_by_datetime", 
				reportByDatetime, request);
		// Only the parameters of the chosen mode are exposed, mirroring the earlier branch.
		if(reportByDatetime) {
			StrutsUtil.expose("start_tm", startTm, request);
			StrutsUtil.expose("end_tm", endTm, request);
		}else {
			StrutsUtil.expose("interval_days", intervalDays, request);
			StrutsUtil.expose("interval_hours", intervalHours, request);
			StrutsUtil.expose("interval_minutes", forma.get("interval_minutes"), request);
		}
		StrutsUtil.expose("qmanager", to.getQmanager(), request);
		StrutsUtil.expose("chstats", to.getStatisticsSummary(), request);
		return mapping.findForward("action.success");
	}
	
	/**
	 * Returns a Report describing the current query when the request has "report_and_save", and
	 * null otherwise. Its action comes from the ReportType registered under the form's report type
	 * id. The query string holds the mode and its parameters, followed by the additional string.
	 * In datetime mode with start 1000, end 2000 and extra "&qmanager_id=7", it is
	 * "&report_by_datetime=true&start_tm=1000&end_tm=2000&qmanager_id=7".
	 */
	public static Report handleReport(HttpServletRequest request, QmChannelStatReportForm forma,
			Long startTm, Long endTm, Long intervalDays, Long intervalHours, Long intervalMinutes,
			boolean reportByDatetime, String additionalQueryString) {
		if(StrutsUtil.hasParameter("report_and_save", request)) {
			Long reportTypeId = (Long) forma.get("report_type_id");
			String reportName = (String) forma.get("report_name");
			ReportType reportType = (ReportType)StaticTypeRecordFactory.getInstance().getType(String.valueOf(reportTypeId), ReportType.class);
			StringBuilder queryString = new StringBuilder(164);
			queryString.append("&").append("report_by_datetime").
			append("=").append(reportByDatetime);
			if(reportByDatetime) {
				queryString.append("&").append("start_tm").
				append("=").append(startTm).append("&")
				.append("end_tm").append("=").append(endTm);
			} else {
				// In interval mode the order is minutes, hours, days. A null value is appended as
				// the text "null".
				queryString.append("&").append("interval_minutes").
				append("=").append(intervalMinutes).append("&")
				.append("interval_hours").append("=").append(intervalHours)
				.append("&").append("interval_days").append("=")
				.append(intervalDays);
			}
			// A null or blank additional string adds nothing.
			if(StringUtils.isNotBlank(additionalQueryString)) {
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
