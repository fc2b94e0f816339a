/*
 * Builds a detailed report for one queue as a rendered template string. A request arrives as a
 * transfer object or as a query string parsed into one, and either way the company's report
 * delegate fills it. Five time-series charts are then attached and FreemarkerUtil renders the
 * result. Every chart goes through createQueueChart with the same sampled statistics, time window
 * and idling filter, and differs only in its per-sample value function and the message keys for
 * its axis labels.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.chart.producers.IQflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QueueActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQueueReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToDoubleFunction;

public class QueueReportDataSource extends AbstractDataSource implements ReportDataSource<DetailedQueueReportTO> {

    @Override
    public String processRequest(long companyId, DetailedQueueReportTO to) throws QflexApplicationException {
        // The delegate's return value replaces the parameter, and only that returned object is
        // charted.
        to = reportDelegate(companyId).processDetailedQueueReport(to);
        return makeReportDataStructures(to);
    }

    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {
        DetailedQueueReportTO to = parseQueryString(queryString);
        to = reportDelegate(companyId).processDetailedQueueReport(to);
        return makeReportDataStructures(to);
    }

    private String makeReportDataStructures(DetailedQueueReportTO to) {
        // One filter built from the report's idleness setting is shared by all five charts, so
        // every chart applies the same filter.
        final IQflexIdlingFilter filter = new QflexIdlingFilter(to.getIdleness());
        to.setChartThroughput(createThroughputChart(to, filter)).
                setChartHighDepth(createHighDepthChart(to, filter)).
                setChartTimeLeft(createTimeLeftChart(to, filter)).
                setChartMsgIn(createMsgInChart(to, filter)).
                setChartMsgOut(createMsgOutChart(to, filter));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    /**
     * Passes an empty title; the parameters take the y key before the x key, and every caller
     * follows that order.
     */
    private String createQueueChartNoTitle(DetailedQueueReportTO to, String labelKeyY, String labelKeyX, IQflexIdlingFilter filter,
                                           ToDoubleFunction<QueueStatistics> supplier) {
        String title = "";
        return createQueueChart(to, title, labelKeyY, labelKeyX, filter, supplier);
    }

    private String createQueueChart(DetailedQueueReportTO to, String title, String labelKeyY, String labelKeyX, IQflexIdlingFilter filter,
                                    ToDoubleFunction<QueueStatistics> supplier) {
        final List<QueueStatistics> qstats = to.getSampledStatistics();

        // Falls back to Undefined when the report has no queue or the queue's name is null, since
        // Optional.map yields empty on a null result.
        String queueName = Optional.ofNullable(to.getQueue()).map(Queue::getQueue_nm).orElse("Undefined");
        // The key function ignores its sample and returns the one queue name, so every sample is
        // keyed to that name; the x label is passed before the y label to createTimeSeriesChart.
        return createTimeSeriesChart(new QueueActivityProducer(qs -> queueName,
                        supplier, qstats, to.getStartTime(), to.getEndTime(), filter).produceDataset(),
                new ChartRenderingContext().setTitle(title), getMessage(labelKeyX), getMessage(labelKeyY));
    }

    private String createMsgInChart(DetailedQueueReportTO to, IQflexIdlingFilter filter) {
        return createQueueChartNoTitle(to, "queueStats.chartProducerMsgIn.y", "queueStats.chartProducerMsgIn.x",
                filter, QueueStatistics::getMessagesIn);
    }

    private String createMsgOutChart(DetailedQueueReportTO to, IQflexIdlingFilter filter) {
        return createQueueChartNoTitle(to, "queueStats.chartProducerMsgOut.y", "queueStats.chartProducerMsgOut.x",
                filter, QueueStatistics::getMessagesOut);
    }

    private String createTimeLeftChart(DetailedQueueReportTO to, IQflexIdlingFilter filter) {
        // time left in seconds, 0 when unknown
        ToDoubleFunction<QueueStatistics> supplier = qs -> Optional.ofNullable(qs.getTimeLeftMs()).map(Long::doubleValue).map(d -> d / 1000.0).orElse(0.);
        return createQueueChartNoTitle(to, "queueStats.chartProducerTimeLeft.y", "queueStats.chartProducerTimeLeft.x",
                filter, supplier);
    }

    private String createHighDepthChart(DetailedQueueReportTO to, IQflexIdlingFilter filter) {
        return createQueueChartNoTitle(to, "queueStats.chartProducerHighDepth.y", "queueStats.chartProducerHighDepth.x",
                filter, QueueStatistics::getHighDepth);
    }

    private String createThroughputChart(DetailedQueueReportTO to, IQflexIdlingFilter filter) {
        // Casting the first operand makes the sum a double addition, so 40 in and 60 out give
        // 100.0.
        ToDoubleFunction<QueueStatistics> supplier = qs -> ((double) qs.getMessagesIn()) + qs.getMessagesOut();
        return createQueueChartNoTitle(to, "queueStats.chartProducerThroughput.y", "queueStats.chartProducerThroughput.x",
                filter, supplier);
    }

    /**
     * Both start_tm and end_tm are parsed in either mode but used only for a date-time report.
     * Otherwise the window ends at the current clock time and reaches back by days, hours and
     * minutes; for example, 1 day and 15 minutes gives 86,400,000 + 900,000 = 87,300,000 ms.
     */
    private DetailedQueueReportTO parseQueryString(String query) {
        Map<String, String> params = parseQuery(query);
        DetailedQueueReportTO to = new DetailedQueueReportTO();

        boolean dateTimeReport = parseBoolean(params.get("report_by_datetime"));
        to.setDateTimeReport(dateTimeReport);
        Long startTm = parseLong(params.get("start_tm"));
        Long endTm = parseLong(params.get("end_tm"));

        if(dateTimeReport) {
            to.setStartTime(startTm);
            to.setEndTime(endTm);
        } else {
            long endTime = System.currentTimeMillis();
            int intervalMinutes = parseInt(params.get("interval_minutes"));
            int intervalHours = parseInt(params.get("interval_hours"));
            int intervalDays = parseInt(params.get("interval_days"));
            to.setEndTime(endTime);
            to.setStartTime(endTime - (intervalDays * 86400000L + intervalHours * 3600000L + intervalMinutes * 60000L));
        }
        // The queue id is set in both modes, after the window is fixed.
        to.setQueue_id(parseLong(params.get("queue_id")));
        return to;
    }
}
