/*
 * Carries a Qmanager and a separate qmanager_id between callers; the two fields are set
 * independently and nothing here keeps them in step.
 */
package com.valrino.qflex.business.commands.qmanagers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

public class ViewQmanagerTO extends AbstractTransferObject {
    private Qmanager qmanager;
    /**
     * Boxed Long, so it stays null until setQmanager_id is called.
     */
    private Long qmanager_id;

    public Qmanager getQmanager() {
        return qmanager;
    }

    public Long getQmanager_id() {
        return qmanager_id;
    }

    public void setQmanager(Qmanager qmanager) {
        this.qmanager = qmanager;
    }

    public void setQmanager_id(Long qmanager_id) {
        this.qmanager_id = qmanager_id;
    }
}
