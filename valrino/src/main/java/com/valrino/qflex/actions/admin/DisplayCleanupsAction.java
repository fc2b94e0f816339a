/*
 * Gathers two separate sets of cleanup settings for one admin page: per-application alert cleanup
 * policies, and the drop-after-days values for MQ statistics, WMBI statistics, alerts and
 * messages. execute first asks an AlertCleanupDelegate for the company's applications, policies
 * and available interval types. That delegate is built with the company id, the injected cleanup
 * scheduler service and the current user. It then asks a MessageCleanupDelegate for the drop
 * durations and exposes each one as its own attribute. The two lookups share only the current user
 * and do not feed each other.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.alerts.cleanup.transferobjects.ViewAlertCleanupTO;
import com.valrino.qflex.business.commands.stat.cleanup.ViewStatDropDurationsCommand;
import com.valrino.qflex.business.delegates.AlertCleanupDelegate;
import com.valrino.qflex.business.delegates.MessageCleanupDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayCleanupsAction extends QflexAction {

    /**
     * Null until setAlertCleanupSchedulerService is called; only the alert cleanup delegate
     * receives it.
     */
    private AlertCleanupSchedulerService alertCleanupSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        Company company = StrutsUtil.getApplicationState(request).getCompany();
        // Fetched once and shared by both delegates below.
        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        ViewAlertCleanupTO alertCleanupTO = new ViewAlertCleanupTO();
        alertCleanupTO.setCompanyId(company.getCompany_id());
        // The company id goes both into the transfer object and into the delegate's constructor;
        // the returned object replaces the one built here.
        alertCleanupTO = new AlertCleanupDelegate(company.getCompany_id(), alertCleanupSchedulerService, user).viewAlertCleanups(alertCleanupTO);

        StrutsUtil.expose("applications", alertCleanupTO.getApplications(), request);
        StrutsUtil.expose("alertCleanupPolicies", alertCleanupTO.getAlertCleanupPolicies(), request);
        StrutsUtil.expose("intervalTypes", alertCleanupTO.getAvailableIntervalTypes(), request);
        // Interval choices bounded 1 to 99, built locally rather than by the delegate.
        StrutsUtil.expose("intervals", QflexUtil.getDigitList(1, 99), request);

        MessageCleanupDelegate messageCleanupDelegate = new MessageCleanupDelegate(user);
        // The durations come back as a command object, and its getters are read one at a time
        // below.
        ViewStatDropDurationsCommand viewStatDropDurationsCommand = messageCleanupDelegate.viewStatDropDurations();
        StrutsUtil.expose("dropMqStatAfterDays", viewStatDropDurationsCommand.getDropMqStatAfterDays(), request);
        StrutsUtil.expose("dropWmbiStatAfterDays", viewStatDropDurationsCommand.getDropWmbiStatAfterDays(), request);
        StrutsUtil.expose("dropAlertsAfterDays", viewStatDropDurationsCommand.getDropAlertsAfterDays(), request);
        // All four values come from the same command result, so they reflect a single lookup.
        StrutsUtil.expose("dropMessagesAfterDays", viewStatDropDurationsCommand.getDropMessagesAfterDays(), request);

        return mapping.findForward("action.success");
    }

    public void setAlertCleanupSchedulerService(AlertCleanupSchedulerService alertCleanupSchedulerService) {
        this.alertCleanupSchedulerService = alertCleanupSchedulerService;
    }

}
