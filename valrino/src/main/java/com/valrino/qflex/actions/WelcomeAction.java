/*
 * Builds the welcome dashboard for the logged-in user's company. It runs two reports through
 * ReportDelegate, the daily activity summary and the current queue depth. It then turns their
 * statistics into chart datasets with the pie, bar and queue depth producers. Those datasets, the
 * raw queue statistics, the activity summary and three time markers are exposed as request
 * attributes for the success page. The company id and user come from the session's application
 * state, and the mail report scheduler is injected through a setter and handed to each delegate.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.chart.AdvancedDefaultCategoryDataset;
import com.valrino.qflex.business.chart.producers.ApplicationsActivityPieProducer;
import com.valrino.qflex.business.chart.producers.CurrentQueueDepthProducer;
import com.valrino.qflex.business.chart.producers.QmanagersActivityBarProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.ActivitySummaryReportTO;
import com.valrino.qflex.business.commands.reports.transferobjects.CurrentQueueDepthReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.general.PieDataset;

public class WelcomeAction extends QflexAction {

    private MailReportSchedulerService mailReportSchedulerService; 
    
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        
        // Taken once so that end_tm and both window starts derive from the same instant.
        long endTm = System.currentTimeMillis(); 
        // Requires application state that holds a company. If getCompany returns null, this call
        // throws and the base class sends the request to system.failure.
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
        
        // get DAILY activity summary for Applications and Queue Managers
        ActivitySummaryReportTO to = new ActivitySummaryReportTO();
        // The report call returns a transfer object that replaces this one. The company id set
        // here and the id given to the delegate are the same value.
        to.setCompany_id(companyId);

        // Find all Activity statistics scope by companyId
        to = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).processActivitySummaryReport(to);

        // Both daily lists come from the same report result, so the pie and bar charts are built
        // from one set of data.
        List<QmanagersThroughputSummaryBean> dailyQmanagersSummary = to.getDailyQmanagersSummary();
        
        List<ApplicationsStatsSummaryBean> dailyApplicationsSummary = to.getDailyApplicationsSummary();
        
        // expose welcome page charts
        ApplicationsActivityPieProducer applicationsActivityPieProducer = new ApplicationsActivityPieProducer(dailyApplicationsSummary);
        PieDataset<String> appStatsPieDataset = applicationsActivityPieProducer.produceDataset();
        StrutsUtil.expose("appStatsPieDataset", appStatsPieDataset, request);
        
        QmanagersActivityBarProducer qmanagersActivityBarProducer = new QmanagersActivityBarProducer(dailyQmanagersSummary);
        AdvancedDefaultCategoryDataset qmStatsDataset = qmanagersActivityBarProducer.getDataset();
        StrutsUtil.expose("qmStatsDataset", qmStatsDataset, request);
        // Current Queue Depth Report
        CurrentQueueDepthReportTO qto = new CurrentQueueDepthReportTO();
        
        // find queue statistics scoped by company id 
        qto.setCompany_id(companyId);
        // A second delegate is built with the same company, scheduler and user for the queue depth
        // report.
        qto = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).processCurrentQueueDepthReport(qto);
        CurrentQueueDepthProducer qprod = new CurrentQueueDepthProducer(qto.getStatistics());

        // Only the dataset built with the true flag is charted, while the full statistics list is
        // exposed separately as queueDepthRawData.
        AdvancedDefaultCategoryDataset filteredDataset = qprod.getDataset(true);

        StrutsUtil.expose("queueDepthDataset", filteredDataset, request);
        StrutsUtil.expose("queueDepthRawData", qto.getStatistics(), request);
        StrutsUtil.expose("end_tm", endTm, request);
        StrutsUtil.expose("activitySummary", to.getActivitySummary(), request);
        // Window starts are plain subtractions. With endTm at 100,000,000 ms, minusHourTime is
        // 96,400,000 and minusDayTime is 13,600,000.
        StrutsUtil.expose("minusHourTime", endTm - DateUtils.MILLIS_PER_HOUR, request);
        StrutsUtil.expose("minusDayTime", endTm - DateUtils.MILLIS_PER_DAY, request);
        
        return mapping.findForward(ACTION_SUCCESS);
    }

    /**
     * Setter injection point for the scheduler; if it is never called, both delegates receive null
     * for it.
     */
    public void setMailReportSchedulerService(
            MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }

}
