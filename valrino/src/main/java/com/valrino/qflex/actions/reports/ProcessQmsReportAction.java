/*
 * Runs the queue-manager statistics report over a window that QmStatReportForm has already worked
 * out, either as explicit start/end times or as interval bounds. execute copies the window,
 * company and mode into a QmanagersReportByTimeTO. It also attaches whatever
 * ProcessQmReportAction.handleReport builds from the same inputs. ReportDelegate fills in the
 * statistics, and the returned summary is exposed as qstats along with the window settings for the
 * active mode before the success forward.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagersReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.forms.QmStatReportForm;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessQmsReportAction extends QflexAction {
  /**
   * Injected scheduler service, handed to the ReportDelegate built for each request.
   */
  private MailReportSchedulerService mailReportSchedulerService;

  @Override
  public ActionForward execute(HttpServletRequest request,
                               HttpServletResponse response,
                               ActionMapping mapping,
                               ActionForm form
                               ) throws QflexApplicationException {

    QmStatReportForm reportForm = (QmStatReportForm) form;

    // Boolean.TRUE.equals gives false when the form value is null or not a Boolean, so interval
    // mode is the fallback.
    boolean reportByDatetime = Boolean.TRUE.equals(reportForm.get("report_by_datetime"));

    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    Long intervalDays = (Long) reportForm.get("interval_days");
    Long intervalHours = (Long) reportForm.get("interval_hours");
    Long intervalMinutes = (Long) reportForm.get("interval_minutes");

    // Both bounds come from the form in either mode: date-time mode uses the entered start/end,
    // interval mode uses the interval_start_tm/interval_end_tm getters, so no time arithmetic
    // happens in this action.
    Long startTm = reportByDatetime ? reportForm.getStart_tm() : reportForm.getInterval_start_tm();
    Long endTm = reportByDatetime ? reportForm.getEnd_tm() : reportForm.getInterval_end_tm();

    Date startDt = new Date(startTm);
    Date endDt = new Date(endTm);

    QmanagersReportByTimeTO to = new QmanagersReportByTimeTO();

    to.setStartTime(startTm);
    to.setEndTime(endTm);
    to.setCompany_id(companyId);
    to.setDateTimeReport(reportByDatetime);
    // handleReport receives the same bounds, interval fields and mode as the transfer object, with
    // null as its last argument; its result becomes the report carried to the delegate.
    to.setReport(ProcessQmReportAction.handleReport(request, reportForm,startTm, endTm,
        intervalDays, intervalHours, intervalMinutes, reportByDatetime, null));

    ReportDelegate delegate = new ReportDelegate(companyId, mailReportSchedulerService,
                                                  StrutsUtil.getApplicationState(request).getQflexUser());
    // Reassigned because the statistics summary exposed below is read from the returned object.
    to = delegate.processQmanagersReportByTime(to);

    StrutsUtil.expose("start_dt", startDt, request);
    StrutsUtil.expose("end_dt", endDt, request);
    StrutsUtil.expose("report_by_datetime", reportByDatetime, request);

    if (reportByDatetime) {
        StrutsUtil.expose("start_tm", startTm, request);
        StrutsUtil.expose("end_tm", endTm, request);
    } else {
        // The interval values are read from the form again instead of from the locals above; these
        // are the same objects, only without the cast.
        StrutsUtil.expose("interval_days", reportForm.get("interval_days"), request);
        StrutsUtil.expose("interval_hours", reportForm.get("interval_hours"), request);
        StrutsUtil.expose("interval_minutes", reportForm.get("interval_minutes"), request);
    }

    StrutsUtil.expose("qstats", to.getStatisticsSummary(), request);

    return mapping.findForward("action.success");
  }

  public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
    this.mailReportSchedulerService = mailReportSchedulerService;
  }
}
