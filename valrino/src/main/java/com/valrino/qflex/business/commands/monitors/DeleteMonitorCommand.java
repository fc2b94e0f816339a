/*
 * Deletes one monitor along with its alert job, its polling policy, alert type and recovery action
 * links, and its alert statistics. It accepts either a monitor id, loaded at run time, or a
 * monitor that is already loaded. The job is stopped first, and each link is then cleared by
 * running the matching assign command with an empty id array before the monitor row goes. Its
 * deleteJob and deleteCronJob are public, and StopStartMonitorsCommand and UpdateMonitorCommand
 * use them just to cancel scheduled work.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;

public class DeleteMonitorCommand extends QflexCommand {

    /**
     * Set by the second constructor or filled in from monitorId during execute. getMonitor returns
     * whichever was used.
     */
    private Monitor monitor;

    private Long monitorId;

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

    private MonitorsPollingPolicyDAO monitorsPollingPolicyDao =
            DaoFactory.getMonitorsPollingPolicyDao();

    private AlertService alertService = DaoFactory.getAlertService();

    private AlertSchedulerService alertSchedulerService;

    public DeleteMonitorCommand(AlertSchedulerService alertSchedulerService, Long monitorId) {

        this.alertSchedulerService = alertSchedulerService;

        this.monitorId = monitorId;
    }

    public DeleteMonitorCommand(AlertSchedulerService alertSchedulerService, Monitor monitor) {

        this.alertSchedulerService = alertSchedulerService;

        this.monitor = monitor;
    }

    @Override
    public void execute() throws CommandException {

        // Only the id constructor leaves this null. An id with no row gives a null here, and the
        // next step reads from it.
        if (monitor == null) {
            monitor = monitorDao.findByPK(monitorId);
        }

        // Must run before the polling policies are cleared. It decides whether a single job exists
        // by counting policy links, and after clearing, that count would always be zero.
        shutdownJobs(monitor);

        // An empty id array removes every polling policy link for this monitor.
        AssignPollingPoliciesCommand appCmd =
                new AssignPollingPoliciesCommand(alertSchedulerService, monitor, new Long[] {});
        appCmd.setUser(getUser());
        appCmd.run();

        // remove statistics
        alertService.deleteByMonitorIds(monitor.getCompany_id(), new long[] {
                monitor.getMonitor_id()
        });

        AssignAlertTypesCommand aatCmd =
                new AssignAlertTypesCommand(monitor, new Long[] {});
        aatCmd.setUser(getUser());
        aatCmd.run();

        AssignRecoveryActionsCommand araCmd =
                new AssignRecoveryActionsCommand(monitor, new Long[] {});
        araCmd.setUser(getUser());
        araCmd.run();

        // Runs last, once every dependent link and statistic for the monitor is gone.
        monitorDao.delete(monitor);
    }

    public Monitor getMonitor() {
        return monitor;
    }

    /**
     * Deletes only the job of a monitor with no polling policies. This method does not touch jobs
     * tied to polling policy links.
     */
    public void shutdownJobs(Monitor monitor) throws CommandException {

        long numOfMonPollPolicies =
                monitorsPollingPolicyDao.findNumOfMonitorsPollingPoliciesByMonitor(monitor
                        .getMonitor_id());
        if (numOfMonPollPolicies == 0) {
            deleteJob(monitor.getCompany_id(), monitor.getMonitor_id());
        }
    }

    public void deleteJob(long companyId, long monitorId) {

        // This name appears only in the debug message. The scheduler finds the job by company id
        // and monitor id.
        String jobName = "alertsJobDetail";

        QflexLoggerFactory.MONITOR_LOGGER.debug("**** Removing Job {}{}", jobName, monitorId);

        alertSchedulerService.deleteJob(companyId, monitorId);
    }

    /**
     * Removes the job of one monitor–polling policy link, keyed by the link id and not by the
     * monitor id.
     */
    public void deleteCronJob(long companyId, long monitorsPollingPolicyId) {

        String jobName = "alertsCronJobDetail";

        QflexLoggerFactory.MONITOR_LOGGER.debug("**** Removing Job {}{}", jobName,
                monitorsPollingPolicyId);

        alertSchedulerService.deleteCronJob(companyId, monitorsPollingPolicyId);
    }
}
