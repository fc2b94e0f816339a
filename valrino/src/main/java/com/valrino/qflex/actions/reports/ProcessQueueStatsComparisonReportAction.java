/*
 * Compares the activity of several queues belonging to one queue manager over a time window and
 * passes the figures and a rendered bar chart to the view. The queue ids come from the form, while
 * the queue manager id, the mode and the window arrive as request parameters. In interval mode the
 * window is recomputed so that it ends at the current time. A QueuesComparisonReportTO carries
 * everything to ReportDelegate.processQueuesComparisonReport, and the summary it returns drives
 * both the qstats attribute and a QueueComparisonActivityProducer dataset rendered by the
 * inherited createVerticalBarChart. If no queue is selected, no query runs and the failure forward
 * carries a field error.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.business.chart.producers.QueueComparisonActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.QueuesComparisonReportTO;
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

public class ProcessQueueStatsComparisonReportAction extends AbstractReportAction {
  /**
   * Form property with the chosen queue ids, reused as the property key for the required-selection
   * error.
   */
  public static final String QUEUE_IDS_COL = "queue_ids";
  /**
   * Supplied by the setter below and given to the ReportDelegate that execute creates.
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

    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    // Taken from the request rather than the form; it is passed to the delegate unchanged and
    // echoed back to the view as qmanager_id.
    Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
    // The selection check below treats a null or empty result as no queues chosen.
    Long[] queueIds = QflexUtil.splitStringToLongs((String) reportForm.get(QUEUE_IDS_COL));

    // The flag is false unless the parameter reads "true" (ignoring case), so a missing value
    // selects interval mode.
    boolean reportByDatetime = Boolean.parseBoolean(StrutsUtil.getParameter("report_by_datetime", request));

    Long startTm = StrutsUtil.getLongParameter("start_tm", request);
    Long endTm = StrutsUtil.getLongParameter("end_tm", request);
    // In interval mode a missing interval parameter counts as zero in the arithmetic below.
    Long intervalDays = StrutsUtil.getLongParameter("interval_days", request);
    Long intervalHours = StrutsUtil.getLongParameter("interval_hours", request);
    Long intervalMinutes = StrutsUtil.getLongParameter("interval_minutes", request);

    // Any start_tm/end_tm parameters are overwritten here; for example 0 days, 6 hours and 15
    // minutes gives 21,600,000 + 900,000 = 22,500,000 ms subtracted from the current time.
    if (!reportByDatetime) {
      long intervalEndMillis = System.currentTimeMillis();
      long intervalStartMillis = intervalEndMillis - ((intervalDays == null ? 0L : intervalDays) * 86400000L +
                                        (intervalHours == null ? 0L : intervalHours) * 3600000L +
                                        (intervalMinutes == null ? 0L : intervalMinutes) * 60000L);
      startTm = intervalStartMillis;
      endTm = intervalEndMillis;
    }

    // Created before the selection check; only the success path exposes them as start_dt and
    // end_dt.
    Date startDt = new Date(startTm);
    Date endDt = new Date(endTm);

    if (queueIds != null && queueIds.length != 0) {
      QueuesComparisonReportTO to = new QueuesComparisonReportTO();
      to.setStartTime(startTm);
      to.setEndTime(endTm);
      to.setQmanager_id(qmanagerId);
      to.setQueue_ids(queueIds);
      to.setDateTimeReport(reportByDatetime);
      to.setCompany_id(companyId);
      ReportDelegate delegate = new ReportDelegate(companyId, mailReportSchedulerService,
                                                    StrutsUtil.getApplicationState(request).getQflexUser());

      // The returned object replaces the local one because its statistics summary feeds both the
      // table attribute and the chart.
      to = delegate.processQueuesComparisonReport(to);

      StrutsUtil.expose("start_dt", startDt, request);
      StrutsUtil.expose("end_dt", endDt, request);

      // Echoes only the inputs of the active mode, so the form can restore either the interval
      // pickers or the explicit bounds.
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
      // Returned to the view so that the page stays on the same queue manager.
      StrutsUtil.expose("qmanager_id", qmanagerId, request);

      // Derived from the same summary exposed as qstats, so the chart and the table cannot
      // disagree.
      QueueComparisonActivityProducer queueActivityProducer = new QueueComparisonActivityProducer(to.getStatisticsSummary());
      CategoryDataset dataset = queueActivityProducer.produceDataset();
      // The chart has an empty title, the default colour schema and axis labels from message
      // resources; both the dataset and the resulting string are exposed to the view.
      String chartProducer = createVerticalBarChart(dataset, new ChartRenderingContext().setTitle("").setColorSchemaName("default"),
                                                    getMessage("queueStatsComparison.verticalBar3D.x"),
                                                    getMessage("queueStatsComparison.verticalBar3D.y"));

      StrutsUtil.expose("queueComparisonActivityDataset", dataset, request);
      StrutsUtil.expose("chartProducer", chartProducer, request);

      return mapping.findForward("action.success");

    } else {
      // With no queue ids there is nothing to compare; the message is stored under the queue ids
      // property before the failure forward.
      ActionMessage error = new ActionMessage("reports.queue.comparison.queue_id.required");
      errors.add(QUEUE_IDS_COL, error);
      saveErrors(request, errors);

      return mapping.findForward("action.failure");
    }

  }

  public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
    this.mailReportSchedulerService = mailReportSchedulerService;
  }
}
