/*
 * Holds the ids of the application destinations to delete, as an array passed in through the
 * setter and read back through the getter.
 */
package com.valrino.qflex.business.commands.applications.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class DeleteApplicationDestinationsTO extends AbstractTransferObject {
    
    /**
     * Null until set; the setter stores the caller's array reference as given.
     */
    private Long[] application_destination_ids;

    public Long[] getApplication_destination_ids() {
        return application_destination_ids;
    }

    public void setApplication_destination_ids(Long[] application_destination_ids) {
        this.application_destination_ids = application_destination_ids;
    }
    
}
