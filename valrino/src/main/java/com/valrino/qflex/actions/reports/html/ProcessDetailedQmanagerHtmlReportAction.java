/*
 * Renders the detailed HTML report for one queue manager of the current company. A single
 * ReportDelegate call fills a transfer object with statistics, idleness entries, sampled
 * statistics and the report's time range. The statistics, the queue manager and the idleness list
 * are exposed directly, and three time-series datasets are built from the sampled statistics. All
 * three datasets share one idling filter built from the idleness list. They differ only in their
 * constant series label and in the value read from each sample.
 */
package com.valrino.qflex.actions.reports.html;

import com.valrino.qflex.actions.reports.AbstractHtmlReportAction;
import com.valrino.qflex.business.chart.producers.IQflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QmanagerActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQmanagerReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.statistics.data.QmanagerStatistics;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

public class ProcessDetailedQmanagerHtmlReportAction extends AbstractHtmlReportAction {

    private MailReportSchedulerService mailReportSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        // qmanager_id is read as a Long and placed on the transfer object as is; the company id
        // comes from the application state, not from the request.
        Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

        DetailedQmanagerReportTO to = new DetailedQmanagerReportTO();
        to.setDateTimeReport(extractReportParameters(request, to));
        to.setQmanager_id(qmanagerId);
        to.setCompany_id(companyId);
        // The returned transfer object replaces the one built from the request, and every value
        // read below comes from it.
        to = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request).
            getQflexUser()).processDetailedQmanagerReport(to);

        List<QueueStatsIdleness> idleness = to.getIdleness();
        List<QmanagerStatistics> qstats = to.getStatistics();
        // Built once and passed to all three producers, so each chart is filtered by the same
        // idleness list.
        IQflexIdlingFilter filter = new QflexIdlingFilter(idleness);

        StrutsUtil.expose("qstats", qstats, request);
        StrutsUtil.expose("qmanager", to.getQmanager(), request);
        StrutsUtil.expose("idleness", idleness, request);

        // The label function ignores its argument and returns a constant, so each dataset gets a
        // single label. Only the label text and the value extractor change between the throughput,
        // incoming and outgoing charts.
        IntervalXYDataset qmanagerThroughputDataset = new QmanagerActivityProducer(
            qs -> "Throughput",
            QmanagerStatistics::getThroughput,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("qmanagerThroughputDataset", qmanagerThroughputDataset, request);

        IntervalXYDataset qmanagerMsgInDataset = new QmanagerActivityProducer(
            qs -> "Incoming Messages",
            QmanagerStatistics::getMessagesIn,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("qmanagerMsgInDataset", qmanagerMsgInDataset, request);

        IntervalXYDataset qmanagerMsgOutDataset = new QmanagerActivityProducer(
            qs -> "Outgoing Messages",
            QmanagerStatistics::getMessagesOut,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("qmanagerMsgOutDataset", qmanagerMsgOutDataset, request);

        return mapping.findForward("action.success");
    }

    /**
     * Passed to the ReportDelegate created in execute, so it has to be set before execute runs.
     */
    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }
}
