/*
 * Alert view request that adds only an optional Long for the end time of the last occurrence, null
 * until set.
 */
package com.valrino.qflex.statistics.request.alert;

public class ViewAlertsTO extends AbstractAlertsTO {

    private Long last_occurrence_end_tm;

    public Long getLast_occurrence_end_tm() {
        return last_occurrence_end_tm;
    }

    public void setLast_occurrence_end_tm(final Long last_occurrence_end_tm) {
        this.last_occurrence_end_tm = last_occurrence_end_tm;
    }

}
