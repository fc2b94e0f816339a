/*
 * Carries an application id and the list of destinations to assign to it between a command and its
 * caller, through plain getters and setters.
 */
package com.valrino.qflex.business.commands.applications.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.ApplicationDestination;

import java.util.Collections;
import java.util.List;

public class AssignApplicationDestinationsTO extends AbstractTransferObject {

    /**
     * Starts as the shared immutable empty list, so a reader gets no destinations rather than null
     * until the setter installs a real list; adding to the default list throws.
     */
    private List<ApplicationDestination> applicationDestinations = Collections.<ApplicationDestination>emptyList();

    private Long application_id;

    public List<ApplicationDestination> getApplicationDestinations() {
        return applicationDestinations;
    }

    public Long getApplication_id() {
        return application_id;
    }

    public void setApplicationDestinations(List<ApplicationDestination> applicationDestinations) {
        this.applicationDestinations = applicationDestinations;
    }

    public void setApplication_id(Long application_id) {
        this.application_id = application_id;
    }
    
}
