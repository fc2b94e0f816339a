/*
 * Carries a multi-application report: the ids of the applications chosen, the report, a combined
 * statistics summary and a flag for a date/time report.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Report;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryManagerBean;

public class ApplicationsReportByTimeTO extends AbstractReportTO {

    private ApplicationsStatsSummaryManagerBean statisticsSummary;
    /**
     * A primitive boolean, so it defaults to false when never set.
     */
    private boolean dateTimeReport;
    private Long[] application_ids;
    private Report report;

    public ApplicationsStatsSummaryManagerBean getStatisticsSummary() {
        return statisticsSummary;
    }

    public boolean isDateTimeReport() {
        return dateTimeReport;
    }

    public Long[] getApplication_ids() {
        return application_ids;
    }

    public Report getReport() {
        return report;
    }

    public void setStatisticsSummary(ApplicationsStatsSummaryManagerBean statisticsSummary) {
        this.statisticsSummary = statisticsSummary;
    }

    public void setDateTimeReport(boolean dateTimeReport) {
        this.dateTimeReport = dateTimeReport;
    }

    /**
     * The array is kept by reference, not copied, and it is null until set.
     */
    public void setApplication_ids(Long[] application_ids) {
        this.application_ids = application_ids;
    }

    public void setReport(Report report) {
        this.report = report;
    }
}
