/*
 * Carries the lists behind an activity summary report: daily application summaries, daily
 * summaries across qmanagers, daily and hourly summaries for a single qmanager, and per-qmanager
 * activity rows.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;

import java.util.Collections;
import java.util.List;

public class ActivitySummaryReportTO extends AbstractTransferObject {

    /**
     * Every list starts as Collections.emptyList(), so getters return an empty list instead of
     * null until a setter replaces it; that empty list is immutable, so adding to it throws
     * UnsupportedOperationException.
     */
    private List<ApplicationsStatsSummaryBean> dailyApplicationsSummary = Collections.emptyList();
    private List<QmanagersThroughputSummaryBean> dailyQmanagersSummary = Collections.emptyList();
    /**
     * These two lists are raw-typed, so their element type is not checked here and readers must
     * cast.
     */
    private List dailyQmanagerSummary = Collections.emptyList();
    private List hourlyQmanagerSummary = Collections.emptyList();
    private List<ActivitySummaryBean> activitySummary = Collections.emptyList();

    public List<ApplicationsStatsSummaryBean> getDailyApplicationsSummary() {
        return dailyApplicationsSummary;
    }

    public List<QmanagersThroughputSummaryBean> getDailyQmanagersSummary() {
        return dailyQmanagersSummary;
    }

    public List getDailyQmanagerSummary() {
        return dailyQmanagerSummary;
    }

    public List getHourlyQmanagerSummary() {
        return hourlyQmanagerSummary;
    }

    public List<ActivitySummaryBean> getActivitySummary() {
        return activitySummary;
    }

    /**
     * Setters store the given list as is; passing null makes the matching getter return null.
     */
    public void setDailyApplicationsSummary(List<ApplicationsStatsSummaryBean> dailyApplicationsSummary) {
        this.dailyApplicationsSummary = dailyApplicationsSummary;
    }

    public void setDailyQmanagersSummary(List<QmanagersThroughputSummaryBean> dailyQmanagersSummary) {
        this.dailyQmanagersSummary = dailyQmanagersSummary;
    }

    public void setDailyQmanagerSummary(List dailyQmanagerSummary) {
        this.dailyQmanagerSummary = dailyQmanagerSummary;
    }

    public void setHourlyQmanagerSummary(List hourlyQmanagerSummary) {
        this.hourlyQmanagerSummary = hourlyQmanagerSummary;
    }

    public void setActivitySummary(List<ActivitySummaryBean> activitySummary) {
        this.activitySummary = activitySummary;
    }
}
