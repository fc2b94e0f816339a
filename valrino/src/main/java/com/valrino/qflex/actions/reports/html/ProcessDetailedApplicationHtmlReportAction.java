/*
 * Renders the detailed HTML report for one application of the current company over the requested
 * time range. It makes two separate ReportDelegate calls with two transfer objects, each filled
 * from the request by extractReportParameters. The by-time report supplies summary beans for a
 * table and three bar-chart datasets. The detailed report supplies sampled statistics and start
 * and end times for a total-throughput time-series dataset. Every result is exposed on the request
 * under a fixed key for the success view.
 */
package com.valrino.qflex.actions.reports.html;

import com.valrino.qflex.actions.reports.AbstractHtmlReportAction;
import com.valrino.qflex.actions.reports.ReportDataPreprocessor;
import com.valrino.qflex.business.chart.AdvancedDefaultCategoryDataset;
import com.valrino.qflex.business.chart.producers.ApplicationActivityProducer;
import com.valrino.qflex.business.chart.producers.ApplicationMsgInActivityBarProducer;
import com.valrino.qflex.business.chart.producers.ApplicationMsgOutActivityBarProducer;
import com.valrino.qflex.business.chart.producers.ApplicationThroughputActivityBarProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedApplicationReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.statistics.data.ApplicationStatsBean;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

public class ProcessDetailedApplicationHtmlReportAction extends AbstractHtmlReportAction {

    private MailReportSchedulerService mailReportSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        // application_id is read as a Long object and set on both transfer objects as read; the
        // company id comes from the application state rather than the request.
        Long applicationId = StrutsUtil.getLongParameter("application_id", request);
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

        ApplicationReportByTimeTO to = new ApplicationReportByTimeTO();
        to.setDateTimeReport(extractReportParameters(request, to));
        to.setApplication_id(applicationId);
        to.setCompany_id(companyId);
        to = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request)
            .getQflexUser()).processApplicationReportByTime(to);
        // Runs on the returned transfer object before the summary beans are read, so the exposed
        // table data and all three bar datasets are taken after preprocessing.
        ReportDataPreprocessor.processDetailedApplicationReportData(to);

        List<ApplicationStatsSummaryBean> qstats = to.getStatisticsSummary().getBeans();
        StrutsUtil.expose("qstats", qstats, request);
        StrutsUtil.expose("app", to.getApplication(), request);

        // The three bar producers take the same summary list, and each yields its own category
        // dataset: messages in, messages out and throughput.
        AdvancedDefaultCategoryDataset applicationMsgInDataset =
            new ApplicationMsgInActivityBarProducer(qstats).getDataset();
        StrutsUtil.expose("applicationMsgInDataset", applicationMsgInDataset, request);

        AdvancedDefaultCategoryDataset applicationMsgOutDataset =
            new ApplicationMsgOutActivityBarProducer(qstats).getDataset();
        StrutsUtil.expose("applicationMsgOutDataset", applicationMsgOutDataset, request);

        AdvancedDefaultCategoryDataset applicationThroughputDataset =
            new ApplicationThroughputActivityBarProducer(qstats).getDataset();
        StrutsUtil.expose("applicationThroughputDataset", applicationThroughputDataset, request);

        // A second transfer object and delegate call are needed because the time-series chart uses
        // sampled statistics and start and end times, which this action reads only from the
        // detailed report.
        DetailedApplicationReportTO darto = new DetailedApplicationReportTO();
        darto.setDateTimeReport(extractReportParameters(request, darto));
        darto.setApplication_id(applicationId);
        darto.setCompany_id(companyId);
        darto = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request)
            .getQflexUser()).processDetailedApplicationReport(darto);
        // The first function ignores its argument and returns a constant, so every sample is
        // labelled Throughput. The second reads each bean's throughput value from the detailed
        // report's sampled statistics.
        IntervalXYDataset applicationTotalThroughputDataset = new ApplicationActivityProducer(
            qs -> "Throughput",
            ApplicationStatsBean::getThroughput,
            darto.getSampledStatistics(),
            darto.getStartTime(),
            darto.getEndTime()
        ).produceDataset();
        StrutsUtil.expose("applicationTotalThroughputDataset", applicationTotalThroughputDataset, request);

        return mapping.findForward("action.success");
    }

    /**
     * The same service instance is passed to both ReportDelegate instances created in execute, so
     * it must be set before execute runs.
     */
    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }
}
