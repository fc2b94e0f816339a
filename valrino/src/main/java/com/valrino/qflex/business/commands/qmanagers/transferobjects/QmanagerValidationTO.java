/*
 * Carries one Qmanager between callers as a transfer object, with a plain getter and setter and no
 * checks on the value.
 */
package com.valrino.qflex.business.commands.qmanagers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

public class QmanagerValidationTO extends AbstractTransferObject {
    private Qmanager qmanager;

    public Qmanager getQmanager() {
        return qmanager;
    }

    public void setQmanager(Qmanager qmanager) {
        this.qmanager = qmanager;
    }
}
