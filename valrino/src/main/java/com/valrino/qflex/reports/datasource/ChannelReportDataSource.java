/*
 * Builds the detailed channel report. The delegate processes the transfer object for the channel,
 * five time series charts of sampled channel statistics are rendered onto it, and the template
 * produces the returned string. The string overload first parses the query into a new transfer
 * object and then continues with the object the delegate returns. The other overload renders the
 * object it was given.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.chart.producers.ChannelActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedChannelReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.qflex.statistics.data.ChannelStatistics;

import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * ChannelReportDataSource
 */
public class ChannelReportDataSource extends AbstractDataSource
        implements ReportDataSource<DetailedChannelReportTO> {

    @Override
    public String processRequest(long companyId, DetailedChannelReportTO to)
            throws QflexApplicationException {

        reportDelegate(companyId).processDetailedChannelReport(to);

        return makeReportDataStructures(to);
    }

    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {

        DetailedChannelReportTO to = parseQueryString(queryString);

        to = reportDelegate(companyId).processDetailedChannelReport(to);

        return makeReportDataStructures(to);
    }


    /**
     * Each chart is independent and has an empty title; a failed rendering leaves null for that
     * chart while the rest and the template still proceed.
     */
    private String makeReportDataStructures(final DetailedChannelReportTO to) {
        // --> 2
        // Sampled channel statistics for interactive charts
        to.setChartBytesReceived(createBytesReceivedChart(to));
        to.setChartBytesSent(createBytesSentChart(to));
        to.setChartBuffersReceived(createBuffersReceivedChart(to));
        to.setChartBuffersSent(createBuffersSentChart(to));
        to.setChartMessages(createMessagesChart(to));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    /**
     * Shared builder: the single series is keyed by the channel name, and the supplier picks which
     * metric of each sample is plotted between the start and end times. The y-axis key comes
     * before the x-axis key in the parameters, but the x label is passed first to the chart
     * helper.
     */
    private String createChannelChart(
            DetailedChannelReportTO to,
            String title,
            String labelKeyY,
            String labelKeyX,
            ToLongFunction<ChannelStatistics> supplier) {

        List<ChannelStatistics> channelStats = to.getSampledStatistics();

        // Read once so the series-key lambda returns the same name for every sample.
        String channelName = to.getChannel().getChannel_nm();

        return createTimeSeriesChart(
                new ChannelActivityProducer(
                        (chs) -> channelName,
                        channelStats,
                        to.getStartTime(),
                        to.getEndTime(),
                        supplier
                ).produceDataset(),
                new ChartRenderingContext()
                        .setTitle(title),
                getMessage(labelKeyX),
                getMessage(labelKeyY));
    }

    /**
     * All five charts use the same x-axis key and differ only in their y-axis key and metric
     * getter.
     */
    private String createBytesReceivedChart(DetailedChannelReportTO to) {
        return createChannelChart(
                to,
                "",
                "channelStats.chartProducerBytesReceived.y",
                "channelStats.chartProducerBytes.x",
                ChannelStatistics::getBytesReceived
                );
    }

    private String createBytesSentChart(DetailedChannelReportTO to) {
        return createChannelChart(
                to,
                "",
                "channelStats.chartProducerBytesSent.y",
                "channelStats.chartProducerBytes.x",
                ChannelStatistics::getBytesSent
        );
    }

    private String createBuffersReceivedChart(DetailedChannelReportTO to) {
        return createChannelChart(
                to,
                "",
                "channelStats.chartProducerBuffersReceived.y",
                "channelStats.chartProducerBytes.x",
                ChannelStatistics::getBuffersReceived
        );
    }

    private String createBuffersSentChart(DetailedChannelReportTO to) {
        return createChannelChart(
                to,
                "",
                "channelStats.chartProducerBuffersSent.y",
                "channelStats.chartProducerBytes.x",
                ChannelStatistics::getBuffersSent
        );
    }

    private String createMessagesChart(DetailedChannelReportTO to) {
        return createChannelChart(
                to,
                "",
                "channelStats.chartProducerMessages.y",
                "channelStats.chartProducerBytes.x",
                ChannelStatistics::getMessages
        );
    }

    /**
     * start_tm and end_tm are parsed in both modes but used only when report_by_datetime is true,
     * so a non-numeric value in either throws even in interval mode.
     */
    private DetailedChannelReportTO parseQueryString(String query) {
        final Map<String, String> params = parseQuery(query);

        final DetailedChannelReportTO to = new DetailedChannelReportTO();

        final boolean dateTimeReport = parseBoolean(params.get("report_by_datetime"));
        to.setDateTimeReport(dateTimeReport);

        final Long startTm = parseLong(params.get("start_tm"));
        final Long endTm = parseLong(params.get("end_tm"));

        if (dateTimeReport) {
            to.setStartTime(startTm);
            to.setEndTime(endTm);
        } else {
            // Interval mode: the window ends now and absent parts count as 0. For example,
            // interval_days=3 gives 3 × 86,400,000 = 259,200,000 ms back.
            final long endTime = System.currentTimeMillis();
            final int intervalMinutes = parseInt(params.get("interval_minutes"));
            final int intervalHours = parseInt(params.get("interval_hours"));
            final int intervalDays = parseInt(params.get("interval_days"));

            to.setEndTime(endTime);
            to.setStartTime(
                    endTime - ((intervalDays * 86400000L) + (intervalHours * 3600000L) + (intervalMinutes * 60000L)));
        }

        // channel_id is required; Long.valueOf throws NumberFormatException when it is absent or
        // not a number.
        to.setChannelId(Long.valueOf(params.get("channel_id")));

        return to;
    }

}
