/*
 * Builds a side-by-side activity comparison of several queue managers over one time window and
 * hands the view both the figures and a rendered bar chart. execute reads the selected manager ids
 * from the form and the mode and window from request parameters. In interval mode it turns the
 * interval into an absolute window that ends now. It then fills a QmanagersReportByTimeTO, lets
 * ReportDelegate populate it, and feeds the returned statistics summary to the qstats attribute
 * and to a QmanagerComparisonActivityProducer dataset that the inherited createVerticalBarChart
 * renders. If no manager is selected, no query runs and the failure forward carries a field error.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.business.chart.producers.QmanagerComparisonActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagersReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.jfree.data.category.CategoryDataset;

public class ProcessQmStatsComparisonReportAction extends AbstractReportAction {
  /**
   * Form property that holds the chosen manager ids; the required-selection error is also stored
   * under this same property key.
   */
  public static final String QMANAGER_IDS_COL = "qmanager_ids";
  /**
   * Set through the setter below and passed to the ReportDelegate created on each call to execute;
   * it stays null if the setter is never called.
   */
  private MailReportSchedulerService mailReportSchedulerService;

  @Override
  public ActionForward execute(HttpServletRequest request,
                               HttpServletResponse response,
                               ActionMapping mapping,
                               ActionForm form
                               ) throws QflexApplicationException {

    DynaActionForm reportForm = (DynaActionForm) form;
    ActionMessages errors = new ActionMessages();

    // The check further down treats both a null result and an empty array as no selection.
    Long[] qmanagerIds = QflexUtil.splitStringToLongs((String) reportForm.get(QMANAGER_IDS_COL));

    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    // Boolean.parseBoolean returns false unless the value reads "true" (ignoring case), so a
    // missing flag means interval mode.
    boolean reportByDatetime = Boolean.parseBoolean(StrutsUtil.getParameter("report_by_datetime", request));

    Long startTm = StrutsUtil.getLongParameter("start_tm", request);
    Long endTm = StrutsUtil.getLongParameter("end_tm", request);
    // In interval mode a missing interval parameter counts as zero in the arithmetic below.
    Long intervalDays = StrutsUtil.getLongParameter("interval_days", request);
    Long intervalHours = StrutsUtil.getLongParameter("interval_hours", request);
    Long intervalMinutes = StrutsUtil.getLongParameter("interval_minutes", request);

    // Interval mode discards any start_tm/end_tm that were sent and builds a window ending at the
    // current time; for example 1 day, 2 hours and 30 minutes is 86,400,000 + 7,200,000 +
    // 1,800,000 = 95,400,000 ms before now.
    if (!reportByDatetime) {
      long intervalEndMillis = System.currentTimeMillis();
      long intervalStartMillis = intervalEndMillis - ((intervalDays == null ? 0L : intervalDays) * 86400000L +
                                        (intervalHours == null ? 0L : intervalHours) * 3600000L +
                                        (intervalMinutes == null ? 0L : intervalMinutes) * 60000L);
      startTm = intervalStartMillis;
      endTm = intervalEndMillis;
    }

    // These Date objects are created before the selection check but are exposed only on the
    // success path; the delegate receives the raw millisecond bounds instead.
    Date startDt = new Date(startTm);
    Date endDt = new Date(endTm);

    if (qmanagerIds != null && qmanagerIds.length != 0) {
      QmanagersReportByTimeTO to = new QmanagersReportByTimeTO();
      to.setStartTime(startTm);
      to.setEndTime(endTm);
      to.setQmanager_ids(qmanagerIds);
      to.setCompany_id(companyId);
      to.setDateTimeReport(reportByDatetime);
      ReportDelegate delegate = new ReportDelegate(companyId, mailReportSchedulerService,
                                                    StrutsUtil.getApplicationState(request).getQflexUser());

      // The result must be reassigned because the statistics summary read below comes from the
      // object the delegate returns.
      to = delegate.processQmanagersReportByTime(to);

      StrutsUtil.expose("start_dt", startDt, request);
      StrutsUtil.expose("end_dt", endDt, request);

      // Only the inputs that defined the window in the active mode are echoed back, so the page
      // can show the user's earlier choice: the interval fields (possibly null) in interval mode,
      // the millisecond bounds in date-time mode.
      if(!reportByDatetime) {
        StrutsUtil.expose("interval_days", intervalDays, request);
        StrutsUtil.expose("interval_hours", intervalHours, request);
        StrutsUtil.expose("interval_minutes", intervalMinutes, request);
      } else {
        StrutsUtil.expose("start_tm", startTm, request);
        StrutsUtil.expose("end_tm", endTm, request);
      }

      StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
      StrutsUtil.expose("qstats", to.getStatisticsSummary(), request);

      // The dataset is built from the same summary that is exposed as qstats, so the table and the
      // chart show the same data.
      QmanagerComparisonActivityProducer qmanagerActivityProducer = new QmanagerComparisonActivityProducer(to.getStatisticsSummary());
      CategoryDataset dataset = qmanagerActivityProducer.produceDataset();
      // The chart has an empty title and the default colour schema, with axis labels taken from
      // message resources; the string returned is exposed as chartProducer.
      String chartProducer = createVerticalBarChart(dataset, new ChartRenderingContext().setTitle("").setColorSchemaName("default"),
                                                    getMessage("qmStatsComparison.verticalBar3D.x"),
                                                    getMessage("qmStatsComparison.verticalBar3D.y"));

      StrutsUtil.expose("qmanagerComparisonActivityDataset", dataset, request);
      StrutsUtil.expose("chartProducer", chartProducer, request);

      return mapping.findForward("action.success");

    } else {
      // Reached when splitting yields null or nothing; saveErrors stores the message under the ids
      // property before the failure forward.
      ActionMessage error = new ActionMessage("reports.qmanager.comparison.qmanager_id.required");
      errors.add(QMANAGER_IDS_COL, error);
      saveErrors(request, errors);

      return mapping.findForward("action.failure");
    }

  }

  /**
   * Injection point for the scheduler service that every ReportDelegate built here receives.
   */
  public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
    this.mailReportSchedulerService = mailReportSchedulerService;
  }
}
