/*
 * Runs the application statistics report from either a form submission or a refresh request. It
 * resolves the selected application ids and the time range, passes them with the form to
 * ProcessQmReportAction.handleReport, and stores the result on the TO. ReportDelegate then
 * computes the statistics summary. The form carries the mode, the interval fields and the times,
 * and the request then receives the dates and the mode-specific fields so the page can be
 * redisplayed.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationsReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.forms.AppStatReportForm;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessAppsReportAction extends QflexAction {
    private MailReportSchedulerService mailReportSchedulerService;
    
    public ActionForward execute(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        AppStatReportForm forma = (AppStatReportForm) form;
        boolean reportByDatetime = (Boolean) forma.get("report_by_datetime");
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
        Long[] applicationIds = null;
        // On refresh, the ids come from the raw application_ids request parameter string and are
        // copied into the form, so later steps read the same array. Otherwise the array already
        // bound to the form is used.
        if (StrutsUtil.hasParameter("refresh", request)) {
            applicationIds = QflexUtil.splitStringToLongs(request.getParameter("application_ids"));
            forma.set("application_ids", applicationIds);
        } else {
            applicationIds = (Long[]) forma.get("application_ids");
        }
        Long intervalDays = (Long) forma.get("interval_days");
        Long intervalHours = (Long) forma.get("interval_hours");
        Long intervalMinutes = (Long) forma.get("interval_minutes");
        long startTime;
        long endTime;
        // Datetime mode uses the form's explicit start and end, and interval mode uses the form's
        // interval start and end getters.
        if (reportByDatetime) {
            startTime = forma.getStart_tm();
            endTime = forma.getEnd_tm();
        } else {
            startTime = forma.getInterval_start_tm();
            endTime = forma.getInterval_end_tm();
        }
        Date startDate = new Date(startTime);
        Date endDate = new Date(endTime);
        ApplicationsReportByTimeTO to = new ApplicationsReportByTimeTO();
        to.setApplication_ids(applicationIds);
        to.setStartTime(startTime);
        to.setEndTime(endTime);
        to.setCompany_id(companyId);
        to.setDateTimeReport(reportByDatetime);
        // A saved report keeps the chosen applications, as a queue manager report keeps its queues.
        String chosen = applicationIds == null ? null : Arrays.stream(applicationIds).map(id -> "&application_ids=" + id).collect(Collectors.joining());
        // chosen holds one &application_ids= pair per id, or null when no ids are selected. For
        // example, ids 3 and 7 give "&application_ids=3&application_ids=7".
        to.setReport(ProcessQmReportAction.handleReport(request, forma, startTime, endTime, intervalDays, intervalHours, 
                intervalMinutes, reportByDatetime, chosen));
        // The delegate returns a new TO that carries the statistics summary exposed below.
        to = new ReportDelegate(companyId, mailReportSchedulerService, 
        		StrutsUtil.getApplicationState(request).getQflexUser()).processApplicationsReportByTime(to);
        StrutsUtil.expose("start_dt", startDate, request);
        StrutsUtil.expose("end_dt", endDate, request);
        StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
        if (reportByDatetime) {
            StrutsUtil.expose("start_tm", startTime, request);
            StrutsUtil.expose("end_tm", endTime, request);
        } else {
            // Interval fields are read again from the form rather than from the local variables,
            // and are exposed only in interval mode.
            StrutsUtil.expose("interval_days", forma.get("interval_days"), request);
            StrutsUtil.expose("interval_hours", forma.get("interval_hours"), request);
            StrutsUtil.expose("interval_minutes", forma.get("interval_minutes"), request);
        }
        StrutsUtil.expose("qstats", to.getStatisticsSummary(), request);
        return mapping.findForward("action.success");
    }

    public void setMailReportSchedulerService(
			MailReportSchedulerService mailReportSchedulerService) {
		this.mailReportSchedulerService = mailReportSchedulerService;
	}

}
