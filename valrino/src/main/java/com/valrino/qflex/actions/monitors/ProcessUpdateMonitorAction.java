package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.monitors.StopStartMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.commands.monitors.transferobjects.UpdateMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.forms.MonitorForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

/*
Saves/Updates a monitor
 */
public class ProcessUpdateMonitorAction extends QflexAction {

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private MonitorsPollingPolicyDAO monitorsPollingPolicyDAO = DaoFactory.getMonitorsPollingPolicyDao();
    private AlertSchedulerService alertSchedulerService;


    public ProcessUpdateMonitorAction() {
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
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        // A blank saveas updates the existing monitor; any other value saves the form data as a
        // new monitor.
        String saveas = StrutsUtil.getParameter("saveas", request);

        MonitorForm monitorForm = (MonitorForm) form;
        Long[] monitorObjectIds = (Long[]) monitorForm.get("monitor_object_ids");
        Long[] alertTypeIds = (Long[]) monitorForm.get("alert_type_ids");
        Long[] pollingPolicyIds = (Long[]) monitorForm.get("polling_policy_ids");
        Long[] recoveryActionIds = (Long[]) monitorForm.get("recovery_action_ids");


        Monitor monitor = (Monitor) StrutsUtil.fillInFields(Monitor.class, monitorForm);
        // Only the first selected monitor object is used; a null or empty array fails here.
        monitor.setMonitor_object_id(monitorObjectIds[0]);

        MonitorDelegate delegate = new MonitorDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());

        // Compared as text so the form value need not share STARTED_STATUS's type; anything else,
        // including a missing status, counts as stopped.
        final int status = Monitor.STARTED_STATUS.toString().equals(String.valueOf(monitorForm.get("status"))) ? Monitor.STARTED_STATUS : Monitor.STOPPED_STATUS;

        monitor.setStatus(status);

        try {
            // Jobs change only when the requested status differs from the stored one, and only
            // when the existing monitor is being updated rather than saved as a copy.
            Monitor oldMonitor = monitorDao.findByPK(monitor.getMonitor_id());
            if (StringUtils.isBlank(saveas) && oldMonitor.getStatus() != status) {
                if (status == Monitor.STARTED_STATUS) {
                    startMonitor(monitor);
                } else {
                    stopMonitor(monitor);
                }
            }
        } catch (CommandException ce) {
            // A scheduler failure is logged and stops the update or copy below.
            QflexLoggerFactory.MONITOR_LOGGER.warn(ce.getMessage(), ce);
            throw new QflexApplicationException(ErrorConstants.MONITOR_UPDATE_ERROR, new String[]{ String.valueOf(monitor.getMonitor_id()) }, ce);
        }

        // The name is taken from the form only on update, where it overwrites whatever
        // fillInFields set.
        if (StringUtils.isBlank(saveas)) {

            //set 'monitor_nm' to user data that came in the form.
            monitor.setMonitor_nm(monitorForm.getString("monitor_nm"));

            UpdateMonitorTO to = new UpdateMonitorTO();
            to.setMonitor(monitor);
            to.setAlert_type_ids(alertTypeIds);
            to.setPolling_policy_ids(pollingPolicyIds);
            to.setRecovery_action_ids(recoveryActionIds);

            delegate.updateMonitor(to);

        } else {

            //clear id and name so the monitor is created as a new one.
            monitor.setMonitor_id(null);
            // The success message below reads the name after createMonitors returns, because here
            // it is null.
            monitor.setMonitor_nm(null);

            List<Monitor> monitors = new ArrayList<Monitor>(1);
            monitors.add(monitor);

            CreateMonitorTO createTO = new CreateMonitorTO();
            createTO.setMonitors(monitors);
            createTO.setAlert_type_ids(alertTypeIds);
            createTO.setPolling_policy_ids(pollingPolicyIds);
            createTO.setRecovery_action_ids(recoveryActionIds);

            delegate.createMonitors(createTO);

            for (Monitor m : monitors) {
                ActionMessage message = new ActionMessage("orm.success.create", "Monitor", m.getMonitor_nm());
                StrutsUtil.addApplicationMessage(message, request);
            }

        }

        return mapping.findForward("action.success");
    }


    /**
     * Stops the all jobs relating to all the polling policies that are on one monitor.
     */
    private void stopMonitor(Monitor monitor) throws CommandException {

        // Assigning to a primitive unboxes the id, so a monitor without an id throws
        // NullPointerException here.
        long monitorId = monitor.getMonitor_id();
        List<MonitorsPollingPolicy> monitorsPollingPolicies = monitorsPollingPolicyDAO.findMonitorsPollingPoliciesByMonitor(monitorId);

        // Each link gets its polling policy and this in-memory monitor attached, since stopJobs is
        // handed these links rather than the ids.
        for (MonitorsPollingPolicy mpp : monitorsPollingPolicies) {
            PollingPolicy pollingPolicy = DaoFactory.getPollingPolicyDao().findByPK(mpp.getPolling_policy_id());
            mpp.setPollingPolicy(pollingPolicy);
            mpp.setMonitor(monitor);
        }

        QflexLoggerFactory.MONITOR_LOGGER.debug("**** Removing Job {}{}", "alertsJobDetail", monitorId);

        //START: remove jobs specific to this monitor from scheduler
        StopStartMonitorsCommand stopStartMonitorsCommand = new StopStartMonitorsCommand(false, new Long[]{monitor.getMonitor_id()}, alertSchedulerService);
        // The command is built with false for stopping and only this monitor's id.
        stopStartMonitorsCommand.stopJobs(monitor, monitorsPollingPolicies);

    }

    /**
     * Schedules the jobs relating to all the polling policies that are on one monitor.
     */
    private void startMonitor(Monitor monitor) throws CommandException {

        long monitorId = monitor.getMonitor_id();
        List<MonitorsPollingPolicy> monitorsPollingPolicies = monitorsPollingPolicyDAO.findMonitorsPollingPoliciesByMonitor(monitorId);

        // Same loading as in stopMonitor; startJobs works from these filled-in links.
        for (MonitorsPollingPolicy mpp : monitorsPollingPolicies) {
            PollingPolicy pollingPolicy = DaoFactory.getPollingPolicyDao().findByPK(mpp.getPolling_policy_id());
            mpp.setPollingPolicy(pollingPolicy);
            mpp.setMonitor(monitor);
        }

        QflexLoggerFactory.MONITOR_LOGGER.debug("**** Starting Job {}{}", "alertsJobDetail", monitorId);

        //START: schedule jobs specific to this Monitor
        StopStartMonitorsCommand stopStartMonitorsCommand = new StopStartMonitorsCommand(true, new Long[]{monitorId}, alertSchedulerService);
        // The command is built with true for starting and only this monitor's id.
        stopStartMonitorsCommand.startJobs(monitor, monitorsPollingPolicies);
        //END: schedule jobs specific to this Monitor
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
