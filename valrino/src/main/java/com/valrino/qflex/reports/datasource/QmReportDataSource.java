/*
 * Builds the queue manager report. The delegate processes the transfer object for the queue
 * manager and any requested queues. An idling filter built from the object's idleness is then
 * shared by three interval XY bar charts of sampled statistics, and the template renders the
 * result. The string overload first parses the queue manager id, time window and queue ids from
 * the query. Both overloads continue with the object the delegate returns.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.chart.producers.IQflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QmanagerActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.qflex.statistics.data.QmanagerStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jfree.data.xy.IntervalXYDataset;

/**
 * Queue manager report data source implementation
 */
public class QmReportDataSource extends AbstractDataSource implements
        ReportDataSource<QmanagerReportByTimeTO> {

    @Override
    public String processRequest(long companyId, QmanagerReportByTimeTO to) throws QflexApplicationException {
        // --> 0
        to = reportDelegate(companyId).processQmanagerReportByTime(to);
        // --> 1
        return makeReportDataStructures(to);
    }

    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {
        QmanagerReportByTimeTO to = parseQueryString(queryString);
        // --> 0
        to = reportDelegate(companyId).processQmanagerReportByTime(to);

        // --> 1
        return makeReportDataStructures(to);
    }

    /**
     * The filter is created once here so the throughput, incoming and outgoing charts apply the
     * same idleness setting; any chart that fails to render is stored as null.
     */
    private String makeReportDataStructures(QmanagerReportByTimeTO to) {
        final IQflexIdlingFilter filter = new QflexIdlingFilter(to.getIdleness());

        // --> 2
        // Sampled statistics for interactive charts
        to.setChartThroughput(createThroughputChart(to, filter))
                .setChartMsgIn(createMsgInChart(to, filter))
                .setChartMsgOut(createMsgOutChart(to, filter));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    /**
     * qmanager_id is read with parseLong, so an absent value gives null rather than an error.
     */
    private QmanagerReportByTimeTO parseQueryString(String query) {
        final Map<String, String> params = parseQuery(query);

        final QmanagerReportByTimeTO to = new QmanagerReportByTimeTO();

        to.setQmanager_id(parseLong(params.get("qmanager_id")));
        final boolean reportByDateTime = parseBoolean(params.get("report_by_datetime"));
        to.setDateTimeReport(reportByDateTime);

        if (reportByDateTime) {
            to.setStartTime(parseLong(params.get("start_tm")));
            to.setEndTime(parseLong(params.get("end_tm")));
        } else {
            final long endTime = System.currentTimeMillis();
            final int intervalDays = parseInt(params.get("interval_days"));
            final int intervalHours = parseInt(params.get("interval_hours"));
            final int intervalMinutes = parseInt(params.get("interval_minutes"));
            to.setEndTime(endTime);
            // For example, interval_minutes=45 alone gives 45 × 60,000 = 2,700,000 ms before now;
            // the long literals keep the sum from overflowing int.
            to.setStartTime(endTime - (
                    (intervalHours * 3600000L) +
                            (intervalMinutes * 60000L) +
                            (intervalDays * 86400000L)
            ));
        }

        // read request string
        final String queueIds = params.get("queue_ids");
        // parseQuery joins repeated queue_ids values with '&', so splitting here recovers each id;
        // for example, 'queue_ids=4&queue_ids=7' becomes 4 and 7. Each id must parse as a long or
        // NumberFormatException is thrown, and with no queue_ids the ids stay unset.
        if (queueIds != null) {
            final String[] ids = queueIds.split("&");
            final List<Long> idss = new ArrayList<>(ids.length);
            for (final String item : ids) {
                idss.add(Long.parseLong(item));
            }
            // Both branches copy every parsed id, including -1, into a Long array in request
            // order.
            if (idss.contains(-1L)) {
                to.setQueue_ids(idss.toArray(new Long[0]));
            } else {
                to.setQueue_ids(idss.toArray(new Long[idss.size()]));
            }
        }

        return to;
    }

    /**
     * The three chart methods differ only in series key, metric getter and label keys. Each one
     * feeds sampled statistics over the report window through the idling filter and titles the
     * chart with the queue manager alias plus a shared localized suffix. They are protected, so a
     * subclass can replace a single chart.
     */
    protected String createThroughputChart(final QmanagerReportByTimeTO to, final IQflexIdlingFilter filter) {
        final IntervalXYDataset qmanagerThroughputDataset =
                new QmanagerActivityProducer(
                        (qs) -> "Throughput",
                        QmanagerStatistics::getThroughput,
                        to.getSampledStatistics(),
                        to.getStartTime(),
                        to.getEndTime(),
                        filter).produceDataset();

        return createVerticalXYBarChart(
                qmanagerThroughputDataset,
                new ChartRenderingContext()
                        .setTitle(String.format("%s %s",
                                to.getQmanager().getQmanager_alias(),
                                getMessage("qmanagerDetailStats.chartProducer.title"))),
                getMessage("qmanagerDetailStats.chartProducerThroughput.x"),
                getMessage("qmanagerDetailStats.chartProducerThroughput.y"));
    }

    protected String createMsgInChart(final QmanagerReportByTimeTO to, final IQflexIdlingFilter filter) {
        final IntervalXYDataset qmanagerMsgInDataset =
                new QmanagerActivityProducer(
                        (qs) -> "Incoming Messages",
                        QmanagerStatistics::getMessagesIn,
                        to.getSampledStatistics(),
                        to.getStartTime(),
                        to.getEndTime(),
                        filter).produceDataset();

        return createVerticalXYBarChart(
                qmanagerMsgInDataset,
                new ChartRenderingContext()
                        .setTitle(String.format("%s %s",
                                to.getQmanager().getQmanager_alias(),
                                getMessage("qmanagerDetailStats.chartProducer.title"))),
                getMessage("qmanagerDetailStats.chartProducerMsgIn.x"),
                getMessage("qmanagerDetailStats.chartProducerMsgIn.y"));
    }

    protected String createMsgOutChart(final QmanagerReportByTimeTO to, final IQflexIdlingFilter filter) {
        final IntervalXYDataset qmanagerMsgOutDataset =
                new QmanagerActivityProducer(
                        (qs) -> "Outgoing Messages",
                        QmanagerStatistics::getMessagesOut,
                        to.getSampledStatistics(),
                        to.getStartTime(),
                        to.getEndTime(),
                        filter).produceDataset();

        return createVerticalXYBarChart(
                qmanagerMsgOutDataset,
                new ChartRenderingContext()
                        .setTitle(String.format("%s %s",
                                to.getQmanager().getQmanager_alias(),
                                getMessage("qmanagerDetailStats.chartProducer.title"))),
                getMessage("qmanagerDetailStats.chartProducerMsgOut.x"),
                getMessage("qmanagerDetailStats.chartProducerMsgOut.y"));
    }

}
