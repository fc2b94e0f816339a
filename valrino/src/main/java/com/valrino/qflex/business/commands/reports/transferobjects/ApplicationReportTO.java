/*
 * Adds the id of the application being reported on, together with the loaded Application, to the
 * common report fields.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Application;

public class ApplicationReportTO extends AbstractReportTO {

    /**
     * The id and the object are set separately; nothing here keeps them in step.
     */
    private Long application_id;
    private Application application;

    public Long getApplication_id() {
        return application_id;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication_id(Long application_id) {
        this.application_id = application_id;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
