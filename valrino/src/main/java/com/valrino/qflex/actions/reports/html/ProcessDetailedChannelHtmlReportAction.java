/*
 * Builds the detailed channel report page from the channel_id request parameter and the company in
 * the application state. A transfer object carrying the report parameters, channel id and company
 * id goes to ReportDelegate. The returned object supplies the channel, its statistics and the
 * sampled statistics. From that result, five ChannelActivityProducer datasets are built and
 * exposed with the channel under fixed request attribute names, and the action then forwards to
 * success. The mail report scheduler service must be injected through the setter before execute
 * runs, because it is passed to the delegate.
 */
package com.valrino.qflex.actions.reports.html;

import com.valrino.qflex.actions.reports.AbstractHtmlReportAction;
import com.valrino.qflex.business.chart.producers.ChannelActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedChannelReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.statistics.data.ChannelStatistics;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * Renders the detailed channel report: the channel, its statistics, and five time-series datasets
 * built over the same samples and time window.
 */
public class ProcessDetailedChannelHtmlReportAction extends AbstractHtmlReportAction {

    /**
     * Stays null until the setter runs, and it is handed unchanged to a new ReportDelegate on each
     * request.
     */
    private MailReportSchedulerService mailReportSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        Long channelId = StrutsUtil.getLongParameter("channel_id", request);
        // The company is taken from the application state, not from a request parameter, so a
        // caller cannot pick another company's channel scope through the URL.
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

        DetailedChannelReportTO to = new DetailedChannelReportTO();
        // The TO is passed in before its channel and company are set, and the value returned is
        // stored as its date-time report.
        to.setDateTimeReport(extractReportParameters(request, to));
        to.setChannelId(channelId);
        to.setCompany_id(companyId);
        // The delegate result replaces the request TO. Everything below reads from the returned
        // object.
        to = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request)
            .getQflexUser()).processDetailedChannelReport(to);

        // This list comes from the delegate's returned TO, not from the one built above, and it is
        // exposed as chstats.
        List<ChannelStatistics> channelStats = to.getStatistics();

        StrutsUtil.expose("channel", to.getChannel(), request);
        StrutsUtil.expose("chstats", channelStats, request);

        // to.getChannel() is dereferenced here, so the delegate must return a channel. The name is
        // captured once and used as the only series key in every chart.
        String channelName = to.getChannel().getChannel_nm();
        // The five producers below differ only in the metric extractor. Samples, start time and
        // end time are shared, so every chart spans the same window.
        IntervalXYDataset channelBytesReceivedDataset = new ChannelActivityProducer(
            chs -> channelName,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            ChannelStatistics::getBytesReceived
        ).produceDataset();
        // Each metric gets its own dataset object and attribute, even though all five read the
        // same sampled statistics.
        StrutsUtil.expose("channelBytesReceivedDataset", channelBytesReceivedDataset, request);

        IntervalXYDataset channelBytesSentDataset = new ChannelActivityProducer(
            chs -> channelName,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            ChannelStatistics::getBytesSent
        ).produceDataset();
        StrutsUtil.expose("channelBytesSentDataset", channelBytesSentDataset, request);

        IntervalXYDataset channelBuffersReceivedDataset = new ChannelActivityProducer(
            chs -> channelName,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            ChannelStatistics::getBuffersReceived
        ).produceDataset();
        StrutsUtil.expose("channelBuffersReceivedDataset", channelBuffersReceivedDataset, request);

        IntervalXYDataset channelBuffersSentDataset = new ChannelActivityProducer(
            chs -> channelName,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            ChannelStatistics::getBuffersSent
        ).produceDataset();
        StrutsUtil.expose("channelBuffersSentDataset", channelBuffersSentDataset, request);

        IntervalXYDataset channelMessagesDataset = new ChannelActivityProducer(
            chs -> channelName,
            to.getSampledStatistics(),
            to.getStartTime(),
            to.getEndTime(),
            ChannelStatistics::getMessages
        ).produceDataset();
        StrutsUtil.expose("channelMessagesDataset", channelMessagesDataset, request);

        // No path returns any other forward. An exception thrown earlier leaves execute before
        // this line.
        return mapping.findForward("action.success");
    }

    /**
     * Must be called before execute, since this service is the one passed into ReportDelegate.
     */
    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }
}
