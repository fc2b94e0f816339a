/*
 * Carries the applications and the queue managers for a listing view; both lists start empty and
 * are replaced through the setters.
 */
package com.valrino.qflex.business.commands.applications.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewApplicationsTO extends AbstractTransferObject {
    
    /**
     * The immutable empty defaults keep the getters from returning null until the setters install
     * real lists.
     */
    private List<Application> applications = Collections.<Application>emptyList();

    private List<Qmanager> qmanagers = Collections.<Qmanager>emptyList();

    public List<Application> getApplications() {
        return applications;
    }

    public List<Qmanager> getQmanagers() {
        return qmanagers;
    }

    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }

    public void setQmanagers(List<Qmanager> qmanagers) {
        this.qmanagers = qmanagers;
    }
    
}
