/*
 * Builds the application comparison report. It reads the chosen application ids and a time range
 * from the request, has ReportDelegate compute statistics for them, and turns the summary into a
 * category dataset that is drawn as a vertical bar chart. The time-range logic follows
 * AbstractReportAction.extractReportParameters, and in datetime mode it also exposes start_tm and
 * end_tm. The view receives the dates, the mode, the statistics summary, the dataset, and the
 * result of the shared chart helper, which is null when rendering failed.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.business.chart.producers.ApplicationComparisonActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationsReportByTimeTO;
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

public class ProcessAppStatsComparisonReportAction extends AbstractReportAction {

    /**
     * Passed to ReportDelegate together with the company id and the user, and set through its
     * setter.
     */
    private MailReportSchedulerService mailReportSchedulerService;

    @Override
    public ActionForward execute(
            HttpServletRequest request,
            HttpServletResponse response,
            ActionMapping mapping,
            ActionForm form) throws QflexApplicationException {

        DynaActionForm forma = (DynaActionForm) form;
        ActionMessages errors = new ActionMessages();

        // application_ids arrives as a single string form property and is split into Long ids by
        // QflexUtil.
        Long[] applicationIds =
                QflexUtil.splitStringToLongs((String) forma.get("application_ids"));

        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

        boolean reportByDatetime = Boolean.parseBoolean(StrutsUtil.getParameter("report_by_datetime", request));
        Long startTm = StrutsUtil.getLongParameter("start_tm", request);
        Long endTm = StrutsUtil.getLongParameter("end_tm", request);

        Long intervalDays = StrutsUtil.getLongParameter("interval_days", request);
        Long intervalHours = StrutsUtil.getLongParameter("interval_hours", request);
        Long intervalMinutes = StrutsUtil.getLongParameter("interval_minutes", request);

        // Interval mode measures back from the current time, and a missing field counts as zero.
        // For example, 0 days, 3 hours and 15 minutes give 10800000 + 900000 = 11700000 ms before
        // now.
        if (!reportByDatetime) {
            long intervalEndMillis = System.currentTimeMillis();
            long intervalStartMillis = intervalEndMillis -
                    ((intervalDays == null ? 0L : intervalDays) * 86400000L +
                            (intervalHours == null ? 0L : intervalHours) * 3600000L +
                            (intervalMinutes == null ? 0L : intervalMinutes) * 60000L);
            startTm = intervalStartMillis;
            endTm = intervalEndMillis;
        }
        Date startDt = new Date(startTm);
        Date endDt= new Date(endTm);

        // An empty or missing selection stops here with a field error before any statistics are
        // computed, even though the time range above has already been resolved.
        if (applicationIds == null || applicationIds.length == 0) {
            ActionMessage error = new ActionMessage("reports.application.comparison.application_id.required");
            errors.add("application_ids", error);
            saveErrors(request, errors);
            return mapping.findForward("action.failure");
        }

        ApplicationsReportByTimeTO to = new ApplicationsReportByTimeTO();
        to.setStartTime(startTm);
        to.setEndTime(endTm);
        to.setApplication_ids(applicationIds);
        to.setCompany_id(companyId);
        to.setDateTimeReport(reportByDatetime);

        // The delegate returns a filled TO that replaces the local reference, and its statistics
        // summary feeds both the exposed qstats and the chart.
        to = new ReportDelegate(
                companyId,
                mailReportSchedulerService,
                StrutsUtil.getApplicationState(request).getQflexUser()).processApplicationsReportByTime(to);

        StrutsUtil.expose("start_dt", startDt, request);
        StrutsUtil.expose("end_dt", endDt, request);
        // Only the fields of the active mode are exposed, so the view can redisplay the selection
        // the user made.
        if (!reportByDatetime) {
            StrutsUtil.expose("interval_days", intervalDays, request);
            StrutsUtil.expose("interval_hours", intervalHours, request);
            StrutsUtil.expose("interval_minutes", intervalMinutes, request);
        }
        else {
            StrutsUtil.expose("start_tm", startTm, request);
            StrutsUtil.expose("end_tm", endTm, request);
        }
        StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
        StrutsUtil.expose("qstats", to.getStatisticsSummary(), request);
        // The producer turns the statistics summary into a CategoryDataset, and that dataset is
        // also exposed to the view on its own.
        ApplicationComparisonActivityProducer applicationComparisonActivityProducer = new ApplicationComparisonActivityProducer(to.getStatisticsSummary());
        CategoryDataset applicationComparisonActivityDataset = applicationComparisonActivityProducer.produceDataset();

        // Width 600 and height 350 are set here, but createVerticalBarChart then calls setHeight
        // and setWidth on this same context with the default getters before rendering.
        String chartProducer = createVerticalBarChart(
                applicationComparisonActivityDataset,
                new ChartRenderingContext().setTitle("").setWidth(600).setHeight(350).setColorSchemaName("default"),
                getMessage("appStatsComparison.verticalBar3D.x"),
                getMessage("appStatsComparison.verticalBar3D.y"));

        StrutsUtil.expose("applicationComparisonActivityDataset", applicationComparisonActivityDataset, request);
        // chartProducer holds whatever the chart service returned, or null if rendering threw.
        StrutsUtil.expose("chartProducer", chartProducer, request);

        return mapping.findForward("action.success");
    }

    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }

}
