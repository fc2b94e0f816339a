/*
 * Lists the applications that belong to the current user's company. execute puts the company id
 * into a ViewApplicationsTO and passes it to an ApplicationDelegate built with the injected
 * cleanup scheduler service and the current user. It then exposes the returned applications and
 * forwards to "action.success". The scheduler service arrives only through the setter, so the
 * setter must be called before the first request is handled.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationsTO;
import com.valrino.qflex.business.delegates.ApplicationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayApplicationsAction extends QflexAction {

    /**
     * Stays null until setAlertCleanupSchedulerService is called, and in that case null is what
     * the delegate receives.
     */
    private AlertCleanupSchedulerService alertCleanupSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        Company company = StrutsUtil.getApplicationState(request).getCompany();
        ViewApplicationsTO viewApplicationsTO = new ViewApplicationsTO();
        viewApplicationsTO.setCompany_id(company.getCompany_id());
        // The delegate's return value replaces the request object, so getApplications reads the
        // filled-in result.
        viewApplicationsTO =
                new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewApplications(viewApplicationsTO);

        StrutsUtil.expose("applications", viewApplicationsTO.getApplications(), request);
        return mapping.findForward("action.success");
    }

    public void setAlertCleanupSchedulerService(AlertCleanupSchedulerService alertCleanupSchedulerService) {
        this.alertCleanupSchedulerService = alertCleanupSchedulerService;
    }
}
