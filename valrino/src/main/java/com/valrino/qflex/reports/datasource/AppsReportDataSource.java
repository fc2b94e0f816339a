/*
 * Builds the per-application report. A ReportDelegate fills the transfer object with application
 * and detailed statistics, and the owning company is loaded. The preprocessor then prepares the
 * data, four charts are rendered onto the object, and the template turns it into the returned
 * string. Both processRequest overloads follow this path; the string one first builds the transfer
 * object from a query string. The same transfer object is carried through every step and updated
 * in place.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.actions.reports.ReportDataPreprocessor;
import com.valrino.qflex.business.chart.producers.ApplicationActivityProducer;
import com.valrino.qflex.business.chart.producers.ApplicationMsgInActivityBarProducer;
import com.valrino.qflex.business.chart.producers.ApplicationMsgOutActivityBarProducer;
import com.valrino.qflex.business.chart.producers.ApplicationThroughputActivityBarProducer;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.reports.ReportDataSource;
import com.valrino.qflex.statistics.data.ApplicationStatsBean;
import com.valrino.qflex.util.ErrorConstants;

import java.util.Map;

import org.valrino.api.command.CommandException;

/**
 * AppsReportDataSource
 */
public class AppsReportDataSource extends AbstractDataSource
        implements ReportDataSource<ApplicationReportByTimeTO> {

    /**
     * DAO obtained once when the instance is constructed, used only to look up the owning company.
     */
    private final CompanyDAO companyDao = DaoFactory.getCompanyDao();

    /**
     * The two delegate calls run in this order on the same object, and everything after them reads
     * what is set on it. findCompany is evaluated as an argument before makeReportDataStructures
     * runs, so a lookup failure stops the report before any chart is rendered.
     */
    @Override
    public String processRequest(long companyId, ApplicationReportByTimeTO to) throws QflexApplicationException {
        // --> 1
        // App Report
        reportDelegate(companyId).processApplicationReportByTime(to);

        // --> 2
        // App Detailed Report
        reportDelegate(companyId).processDetailedApplicationReport(to);

        // --> 3
        return makeReportDataStructures(to, findCompany(to));
    }

    /**
     * Same steps as the transfer object overload after parsing. Parse failures such as a missing
     * application_id surface as NumberFormatException, not QflexApplicationException.
     */
    @Override
    public String processRequest(long companyId, String queryString) throws QflexApplicationException {
        final ApplicationReportByTimeTO to = parseQueryString(queryString);
        // --> 1
        // App Report
        reportDelegate(companyId).processApplicationReportByTime(to);

        // --> 2
        // App Detailed Report
        reportDelegate(companyId).processDetailedApplicationReport(to);

        return makeReportDataStructures(to, findCompany(to));

    }

    /**
     * There are two modes. With report_by_datetime=true, the window comes from start_tm and
     * end_tm, each left null if absent. Otherwise the window ends now and reaches back by the
     * interval parts. For example, interval_days=1, interval_hours=2 and interval_minutes=30 give
     * 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms before now.
     */
    private ApplicationReportByTimeTO parseQueryString(String query) {
        final Map<String, String> params = parseQuery(query);

        final ApplicationReportByTimeTO to = new ApplicationReportByTimeTO();
        final boolean reportByDateTime = parseBoolean(params.get("report_by_datetime"));
        to.setDateTimeReport(reportByDateTime);

        if (reportByDateTime) {
            to.setStartTime(parseLong(params.get("start_tm")));
            to.setEndTime(parseLong(params.get("end_tm")));
        } else {
            final int intervalMinutes = parseInt(params.get("interval_minutes"));
            final int intervalHours = parseInt(params.get("interval_hours"));
            final int intervalDays = parseInt(params.get("interval_days"));
            final long endTime = System.currentTimeMillis();
            to.setEndTime(endTime);
            // The long literals force long arithmetic, so large day counts do not overflow int;
            // with no interval parts at all, start equals end.
            to.setStartTime(endTime - ((intervalHours * 3600000L) + (intervalMinutes * 60000L) + (intervalDays * 86400000L)));
        }

        // application_id is required; Long.parseLong throws NumberFormatException when it is
        // missing or not a number.
        to.setApplication_id(Long.parseLong(params.get("application_id")));

        return to;
    }

    /**
     * Preprocessing runs first, then each chart is built from the object and stored on it. A chart
     * whose rendering fails is stored as null, and the template still renders.
     */
    private String makeReportDataStructures(ApplicationReportByTimeTO to, Company comp) {
        // --> 3
        // Prepare application statistics result for display in UI
        ReportDataPreprocessor.processDetailedApplicationReportData(to);

        // --> 4
        // create detailed application chart
        to
                .setCompany(comp)
                .setChartMsgIn(createMsgInChart(to))
                .setChartMsgOut(createMsgOutChart(to))
                .setChartThroughput(createThroughputChart(to))
                .setChartTotalThroughput(createTotalThroughputChart(to));

        return FreemarkerUtil.transform(to, templateFileName);
    }

    /**
     * The three bar charts share this shape: the title is the application name plus a localized
     * suffix, the dataset comes from the statistics summary beans, and the x-axis key is common.
     * Only the producer and the y-axis key differ.
     */
    private String createMsgInChart(ApplicationReportByTimeTO to) {

        String title = String.format("%s %s",
                to.getApplication().getApplication_nm(),
                getMessage("applicationDetailStats.chartProducer.msgin.title"));

        return createVerticalBarChart(
                new ApplicationMsgInActivityBarProducer(to.getStatisticsSummary().getBeans()).produceDataset(),
                new ChartRenderingContext()
                        .setTitle(title),

                getMessage("applicationDetailStats.barChartProducer.x"),
                getMessage("applicationDetailStats.barChartProducerMsgIn.y")
        );
    }

    private String createMsgOutChart(ApplicationReportByTimeTO to) {

        String title = String.format("%s %s",
                to.getApplication().getApplication_nm(),
                getMessage("applicationDetailStats.chartProducer.msgout.title"));

        return createVerticalBarChart(
                new ApplicationMsgOutActivityBarProducer(to.getStatisticsSummary().getBeans()).produceDataset(),
                new ChartRenderingContext()
                        .setTitle(title),
                getMessage("applicationDetailStats.barChartProducer.x"),
                getMessage("applicationDetailStats.barChartProducerMsgOut.y")
        );
    }

    private String createThroughputChart(ApplicationReportByTimeTO to) {

        String title = String.format("%s %s",
                to.getApplication().getApplication_nm(),
                getMessage("applicationDetailStats.chartProducer.throughput.title"));

        return createVerticalBarChart(
                new ApplicationThroughputActivityBarProducer(to.getStatisticsSummary().getBeans()).produceDataset(),
                new ChartRenderingContext()
                        .setTitle(title),
                getMessage("applicationDetailStats.barChartProducer.x"),
                getMessage("applicationDetailStats.barChartProducerThroughput.y")
        );
    }

    /**
     * Unlike the bar charts, this one plots sampled statistics over the report window as an
     * interval XY series with the fixed key 'Throughput', taking each bean's throughput value.
     */
    private String createTotalThroughputChart(ApplicationReportByTimeTO to) {

        String title = String.format("%s %s",
                to.getApplication().getApplication_nm(),
                getMessage("applicationDetailStats.chartProducer.total.throughput.title"));


        return createVerticalXYBarChart(
                new ApplicationActivityProducer(
                        (asb) -> "Throughput",
                        ApplicationStatsBean::getThroughput,
                        to.getSampledStatistics(),
                        to.getStartTime(),
                        to.getEndTime()).produceDataset(),
                new ChartRenderingContext()
                        .setTitle(title),
                getMessage("applicationDetailStats.chartProducerThroughput.x"),
                getMessage("applicationDetailStats.barChartProducerThroughput.y")
        );
    }

    /**
     * Reads to.getApplication(), so it must run after the delegate calls have filled it. A
     * CommandException becomes a QflexApplicationException whose error number depends on the
     * report mode and whose only argument is the application id.
     */
    private Company findCompany(ApplicationReportByTimeTO to) throws QflexApplicationException {
        try {
            return companyDao.findByPK(to.getApplication().getCompany_id());
        } catch (CommandException ce) {
            int errorNum = ErrorConstants.PROCESS_APP_REPORT_BY_DATETIME_REPORT_ERROR;
            if (!to.isDateTimeReport())
                errorNum = ErrorConstants.PROCESS_APP_REPORT_BY_INTERVAL_REPORT_ERROR;

            throw new QflexApplicationException(
                    errorNum,
                    new String[]{String.valueOf(to.getApplication_id())},
                    ce);
        }
    }
}
