/*
 * Provides shared helpers for the report data sources. They split a URL-style query into a
 * key/value map, parse optional numbers and flags, look up US-English messages, build a
 * ReportDelegate for a company, and render JFreeChart datasets through the chart service.
 * Collaborators are injected through the public setters. Every chart helper passes the caller's
 * rendering context through setHeight, setWidth, setSessionUuid and setColorSchemaName, using the
 * default size, a new random UUID and the default schema. It then returns the chart service's
 * string result, or logs and returns null if rendering throws.
 */
package com.valrino.qflex.reports.datasource;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.chart.service.QflexChartService;
import com.valrino.qflex.chart.service.storage.Storage;
import com.valrino.qflex.report.ReportService;
import com.valrino.qflex.scheduling.MailReportSchedulerService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.springframework.context.support.ResourceBundleMessageSource;

import static com.valrino.qflex.util.QflexLoggerFactory.QFLEX_LOGGER;

/**
 * Abstract ReportDataSource implementation
 */
public abstract class AbstractDataSource {

    /**
     * Name of the template that subclasses hand to FreemarkerUtil.transform; it is set through
     * setTemplateFileName.
     */
    protected String templateFileName;

    /**
     * Injected collaborators; each stays null until its setter is called.
     */
    protected ReportService reportService;
    protected Storage storage;
    protected ResourceBundleMessageSource resourceBundle;
    /**
     * This field is private, so subclasses reach the chart service only through the chart helpers
     * below.
     */
    private QflexChartService qflexChartService;
    protected MailReportSchedulerService mailReportSchedulerService;

    /**
     * Base chart size, returned by getDefaultChartWidth and getDefaultChartHeight unless a
     * subclass overrides those getters.
     */
    protected static final int DEFAULT_CHART_WIDTH = 1400;
    protected static final int DEFAULT_CHART_HEIGHT = 450;

    /**
     * Splits on '&' and then on '='. It keeps only segments that split into exactly two parts, so
     * 'flag', 'a=' and 'a=b=c' are dropped, while blank segments are skipped. Values are not
     * URL-decoded, and a null query throws NullPointerException.
     */
    protected Map<String, String> parseQuery(String query) {
        final String[] pairs = query.split("&");
        final Map<String, String> rv = new HashMap<>();
        for (final String pair : pairs) {
            if (pair.trim().length() > 0) {
                final String[] data = pair.split("=");
                if (data.length == 2) {
                    // A repeated key accumulates its values instead of overwriting them, joined
                    // with '&' in query order. For example, 'id=1&id=2&x=5' gives {id=1&2, x=5},
                    // which callers split again.
                    if (rv.containsKey(data[0])) {
                        final StringBuilder obj = new StringBuilder(rv.get(data[0]));
                        obj.append("&").append(data[1]);
                        rv.put(data[0], obj.toString());
                    } else
                        rv.put(data[0], data[1]);
                }
            }
        }
        return rv;
    }

    /**
     * Renders an interval XY dataset with generateXYBarChart. Any exception, including one from a
     * chart service that was never set, is logged and turned into a null result.
     */
    protected String createVerticalXYBarChart(
            IntervalXYDataset dataset,
            ChartRenderingContext context,
            String xAxisLabel,
            String yAxisLabel) {
        try {
            return qflexChartService.generateXYBarChart(
                    dataset,
                    context
                            .setHeight(getDefaultChartHeight())
                            .setWidth(getDefaultChartWidth())
                            .setSessionUuid(UUID.randomUUID().toString())
                            .setColorSchemaName(getDefaultColorSchema()),
                    xAxisLabel,
                    yAxisLabel);
        } catch (Exception e) {
            QFLEX_LOGGER.error("Unable to create chart: '" + context.getTitle(), e);
            return null;
        }

    }

    /**
     * Same flow for a category dataset, rendered with generateVerticalBarChart; it returns null on
     * failure.
     */
    protected String createVerticalBarChart(
            CategoryDataset categoryDataset,
            ChartRenderingContext context,
            String xAxisLabel,
            String yAxisLabel) {
        try {
            return qflexChartService.generateVerticalBarChart(
                    categoryDataset,
                    context.setHeight(getDefaultChartHeight())
                            .setWidth(getDefaultChartWidth())
                            .setSessionUuid(UUID.randomUUID().toString())
                            .setColorSchemaName(getDefaultColorSchema()),
                    xAxisLabel,
                    yAxisLabel);
        } catch (Exception e) {
            QFLEX_LOGGER.error("Unable to create chart: " + context.getTitle(), e);
            return null;
        }

    }

    /**
     * Renders the XY dataset through the chart service's time series generator with the shared
     * defaults; it returns null on failure.
     */
    protected String createVerticalXYChart(
            XYDataset dataset,
            ChartRenderingContext context,
            String xAxisLabel,
            String yAxisLabel) {
        try {
            return qflexChartService.generateTimeSeriesChart(
                    dataset,
                    context.setHeight(getDefaultChartHeight())
                            .setWidth(getDefaultChartWidth())
                            .setSessionUuid(UUID.randomUUID().toString())
                            .setColorSchemaName(getDefaultColorSchema()),
                    xAxisLabel,
                    yAxisLabel);
        } catch (Exception e) {
            QFLEX_LOGGER.error("Unable to create chart: '" + context.getTitle(), e);
            return null;
        }
    }

    /**
     * Time series chart for an XY dataset, such as one built from sampled statistics between a
     * start and end time; it returns null on failure.
     */
    protected String createTimeSeriesChart(
            XYDataset dataset,
            ChartRenderingContext context,
            String xAxisLabel,
            String yAxisLabel) {
        try {
            return qflexChartService.generateTimeSeriesChart(
                    dataset,
                    context.setHeight(getDefaultChartHeight())
                            .setWidth(getDefaultChartWidth())
                            .setSessionUuid(UUID.randomUUID().toString())
                            .setColorSchemaName(getDefaultColorSchema()),
                    xAxisLabel,
                    yAxisLabel);
        } catch (Exception e) {
            QFLEX_LOGGER.error("Unable to create chart: '" + context.getTitle(), e);
            return null;
        }
    }

    /**
     * Interval XY dataset rendered with generateXYBarChart and the shared defaults; it returns
     * null on failure.
     */
    protected String createXYBarChart(
            IntervalXYDataset dataset,
            ChartRenderingContext context,
            String xAxisLabel,
            String yAxisLabel) {
        try {
            return qflexChartService.generateXYBarChart(
                    dataset,
                    context.setHeight(getDefaultChartHeight())
                            .setWidth(getDefaultChartWidth())
                            .setSessionUuid(UUID.randomUUID().toString())
                            .setColorSchemaName(getDefaultColorSchema()),
                    xAxisLabel,
                    yAxisLabel);
        } catch (Exception e) {
            QFLEX_LOGGER.error("Unable to create chart: '" + context.getTitle(), e);
            return null;
        }
    }

    /**
     * Overridable hooks read by every chart helper; the base class yields 1400 by 450 and the
     * schema name 'default'.
     */
    protected int getDefaultChartWidth() {
        return DEFAULT_CHART_WIDTH;
    }

    protected int getDefaultChartHeight() {
        return DEFAULT_CHART_HEIGHT;
    }

    protected String getDefaultColorSchema() {
        return "default";
    }

    /**
     * A null input gives null instead of an exception, so an absent query parameter leaves its
     * field unset. Non-numeric text still throws NumberFormatException.
     */
    protected Long parseLong(String obj) {
        return Optional.ofNullable(obj)
                .map(Long::parseLong).orElse(null);
    }

    /**
     * An absent value becomes 0, so a missing interval part adds nothing to the time window.
     * Non-numeric text throws NumberFormatException.
     */
    protected int parseInt(String obj) {
        return Optional.ofNullable(obj)
                .map(Integer::parseInt).orElse(0);
    }

    /**
     * Null gives false, and so does any text other than 'true' in any letter case; for example,
     * 'yes' and '1' both read as false.
     */
    protected boolean parseBoolean(String obj) {
        return Optional.ofNullable(obj)
                .map(Boolean::valueOf).orElse(false);
    }

    /**
     * Messages are always resolved for Locale.US; the varargs overload below fills the message
     * placeholders from args.
     */
    protected String getMessage(String key) {
        return resourceBundle.getMessage(key, null, Locale.US);
    }

    protected String getMessage(String key, Object... args) {
        return resourceBundle.getMessage(key, args, Locale.US);
    }

    /**
     * Builds a new ReportDelegate on every call, scoped to the company and acting as the anonymous
     * user, with the mail report scheduler service.
     */
    protected ReportDelegate reportDelegate(long companyId) {
        return new ReportDelegate(companyId, mailReportSchedulerService, QflexUser.QFLEX_ANON_USER);
    }

    /**
     * Setter injection points. If no resource bundle was set, getMessage throws, unlike the chart
     * helpers, which catch their failure.
     */
    public void setQflexChartService(QflexChartService qflexChartService) {
        this.qflexChartService = qflexChartService;
    }

    public void setResourceBundle(ResourceBundleMessageSource resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }

    public void setTemplateFileName(String templateFileName) {
        this.templateFileName = templateFileName;
    }

    public void setReportService(ReportService reportService) {
        this.reportService = reportService;
    }
}
