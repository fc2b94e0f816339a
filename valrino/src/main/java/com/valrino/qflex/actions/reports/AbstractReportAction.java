/*
 * Base for report actions: turns request parameters into a start/end time range on a report
 * transfer object and renders JFreeChart datasets through an injected chart service.
 * extractReportParameters either takes explicit start_tm/end_tm values or derives a window ending
 * now from interval fields, and can mirror the result onto the request for the view. Both chart
 * helpers size each context from the overridable default getters and return null on failure, so
 * callers must handle a missing chart.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.chart.service.QflexChartService;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.IntervalXYDataset;

public abstract class AbstractReportAction extends QflexAction {

    /**
     * These sizes are applied to charts only through getDefaultChartWidth and
     * getDefaultChartHeight, so a subclass that overrides those getters changes the size.
     */
    protected static final int DEFAULT_CHART_WIDTH = 1400;
    protected static final int DEFAULT_CHART_HEIGHT = 450;

    private QflexChartService chartService;

    /**
     * Returns whether the request asked for an explicit datetime range, which tells the caller
     * which mode filled the TO.
     */
    protected boolean extractReportParameters(HttpServletRequest request, AbstractReportTO to, boolean exposeVars) {

        Long startTime = StrutsUtil.getLongParameter("start_tm", request);
        Long endTime = StrutsUtil.getLongParameter("end_tm", request);

        Long intervalDays = StrutsUtil.getLongParameter("interval_days", request);
        Long intervalHours = StrutsUtil.getLongParameter("interval_hours", request);
        Long intervalMinutes = StrutsUtil.getLongParameter("interval_minutes", request);

        boolean reportByDatetime = Boolean.parseBoolean(StrutsUtil.getParameter("report_by_datetime", request));

        // Interval mode ignores start_tm/end_tm and measures back from now, and an absent field
        // counts as zero. For example, 1 day, 2 hours and 30 minutes give 86400000 + 7200000 +
        // 1800000 = 95400000 ms before the current time.
        if (!reportByDatetime) {
            long intervalEndMillis = System.currentTimeMillis();
            long intervalStartMillis = intervalEndMillis -
                    ((intervalDays == null ? 0L : intervalDays) * 86400000L +
                            (intervalHours == null ? 0L : intervalHours) * 3600000L +
                            (intervalMinutes == null ? 0L : intervalMinutes) * 60000L);
            startTime = intervalStartMillis;
            endTime = intervalEndMillis;
        }

        to.setStartTime(startTime);
        to.setEndTime(endTime);

        // Interval fields are exposed only in interval mode, so the form can be redisplayed with
        // the same choices; report_by_datetime is exposed in both modes.
        if (exposeVars) {
            Date startDt = new Date(startTime);
            Date endDt = new Date(endTime);

            StrutsUtil.expose("start_dt", startDt, request);
            StrutsUtil.expose("end_dt", endDt, request);

            if (!reportByDatetime) {
                StrutsUtil.expose("interval_days", intervalDays, request);
                StrutsUtil.expose("interval_hours", intervalHours, request);
                StrutsUtil.expose("interval_minutes", intervalMinutes, request);
            }
            StrutsUtil.expose("report_by_datetime", reportByDatetime, request);
        }

        return reportByDatetime;
    }

    protected String createVerticalXYBarChart(IntervalXYDataset dataset, ChartRenderingContext context, String xAxisLabel, String yAxisLabel) {
        try {
            // The passed context is changed in place with the default size and a fresh random UUID
            // as session id on each call, so the caller's object keeps those values afterwards.
            return chartService.generateXYBarChart(dataset,
                    context.setHeight(getDefaultChartHeight()).setWidth(getDefaultChartWidth()).setSessionUuid(UUID.randomUUID().toString()),
                    xAxisLabel, yAxisLabel);
        }
        catch(Exception e) {
            QflexLoggerFactory.QFLEX_LOGGER.error("Unable to create chart: '" + context.getTitle(), e);
        }
        return null;
    }

    protected String createVerticalBarChart(CategoryDataset categoryDataset, ChartRenderingContext context, String xAxisLabel, String yAxisLabel) {
        try {
            return chartService.generateVerticalBarChart(categoryDataset,
                    context.setHeight(getDefaultChartHeight()).setWidth(getDefaultChartWidth()).setSessionUuid(UUID.randomUUID().toString()),
                    xAxisLabel, yAxisLabel);
        }
        catch(Exception e) {
            QflexLoggerFactory.QFLEX_LOGGER.error("Unable to create chart: " + context.getTitle(), e);
        }
        // When rendering throws, callers get null instead of an exception.
        return null;
    }

    public int getDefaultChartWidth() {
        return DEFAULT_CHART_WIDTH;
    }

    public int getDefaultChartHeight() {
        return DEFAULT_CHART_HEIGHT;
    }

    public void setChartService(QflexChartService chartService) {
        this.chartService = chartService;
    }

}
