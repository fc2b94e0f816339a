/*
 * Starts or stops a batch of monitors. For each monitor it saves the new status and then creates
 * or removes its scheduled jobs: one interval job when the monitor has no polling policies, and
 * one cron job per monitor–polling policy link when it has some. On start, a monitor whose watched
 * object can no longer be found gets an error message keyed by its id and is skipped. The
 * scheduling calls go through throwaway CreateMonitorsCommand and DeleteMonitorCommand instances.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.Iterator;
import java.util.List;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class StopStartMonitorsCommand extends AbstractValidationCommand {

    /**
     * true starts the monitors and false stops them.
     */
    private boolean start;

    private Long[] monitorIds;

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

    private MonitorsPollingPolicyDAO monitorsPollingPolicyDAO =
            DaoFactory.getMonitorsPollingPolicyDao();

    private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();

    private AlertSchedulerService alertSchedulerService;

    public StopStartMonitorsCommand(boolean start, Long[] monitorIds,
            AlertSchedulerService alertSchedulerService) {

        this.start = start;
        this.monitorIds = monitorIds;
        this.alertSchedulerService = alertSchedulerService;
    }

    @Override
    public void execute() throws CommandException {

        if (monitorIds != null && monitorIds.length > 0) {

            List<Monitor> monitors = monitorDao.findAllIn("monitor_id", monitorIds, null, false);

            for (Monitor monitor : monitors) {

                // Changes only the loaded object. A monitor skipped below never reaches the
                // update, so its stored status is left alone.
                monitor.setStatus(start ? Monitor.STARTED_STATUS : Monitor.STOPPED_STATUS);

                if (start) {

                    Object mobject = findMonitorObject(monitor);

                    // Each missing object adds its own message and does not stop the rest of the
                    // batch.
                    if (mobject == null) {

                        actionMessages
                                .add(String.valueOf(monitor.getMonitor_id()),
                                        new ActionMessage("monitorForm.errors.monitorobject.dne",
                                                monitor.getMonitor_nm()));

                        continue;
                    }
                }

                monitor = (Monitor) monitorDao.update(monitor, (QflexUser) getUser());

                List<MonitorsPollingPolicy> monitorsPollingPolicies =
                        monitorsPollingPolicyDAO.findMonitorsPollingPoliciesByMonitor(monitor
                                .getMonitor_id());

                // Each link gets its policy and monitor attached before starting, so the cron job
                // receives the whole picture. Stopping needs only the link ids.
                if (start) {

                    for (MonitorsPollingPolicy mpp : monitorsPollingPolicies) {

                        PollingPolicy pollingPolicy =
                                pollingPolicyDao.findByPK(mpp.getPolling_policy_id());

                        mpp.setPollingPolicy(pollingPolicy);
                        mpp.setMonitor(monitor);
                    }

                    startJobs(monitor, monitorsPollingPolicies);
                } else {
                    stopJobs(monitor, monitorsPollingPolicies);
                }
            }
        }
    }

    /**
     * An empty list means the monitor runs on its own interval job. Otherwise, there is one cron
     * job per link.
     */
    public void startJobs(Monitor monitor, List<MonitorsPollingPolicy> monitorsPollingPolicies) {

        if (monitorsPollingPolicies.isEmpty()) {

            // A new instance with an empty transfer object is built only to reach its scheduling
            // helpers. Its execute is never run.
            CreateMonitorsCommand createMonitorsCommand =
                    new CreateMonitorsCommand(alertSchedulerService, new CreateMonitorTO());
            createMonitorsCommand.createJob(monitor);

        } else {

            for (MonitorsPollingPolicy mpp : monitorsPollingPolicies) {
                CreateMonitorsCommand createMonitorsCommand =
                        new CreateMonitorsCommand(alertSchedulerService, new CreateMonitorTO());
                createMonitorsCommand.createCronJob(mpp);
            }
        }
    }

    /**
     * Mirrors startJobs. With no links it deletes the monitor job, and otherwise it deletes one
     * cron job per link id.
     */
    public void stopJobs(Monitor monitor, List monitorsPollingPolicies) {

        if (monitorsPollingPolicies.isEmpty()) {

            DeleteMonitorCommand deleteMonitorCommand =
                    new DeleteMonitorCommand(alertSchedulerService, monitor);
            deleteMonitorCommand.deleteJob(monitor.getCompany_id(), monitor.getMonitor_id());

        } else {

            Iterator iter = monitorsPollingPolicies.iterator();

            while (iter.hasNext()) {

                MonitorsPollingPolicy mpp = (MonitorsPollingPolicy) iter.next();

                long monitorsPollingPoliciesId = mpp.getMonitors_polling_policies_id();
                // Only the deleteCronJob helper is used. The monitor is not deleted.
                DeleteMonitorCommand deleteMonitorCommand =
                        new DeleteMonitorCommand(alertSchedulerService, monitor);
                deleteMonitorCommand.deleteCronJob(monitor.getCompany_id(),
                        monitorsPollingPoliciesId);
            }
        }
    }
}
