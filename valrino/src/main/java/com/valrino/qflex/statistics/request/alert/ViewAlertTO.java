package com.valrino.qflex.statistics.request.alert;

import com.valrino.qflex.statistics.data.Alert;

/**
 * One alert with the criticality and status types its edit page offers. The alert stays null
 * when none was found.
 */
public class ViewAlertTO extends AbstractAlertTO {

    private Alert alert;

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }
}
