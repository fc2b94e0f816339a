package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.forms.MonitorForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Creates new monitors relating to that monitor object.
 * User selects one or more Monitor Objects to create the monitor.
 */
public class ProcessNewMonitorAction extends QflexAction {
    private AlertSchedulerService alertSchedulerService;

    public ProcessNewMonitorAction() {
        super();
    }

    /**
     * This is the main action called from the Struts framework.
     *
     * @param mapping  The ActionMapping used to select this instance.
     * @param form     The ActionForm bean for this request (if any).
     * @param request  The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     */
    public ActionForward execute(
            HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {

        MonitorForm monitorForm = (MonitorForm) form;
        Long[] alertTypeIds = (Long[]) monitorForm.get("alert_type_ids");
        Long[] monitorObjectIds = (Long[]) monitorForm.get("monitor_object_ids");
        Long[] pollingPolicyIds = (Long[]) monitorForm.get("polling_policy_ids");
        Long[] recoveryActionIds = (Long[]) monitorForm.get("recovery_action_ids");

        // Stays an empty list when no monitor objects were selected, so createMonitors still runs
        // but gets no monitors and no success message is added.
        List<Monitor> monitors = Collections.emptyList();
        if (monitorObjectIds != null) {
            // The form is read once into a template. Each selected object gets its own copy, so
            // setting its object id leaves the others unchanged; ids {3, 7} give two monitors that
            // differ only in monitor_object_id.
            Monitor monitor = (Monitor) StrutsUtil.fillInFields(Monitor.class, monitorForm);
            monitors = new ArrayList<Monitor>(monitorObjectIds.length);
            for (Long monitorObjectId : monitorObjectIds) {
                Monitor newMonitor = monitor.getCopy();
                newMonitor.setMonitor_object_id(monitorObjectId);
                monitors.add(newMonitor);
            }
        }

        CreateMonitorTO createTO = new CreateMonitorTO();
        createTO.setMonitors(monitors);
        createTO.setAlert_type_ids(alertTypeIds);
        createTO.setPolling_policy_ids(pollingPolicyIds);
        createTO.setRecovery_action_ids(recoveryActionIds);

        // Called even when the list is empty, with the alert type, polling policy and recovery
        // action ids passed as the form gave them.
        new MonitorDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).createMonitors(createTO);

        // Two or more monitors give a single message with the count, one monitor gives a message
        // naming it, and none gives no message.
        if (monitors.size() > 1) {
            ActionMessage message = new ActionMessage("orm.success.create", monitors.size(), "monitors");
            StrutsUtil.addApplicationMessage(message, request);
        } else {
            for (Monitor m : monitors) {
                ActionMessage message = new ActionMessage("orm.success.create", "Monitor", m.getMonitor_nm());
                StrutsUtil.addApplicationMessage(message, request);
            }
        }

        return mapping.findForward("action.success");

    }

    /**
     * Setter for alertSchedulerService which delivers an instance of AlertSchedulerService
     *
     * @param alertSchedulerService An instance of AlertSchedulerService
     */
    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }

}
