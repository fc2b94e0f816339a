package com.valrino.qflex.business.commands.applications.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Application;

/**
 * Carries the application to store; the command replaces it with the stored one.
 */
public class CreateApplicationTO extends AbstractTransferObject {

    private Application application;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

}
