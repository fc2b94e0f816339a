/*
 * Holds one row of an activity summary: a qmanager with its active monitor and alert counts and
 * its daily and hourly throughput, exposed through plain getters and setters.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Qmanager;

public class ActivitySummaryBean {

    private Qmanager qmanager;
    /**
     * The counts and throughputs are primitives, so a row whose setters were never called reports
     * 0 rather than null.
     */
    private long numOfActiveMonitors;
    private long numOfActiveAlerts;
    private double dailyThroughput;
    /**
     * The daily and hourly values are independent fields; neither is derived from the other here.
     */
    private double hourlyThroughput;

    public Qmanager getQmanager() {
        return qmanager;
    }

    public long getNumOfActiveMonitors() {
        return numOfActiveMonitors;
    }

    public long getNumOfActiveAlerts() {
        return numOfActiveAlerts;
    }

    public double getDailyThroughput() {
        return dailyThroughput;
    }

    public double getHourlyThroughput() {
        return hourlyThroughput;
    }

    public void setQmanager(Qmanager qmanager) {
        this.qmanager = qmanager;
    }

    public void setNumOfActiveMonitors(long numOfActiveMonitors) {
        this.numOfActiveMonitors = numOfActiveMonitors;
    }

    public void setNumOfActiveAlerts(long numOfActiveAlerts) {
        this.numOfActiveAlerts = numOfActiveAlerts;
    }

    public void setDailyThroughput(double dailyThroughput) {
        this.dailyThroughput = dailyThroughput;
    }

    public void setHourlyThroughput(double hourlyThroughput) {
        this.hourlyThroughput = hourlyThroughput;
    }
}
