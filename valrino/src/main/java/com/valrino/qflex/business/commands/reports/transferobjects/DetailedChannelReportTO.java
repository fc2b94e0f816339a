/*
 * Extends the channel report with chart data held as strings (bytes and buffers, each received and
 * sent, and messages), full and sampled channel statistics, and a date/time report flag.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.statistics.data.ChannelStatistics;

import java.util.Collections;
import java.util.List;

public class DetailedChannelReportTO extends ChannelReportTO {
    
    /**
     * The five chart strings are null until set; the setters store the value as given.
     */
    private String chartBytesReceived;
    private String chartBytesSent;
    private String chartBuffersReceived;
    private String chartBuffersSent;
    private String chartMessages;
    /**
     * Defaults to false when never set.
     */
    private boolean dateTimeReport;
    /**
     * Both statistics lists start as immutable empty lists, so getters return an empty list rather
     * than null; adding to the defaults throws UnsupportedOperationException, so replace the list
     * through the setter instead.
     */
    private List<ChannelStatistics> statistics = Collections.emptyList();
    private List<ChannelStatistics> sampledStatistics = Collections.emptyList();

    public String getChartBytesReceived() {
        return chartBytesReceived;
    }

    public String getChartBytesSent() {
        return chartBytesSent;
    }

    public String getChartBuffersReceived() {
        return chartBuffersReceived;
    }

    public String getChartBuffersSent() {
        return chartBuffersSent;
    }

    public String getChartMessages() {
        return chartMessages;
    }

    public boolean isDateTimeReport() {
        return dateTimeReport;
    }

    public List<ChannelStatistics> getStatistics() {
        return statistics;
    }

    public List<ChannelStatistics> getSampledStatistics() {
        return sampledStatistics;
    }

    public void setChartBytesReceived(String chartBytesReceived) {
        this.chartBytesReceived = chartBytesReceived;
    }

    public void setChartBytesSent(String chartBytesSent) {
        this.chartBytesSent = chartBytesSent;
    }

    public void setChartBuffersReceived(String chartBuffersReceived) {
        this.chartBuffersReceived = chartBuffersReceived;
    }

    public void setChartBuffersSent(String chartBuffersSent) {
        this.chartBuffersSent = chartBuffersSent;
    }

    public void setChartMessages(String chartMessages) {
        this.chartMessages = chartMessages;
    }

    public void setDateTimeReport(boolean dateTimeReport) {
        this.dateTimeReport = dateTimeReport;
    }

    public void setStatistics(List<ChannelStatistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * Stores the reference as passed; null is accepted and then returned by the getter.
     */
    public void setSampledStatistics(List<ChannelStatistics> sampledStatistics) {
        this.sampledStatistics = sampledStatistics;
    }
}
