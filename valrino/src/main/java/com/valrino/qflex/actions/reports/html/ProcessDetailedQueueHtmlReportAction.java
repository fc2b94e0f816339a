/*
 * Renders the detailed HTML report for one queue of the current company. One ReportDelegate call
 * fills a transfer object with the queue, its statistics, idleness entries, sampled statistics and
 * time range. The queue, idleness and statistics are exposed as they are, and five time-series
 * datasets are built from the sampled statistics. All five datasets share one idling filter built
 * from the idleness list and use the queue name as their label. They differ only in the value
 * taken from each sample: throughput, high depth, time left, messages in and messages out.
 */
package com.valrino.qflex.actions.reports.html;

import com.valrino.qflex.actions.reports.AbstractHtmlReportAction;
import com.valrino.qflex.business.chart.producers.IQflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QueueActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQueueReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

public class ProcessDetailedQueueHtmlReportAction extends AbstractHtmlReportAction {

    private MailReportSchedulerService mailReportSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        Long queueId = StrutsUtil.getLongParameter("queue_id", request);

        DetailedQueueReportTO to = new DetailedQueueReportTO();
        to.setDateTimeReport(extractReportParameters(request, to));
        to.setQueue_id(queueId);
        // The company id is read from the application state twice, once for the transfer object
        // and once for the delegate below.
        to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
        to = new ReportDelegate(
            StrutsUtil.getApplicationState(request).getCompany().getCompany_id(),
            mailReportSchedulerService,
            StrutsUtil.getApplicationState(request).getQflexUser()
        ).processDetailedQueueReport(to);

        List<QueueStatsIdleness> idleness = to.getIdleness();
        List<QueueStatistics> qstats = to.getStatistics();
        // One filter instance is shared by all five producers, so each chart is filtered by the
        // same idleness list.
        IQflexIdlingFilter filter = new QflexIdlingFilter(idleness);

        StrutsUtil.expose("queue", to.getQueue(), request);
        StrutsUtil.expose("idleness", idleness, request);
        StrutsUtil.expose("qstats", qstats, request);

        // Falls back to Undefined when the report has no queue, so the label functions below never
        // return null. The variable is assigned once, which lets the lambdas capture it.
        String queueName = Optional.ofNullable(to.getQueue())
                .map(Queue::getQueue_nm)
                .orElse("Undefined");

        // Throughput is messages in plus messages out per sample. The cast applies to the first
        // operand, so the sum is done in double; for example, 120 in and 80 out gives 200.0.
        IntervalXYDataset queueThroughputDataset = new QueueActivityProducer(
            qs -> queueName,
            qs -> (double) qs.getMessagesIn() + qs.getMessagesOut(),
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("queueThroughputDataset", queueThroughputDataset, request);

        IntervalXYDataset queueHighDepthDataset = new QueueActivityProducer(
            qs -> queueName,
            QueueStatistics::getHighDepth,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("queueHighDepthDataset", queueHighDepthDataset, request);

        // Time left is converted from milliseconds to seconds, so 2500 ms gives 2.5, and a sample
        // with no time left is plotted as 0.
        IntervalXYDataset queueTimeLeftDataset = new QueueActivityProducer(
            qs -> queueName,
            qs -> Optional.ofNullable(qs.getTimeLeftMs())
                    .map(Long::doubleValue)
                    .map(d -> d / 1000D)
                    .orElse(0D),
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("queueTimeLeftDataset", queueTimeLeftDataset, request);

        IntervalXYDataset queueMsgInDataset = new QueueActivityProducer(
            qs -> queueName,
            QueueStatistics::getMessagesIn,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("queueMsgInDataset", queueMsgInDataset, request);

        IntervalXYDataset queueMsgOutDataset = new QueueActivityProducer(
            qs -> queueName,
            QueueStatistics::getMessagesOut,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            filter
        ).produceDataset();
        StrutsUtil.expose("queueMsgOutDataset", queueMsgOutDataset, request);

        return mapping.findForward("action.success");
    }

    /**
     * Passed to the ReportDelegate created in execute, so it must be set before execute runs.
     */
    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }
}
