/*
 * Extends the application report with full and sampled statistics lists and a date/time report
 * flag.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.statistics.data.ApplicationStatsBean;

import java.util.Collections;
import java.util.List;

public class DetailedApplicationReportTO extends ApplicationReportTO {

    private boolean dateTimeReport;
    /**
     * Both lists start as immutable empty lists, so readers can iterate them without a null check;
     * adding to those defaults throws UnsupportedOperationException.
     */
    private List<ApplicationStatsBean> statistics = Collections.emptyList();
    private List<ApplicationStatsBean> sampledStatistics = Collections.emptyList();

    public boolean isDateTimeReport() {
        return dateTimeReport;
    }

    public List<ApplicationStatsBean> getStatistics() {
        return statistics;
    }

    public List<ApplicationStatsBean> getSampledStatistics() {
        return sampledStatistics;
    }

    public void setDateTimeReport(boolean dateTimeReport) {
        this.dateTimeReport = dateTimeReport;
    }

    public void setStatistics(List<ApplicationStatsBean> statistics) {
        this.statistics = statistics;
    }

    /**
     * The sampled list is stored apart from the full list; nothing here derives one from the
     * other.
     */
    public void setSampledStatistics(List<ApplicationStatsBean> sampledStatistics) {
        this.sampledStatistics = sampledStatistics;
    }
}
