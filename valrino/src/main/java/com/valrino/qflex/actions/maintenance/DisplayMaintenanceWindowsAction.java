/*
 * Builds the maintenance-windows page for the current company. execute loads the company's
 * qmanagers and polling policies through DAOs and indexes the policies by id. For each qmanager it
 * turns the stored MaintenanceWindow rows into MaintenanceWindowTO entries, each carrying the
 * qmanager name and the cron expressions of its start and end policies. The qmanagers, the windows
 * and the policy list from PollingDelegate are exposed as request attributes. A DAO failure inside
 * the stream is wrapped in an IllegalStateException by getMaintenanceWindows and unwrapped again
 * in execute.
 */
package com.valrino.qflex.actions.maintenance;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.maintenance.transferobjects.MaintenanceWindowTO;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MaintenanceWindowDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.delegates.PollingDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.MaintenanceWindow;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

public class DisplayMaintenanceWindowsAction extends QflexAction {

    /**
     * Each DAO is fetched from DaoFactory once, when the action instance is created, and reused
     * for every request.
     */
    private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
    private MaintenanceWindowDAO maintenanceWindowDao = DaoFactory.getMaintenanceWindowDao();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    /**
     * Must be set through setAlertSchedulerService before execute runs; it is only handed on to
     * the PollingDelegate.
     */
    private AlertSchedulerService alertSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        Company company = StrutsUtil.getApplicationState(request).getCompany();
        try {
            List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(company.getCompany_id());
            List<PollingPolicy> policies = pollingPolicyDao.findPollingPoliciesByCompany(company.getCompany_id());
            // Collectors.toMap throws IllegalStateException if two policies share an id; that
            // exception has no CommandException cause, so the catch below rethrows it unchanged.
            Map<Long, PollingPolicy> policiesLookup = policies.stream().collect(Collectors.toMap(PollingPolicy::getPolling_policy_id, Function.identity()));

            if (qmanagers != null) {
                // Example: qmanager A with two windows and qmanager B with none give two TOs, both
                // named after A. A start or end policy id missing from the lookup leaves that cron
                // expression null.
                List<MaintenanceWindowTO> windows = qmanagers.stream()
                        .flatMap(qm -> getMaintenanceWindows(qm.getQmanager_id())
                                .stream()
                                .map(w -> new MaintenanceWindowTO()
                                    .setQmanager_id(w.getQmanager_id())
                                    .setQmanagerName(qm.getQmanager_nm())
                                    .setDescription(w.getDescription())
                                    .setMaintenance_window_id(w.getMaintenance_window_id())
                                    .setStart_policy_id(w.getStart_policy_id())
                                    .setStartQuartz(Optional.ofNullable(policiesLookup.get(w.getStart_policy_id()))
                                            .map(PollingPolicy::getQuartzCronExpression)
                                            .orElseGet(() -> null)
                                    )
                                    .setEnd_policy_id(w.getEnd_policy_id())
                                    .setEndQuartz(Optional.ofNullable(policiesLookup.get(w.getEnd_policy_id()))
                                            .map(PollingPolicy::getQuartzCronExpression)
                                            .orElseGet(() -> null)
                                    )
                                )
                        ).toList();

                StrutsUtil.expose("qmanagers", qmanagers, request);
                StrutsUtil.expose("maintenanceWindows", windows, request);
            } else {
                // When the DAO returns null, empty lists are exposed so the view still finds both
                // attributes.
                StrutsUtil.expose("qmanagers", Collections.emptyList(), request);
                StrutsUtil.expose("maintenanceWindows", Collections.emptyList(), request);
            }

            ViewPollingsTO to = new ViewPollingsTO();
            to.setCompany_id(company.getCompany_id());

            // The exposed "policies" come from the delegate; the policies list loaded above is
            // used only for the cron lookup.
            to = new PollingDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewPollingPolicies(to);

            StrutsUtil.expose("policies", to.getPollingPolicies(), request);

            return mapping.findForward("action.success");
        } catch (CommandException ce) {
            return mapping.findForward("action.failure");
        } catch (IllegalStateException ise) {
            if (ise.getCause() instanceof CommandException) {
                throw new QflexApplicationException(ErrorConstants.FIND_ALL_ERROR, ise.getCause());
            }
            throw ise;
        }
    }

    /**
     * Stream lambdas cannot throw the checked CommandException, so it is wrapped here as the cause
     * of an IllegalStateException, which execute checks for.
     */
    private List<MaintenanceWindow> getMaintenanceWindows(long qmanagerId) {
        try {
            return maintenanceWindowDao.findMaintenanceWindowsByQmanager(qmanagerId);
        } catch (CommandException ce) {
            throw new IllegalStateException(ce);
        }
    }

    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }
}
