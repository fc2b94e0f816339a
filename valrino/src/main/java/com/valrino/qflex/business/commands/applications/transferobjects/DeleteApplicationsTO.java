/*
 * Holds the ids of the applications to delete, as an array set and read through plain accessors.
 */
package com.valrino.qflex.business.commands.applications.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class DeleteApplicationsTO extends AbstractTransferObject {

    /**
     * Stays null until the setter is called.
     */
    private Long[] application_ids;

    public Long[] getApplication_ids() {
        return application_ids;
    }

    public void setApplication_ids(Long[] application_ids) {
        this.application_ids = application_ids;
    }

}
