/*
 * Extends the detailed qmanager report with a channel statistics summary, the report being shown
 * and the chosen channel ids.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Report;
import com.valrino.qflex.statistics.data.QmanagerChannelStatsSummaryBean;

public class QmanagerChannelReportByTimeTO extends DetailedQmanagerReportTO {

    private QmanagerChannelStatsSummaryBean statisticsSummary;
    private Report report;
    /**
     * Channel ids are held as strings, unlike the Long ids used in other report objects, and the
     * array is null until set.
     */
    private String[] channel_ids;

    public QmanagerChannelStatsSummaryBean getStatisticsSummary() {
        return statisticsSummary;
    }

    public Report getReport() {
        return report;
    }

    public String[] getChannel_ids() {
        return channel_ids;
    }

    public void setStatisticsSummary(QmanagerChannelStatsSummaryBean statisticsSummary) {
        this.statisticsSummary = statisticsSummary;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * The array is stored by reference, not copied.
     */
    public void setChannel_ids(String[] channel_ids) {
        this.channel_ids = channel_ids;
    }
}
