/*
 * Holds the queue statistics for a current queue depth report of one qmanager, plus a flag for a
 * date/time report.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.Collections;
import java.util.List;

public class CurrentQueueDepthReportTO extends QmanagerReportTO {

    private boolean dateTimeReport;
    /**
     * Starts as an immutable empty list, so the getter never returns null until a setter passes
     * null.
     */
    private List<QueueStatistics> statistics = Collections.emptyList();

    public boolean isDateTimeReport() {
        return dateTimeReport;
    }

    public List<QueueStatistics> getStatistics() {
        return statistics;
    }

    public void setDateTimeReport(boolean dateTimeReport) {
        this.dateTimeReport = dateTimeReport;
    }

    public void setStatistics(List<QueueStatistics> statistics) {
        this.statistics = statistics;
    }
}
