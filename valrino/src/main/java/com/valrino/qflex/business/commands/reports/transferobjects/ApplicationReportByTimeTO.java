/*
 * Extends the detailed single-application report with chart data held as strings, the company and
 * report being shown, a statistics summary for the application and a set of destination ids. The
 * setters declared here return this so they can be chained, while the setters inherited from the
 * parent classes return void and cannot be chained.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryManagerBean;

public class ApplicationReportByTimeTO extends DetailedApplicationReportTO {

    /**
     * The chart fields have no default and stay null until set.
     */
    private String chartMsgIn;
    private String chartMsgOut;
    private String chartThroughput;
    private String chartTotalThroughput;
    private Company company;
    private ApplicationStatsSummaryManagerBean statisticsSummary;
    private Report report;
    /**
     * Destination ids are boxed Longs, so individual entries may be null.
     */
    private Long[] destination_ids;

    public String getChartMsgIn() {
        return chartMsgIn;
    }

    public String getChartMsgOut() {
        return chartMsgOut;
    }

    public String getChartThroughput() {
        return chartThroughput;
    }

    public String getChartTotalThroughput() {
        return chartTotalThroughput;
    }

    public Company getCompany() {
        return company;
    }

    public ApplicationStatsSummaryManagerBean getStatisticsSummary() {
        return statisticsSummary;
    }

    public Report getReport() {
        return report;
    }

    public Long[] getDestination_ids() {
        return destination_ids;
    }

    public ApplicationReportByTimeTO setChartMsgIn(String chartMsgIn) {
        this.chartMsgIn = chartMsgIn;
        return this;
    }

    public ApplicationReportByTimeTO setChartMsgOut(String chartMsgOut) {
        this.chartMsgOut = chartMsgOut;
        return this;
    }

    public ApplicationReportByTimeTO setChartThroughput(String chartThroughput) {
        this.chartThroughput = chartThroughput;
        return this;
    }

    public ApplicationReportByTimeTO setChartTotalThroughput(String chartTotalThroughput) {
        this.chartTotalThroughput = chartTotalThroughput;
        return this;
    }

    public ApplicationReportByTimeTO setCompany(Company company) {
        this.company = company;
        return this;
    }

    public ApplicationReportByTimeTO setStatisticsSummary(ApplicationStatsSummaryManagerBean statisticsSummary) {
        this.statisticsSummary = statisticsSummary;
        return this;
    }

    public ApplicationReportByTimeTO setReport(Report report) {
        this.report = report;
        return this;
    }

    /**
     * The array reference is stored without copying, so later changes to the caller's array show
     * through getDestination_ids.
     */
    public ApplicationReportByTimeTO setDestination_ids(Long[] destination_ids) {
        this.destination_ids = destination_ids;
        return this;
    }
}
