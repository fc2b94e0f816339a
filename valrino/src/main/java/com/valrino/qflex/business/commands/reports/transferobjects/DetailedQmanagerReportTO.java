/*
 * Extends the qmanager report with queue idleness entries, full and sampled qmanager statistics,
 * and a date/time report flag.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.data.QmanagerStatistics;

import java.util.Collections;
import java.util.List;

public class DetailedQmanagerReportTO extends QmanagerReportTO {

    /**
     * The idleness and statistics lists default to immutable empty lists, so getters give an empty
     * list rather than null until a setter replaces it.
     */
    private List<QueueStatsIdleness> idleness = Collections.emptyList();
    /**
     * Defaults to false.
     */
    private boolean dateTimeReport;
    private List<QmanagerStatistics> statistics = Collections.emptyList();
    private List<QmanagerStatistics> sampledStatistics = Collections.emptyList();

    public List<QueueStatsIdleness> getIdleness() {
        return idleness;
    }

    public boolean isDateTimeReport() {
        return dateTimeReport;
    }

    public List<QmanagerStatistics> getStatistics() {
        return statistics;
    }

    public List<QmanagerStatistics> getSampledStatistics() {
        return sampledStatistics;
    }

    public void setIdleness(List<QueueStatsIdleness> idleness) {
        this.idleness = idleness;
    }

    public void setDateTimeReport(boolean dateTimeReport) {
        this.dateTimeReport = dateTimeReport;
    }

    public void setStatistics(List<QmanagerStatistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * The sampled and full lists are set separately and not kept in step.
     */
    public void setSampledStatistics(List<QmanagerStatistics> sampledStatistics) {
        this.sampledStatistics = sampledStatistics;
    }
}
