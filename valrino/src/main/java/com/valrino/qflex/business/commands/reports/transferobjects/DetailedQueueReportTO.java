/*
 * Extends the queue report with chart data held as strings (throughput, high depth, time left,
 * messages in and out), queue idleness, full and sampled queue statistics, and a date/time report
 * flag. Every setter declared here returns this, so several can be chained in one expression.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.Collections;
import java.util.List;

public class DetailedQueueReportTO extends QueueReportTO {

    /**
     * The chart strings are null until set.
     */
    private String chartThroughput;
    private String chartHighDepth;
    private String chartTimeLeft;
    private String chartMsgIn;
    private String chartMsgOut;
    /**
     * The lists start as immutable empty lists: getters return an empty list rather than null, and
     * adding to the defaults throws UnsupportedOperationException.
     */
    private List<QueueStatsIdleness> idleness = Collections.emptyList();
    /**
     * Defaults to false.
     */
    private boolean dateTimeReport;
    private List<QueueStatistics> statistics = Collections.emptyList();
    private List<QueueStatistics> sampledStatistics = Collections.emptyList();

    public String getChartThroughput() {
        return chartThroughput;
    }

    public String getChartHighDepth() {
        return chartHighDepth;
    }

    public String getChartTimeLeft() {
        return chartTimeLeft;
    }

    public String getChartMsgIn() {
        return chartMsgIn;
    }

    public String getChartMsgOut() {
        return chartMsgOut;
    }

    public List<QueueStatsIdleness> getIdleness() {
        return idleness;
    }

    public boolean isDateTimeReport() {
        return dateTimeReport;
    }

    public List<QueueStatistics> getStatistics() {
        return statistics;
    }

    public List<QueueStatistics> getSampledStatistics() {
        return sampledStatistics;
    }

    /**
     * Returns this so calls chain, for example to.setChartThroughput(a).setChartMsgIn(b).
     */
    public DetailedQueueReportTO setChartThroughput(String chartThroughput) {
        this.chartThroughput = chartThroughput;
        return this;
    }

    public DetailedQueueReportTO setChartHighDepth(String chartHighDepth) {
        this.chartHighDepth = chartHighDepth;
        return this;
    }

    public DetailedQueueReportTO setChartTimeLeft(String chartTimeLeft) {
        this.chartTimeLeft = chartTimeLeft;
        return this;
    }

    public DetailedQueueReportTO setChartMsgIn(String chartMsgIn) {
        this.chartMsgIn = chartMsgIn;
        return this;
    }

    public DetailedQueueReportTO setChartMsgOut(String chartMsgOut) {
        this.chartMsgOut = chartMsgOut;
        return this;
    }

    /**
     * The given list is stored by reference; null is accepted.
     */
    public DetailedQueueReportTO setIdleness(List<QueueStatsIdleness> idleness) {
        this.idleness = idleness;
        return this;
    }

    public DetailedQueueReportTO setDateTimeReport(boolean dateTimeReport) {
        this.dateTimeReport = dateTimeReport;
        return this;
    }

    public DetailedQueueReportTO setStatistics(List<QueueStatistics> statistics) {
        this.statistics = statistics;
        return this;
    }

    /**
     * Stored separately from the full statistics; nothing here derives one list from the other.
     */
    public DetailedQueueReportTO setSampledStatistics(List<QueueStatistics> sampledStatistics) {
        this.sampledStatistics = sampledStatistics;
        return this;
    }
}
