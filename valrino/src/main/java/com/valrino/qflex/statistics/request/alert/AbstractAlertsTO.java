/*
 * Extends the alert filters with a queue manager, given as an id, an object or a list, and with
 * the alert results themselves; the lists default to empty.
 */
package com.valrino.qflex.statistics.request.alert;

import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Collections;
import java.util.List;

public abstract class AbstractAlertsTO extends AbstractAlertTO {

    /**
     * The id and the Qmanager object are stored separately, and nothing in this class keeps them
     * consistent with each other.
     */
    private Long qmanager_id;
    private Qmanager qmanager;
    /**
     * Both lists start as the shared immutable empty list, so callers must replace them via the
     * setters rather than add to them.
     */
    private List<Qmanager> qmanagers = Collections.emptyList();
    private List<Alert> alerts = Collections.emptyList();

    public Long getQmanager_id() {
        return qmanager_id;
    }

    public Qmanager getQmanager() {
        return qmanager;
    }

    public List<Qmanager> getQmanagers() {
        return qmanagers;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setQmanager_id(Long qmanager_id) {
        this.qmanager_id = qmanager_id;
    }

    public void setQmanager(Qmanager qmanager) {
        this.qmanager = qmanager;
    }

    public void setQmanagers(List<Qmanager> qmanagers) {
        this.qmanagers = qmanagers;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }
}
