/*
 * Carries what a view of one application needs: the requested application id going in, and the
 * application with its destinations, queue managers and monitors coming out. A caller sets the id,
 * a command fills in the rest through the setters, and the view reads it all through the getters.
 */
package com.valrino.qflex.business.commands.applications.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewApplicationTO extends AbstractTransferObject {
    
    /**
     * Null until set, unlike the three list fields, which start empty.
     */
    private Application application;

    /**
     * The three lists start as shared immutable empty lists, so their getters return an empty list
     * rather than null before any setter runs; adding to a default list throws.
     */
    private List<ApplicationDestination> applicationDestinations = Collections.<ApplicationDestination>emptyList();   
    
    private List<Qmanager> qmanagers = Collections.<Qmanager>emptyList();
    
    private List<Monitor> monitors = Collections.<Monitor>emptyList();
    
    /**
     * The key of the application to show, kept apart from application, which stays null until a
     * setter fills it.
     */
    private Long application_id;

    public Application getApplication() {
        return application;
    }

    public List<ApplicationDestination> getApplicationDestinations() {
        return applicationDestinations;
    }

    public List<Qmanager> getQmanagers() {
        return qmanagers;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public Long getApplication_id() {
        return application_id;
    }
    
    public void setApplication(Application application) {
        this.application = application;
    }

    public void setApplicationDestinations(List<ApplicationDestination> applicationDestinations) {
        this.applicationDestinations = applicationDestinations;
    }

    public void setQmanagers(List<Qmanager> qmanagers) {
        this.qmanagers = qmanagers;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public void setApplication_id(Long application_id) {
        this.application_id = application_id;
    }
    
}
