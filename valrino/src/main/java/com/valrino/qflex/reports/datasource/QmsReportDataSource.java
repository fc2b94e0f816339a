/*
 * Builds a queue-manager activity report as a rendered template string. A request arrives either
 * as a filled transfer object or as a query string, which parseQueryString turns into one. Both
 * paths send it through the company's report delegate. The returned object gets three bar-chart
 * strings (total, messages in, messages out) before FreemarkerUtil renders it with the inherited
 * template file name. Each chart reads the same statistics summary beans and differs only in the
 * value picked from each bean.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.chart.producers.QmanagersActivityProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagersReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryBean;

import java.util.Map;

import org.jfree.data.category.CategoryDataset;

public class QmsReportDataSource extends AbstractDataSource implements ReportDataSource<QmanagersReportByTimeTO> {

    @Override
    public String processRequest(long companyId, QmanagersReportByTimeTO to) throws QflexApplicationException {
        // The delegate returns the transfer object used from here on, so the parameter is
        // reassigned, and the returned instance, not the one passed in, is what gets charted.
        to = reportDelegate(companyId).processQmanagersReportByTime(to);
        return makeReportDataStructures(to);

    }

    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {
        QmanagersReportByTimeTO to = parseQueryString(queryString);
        to = reportDelegate(companyId).processQmanagersReportByTime(to);
        return makeReportDataStructures(to);
    }

    /**
     * Reads report_by_datetime to choose the window mode. In the relative mode start_tm and end_tm
     * are never read, and the end time comes from the clock at parse time, so two parses of the
     * same string give different windows.
     */
    private QmanagersReportByTimeTO parseQueryString(String query) {
        Map<String, String> params = parseQuery(query);
        QmanagersReportByTimeTO to = new QmanagersReportByTimeTO();
        boolean dateTimeReport = parseBoolean(params.get("report_by_datetime"));
        to.setDateTimeReport(dateTimeReport);
        // A date-time report takes start_tm and end_tm as given. Otherwise the window ends now and
        // reaches back by the requested days, hours and minutes.
        if(dateTimeReport) {
            to.setStartTime(parseLong(params.get("start_tm")));
            to.setEndTime(parseLong(params.get("end_tm")));
        } else {
            int intervalMinutes = parseInt(params.get("interval_minutes"));
            int intervalHours = parseInt(params.get("interval_hours"));
            int intervalDays = parseInt(params.get("interval_days"));
            long endTm = System.currentTimeMillis();
            to.setEndTime(endTm);
            // The L suffixes keep the arithmetic in long. For example, 2 hours 30 minutes gives
            // 7,200,000 + 1,800,000 = 9,000,000 ms before the end time.
            to.setStartTime(endTm - (intervalDays * 86400000L + intervalHours * 3600000L + intervalMinutes * 60000L));
        }
        return to;
    }

    /**
     * All three chart setters run before the transform, so the object handed to the template
     * already carries every chart; the chained calls rely on each setter returning the transfer
     * object.
     */
    private String makeReportDataStructures(QmanagersReportByTimeTO to) {
        to.setChartThroughput(createThroughputChart(to)).
                setChartMsgIn(createMsgInChart(to)).
                setChartMsgOut(createMsgOutChart(to));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    private String createThroughputChart(QmanagersReportByTimeTO to) {
        CategoryDataset qmStatsDataset = new QmanagersActivityProducer(to.getStatisticsSummary().getBeans(),
                QmanagersStatsSummaryBean::getTotal).produceDataset();
        // Both axis labels are passed as empty strings, so only the title tells the three charts
        // apart.
        return createVerticalBarChart(qmStatsDataset, new ChartRenderingContext().setTitle("Qmanagers Throughput"), "", "");
    }

    private String createMsgInChart(QmanagersReportByTimeTO to) {
        CategoryDataset qmStatsDataset = new QmanagersActivityProducer(to.getStatisticsSummary().getBeans(),
                QmanagersStatsSummaryBean::getMsgIn).produceDataset();
        return createVerticalBarChart(qmStatsDataset, new ChartRenderingContext().setTitle("Qmanagers Messages In"), "", "");
    }

    private String createMsgOutChart(QmanagersReportByTimeTO to) {
        CategoryDataset qmStatsDataset = new QmanagersActivityProducer(to.getStatisticsSummary().getBeans(),
                QmanagersStatsSummaryBean::getMsgOut).produceDataset();
        return createVerticalBarChart(qmStatsDataset, new ChartRenderingContext().setTitle("Qmanagers Messages Out"), "", "");
    }


}
