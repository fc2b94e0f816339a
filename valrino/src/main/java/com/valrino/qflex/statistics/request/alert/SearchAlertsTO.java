/*
 * Search criteria for alerts: single status and criticality ids, queue and channel id arrays, a
 * name, and from/to bounds on first and last occurrence. It adds these to the inherited queue
 * manager and filter lists. The class stores whatever it is given, leaving checks such as from ≤
 * to to its callers.
 */
package com.valrino.qflex.statistics.request.alert;

public class SearchAlertsTO extends AbstractAlertsTO {

    /**
     * These single ids exist alongside the inherited criticality and status type lists, and this
     * class does not relate the two forms.
     */
    private Long alert_status_type_id;
    private Long criticality_type_id;
    /**
     * Unlike the inherited lists, these arrays default to null, not empty, so readers must check
     * for null before iterating.
     */
    private Long[] queue_ids;
    private Long[] channel_ids;
    private Long first_occurrence_from;
    private Long first_occurrence_to;
    private Long last_occurrence_from;
    private Long last_occurrence_to;
    private String alert_nm;

    public Long getAlert_status_type_id() {
        return alert_status_type_id;
    }

    public Long getCriticality_type_id() {
        return criticality_type_id;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public Long[] getQueue_ids() {
        return queue_ids;
    }

    public Long[] getChannel_ids() {
        return channel_ids;
    }

    public Long getFirst_occurrence_from() {
        return first_occurrence_from;
    }

    public Long getFirst_occurrence_to() {
        return first_occurrence_to;
    }

    public Long getLast_occurrence_from() {
        return last_occurrence_from;
    }

    public Long getLast_occurrence_to() {
        return last_occurrence_to;
    }

    public String getAlert_nm() {
        return alert_nm;
    }

    public void setAlert_status_type_id(Long alert_status_type_id) {
        this.alert_status_type_id = alert_status_type_id;
    }

    public void setCriticality_type_id(Long criticality_type_id) {
        this.criticality_type_id = criticality_type_id;
    }

    /**
     * Keeps a reference to the caller's array without copying it, so later changes to that array
     * alter the search.
     */
    public void setQueue_ids(Long[] queue_ids) {
        this.queue_ids = queue_ids;
    }

    public void setChannel_ids(Long[] channel_ids) {
        this.channel_ids = channel_ids;
    }

    public void setFirst_occurrence_from(Long first_occurrence_from) {
        this.first_occurrence_from = first_occurrence_from;
    }

    public void setFirst_occurrence_to(Long first_occurrence_to) {
        this.first_occurrence_to = first_occurrence_to;
    }

    public void setLast_occurrence_from(Long last_occurrence_from) {
        this.last_occurrence_from = last_occurrence_from;
    }

    public void setLast_occurrence_to(Long last_occurrence_to) {
        this.last_occurrence_to = last_occurrence_to;
    }

    public void setAlert_nm(String alert_nm) {
        this.alert_nm = alert_nm;
    }
}
