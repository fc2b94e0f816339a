/*
 * Schedules alert jobs for a company's monitors through the base scheduling service.
 * loadCompanyJobs reads the active monitors, loads each one's polling-policy links, fills in each
 * link's policy and monitor, and hands it to createJob; a monitor with no links gets one interval
 * job instead. Both createJob variants skip monitors not in STARTED status and store the job name
 * plus a map holding monitor_id as job data. The delete methods rebuild the same job names to drop
 * jobs. The inherited scheduler and jobBeanInstance must be set before any method here runs.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.jobs.AlertJob;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Alert jobs come in two kinds. Monitors get fixed-interval jobs named by monitor id, and
 * monitor-policy links get cron jobs named "alertsCronJobDetail" plus the link id.
 */
public class AlertSchedulerService extends AbstractSchedulerService<AlertJob> implements CompanySchedulerService {

    /**
     * This logger is separate from the base class's collection logger, so alert scheduling
     * messages go to the monitor log.
     */
    private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory.getMonitorsPollingPolicyDao();
    private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();

    @Override
    public void loadCompanyJobs(long companyId) {
        log.debug("Initializing Monitor jobs for company: {}", companyId);

        // A CommandException from any DAO call ends the whole loop, so monitors after the failing
        // one get no job, while jobs already scheduled stay in place.
        try {
            List<Monitor> monitors = monitorDao.findActiveMonitorsByCompany(companyId);

            for (Monitor monitor : monitors) {
                List<MonitorsPollingPolicy> links = monitorsPollingPolicyDao
                        .findMonitorsPollingPoliciesByMonitor(monitor.getMonitor_id());
                // A cron job per polling policy of the monitor, else an interval job.
                for (MonitorsPollingPolicy link : links) {
                    // createJob reads both the policy and the monitor from the link, so both must
                    // be set before the call.
                    link.setPollingPolicy(pollingPolicyDao.findByPK(link.getPolling_policy_id()));
                    link.setMonitor(monitor);
                    createJob(link);
                }
                if (links.isEmpty()) {
                    createJob(monitor);
                }
            }
        } catch (CommandException ce) {
            log.error("Exception:", ce);
        }
    }

    public void createJob(Monitor monitor) {
        if (!Monitor.STARTED_STATUS.equals(monitor.getStatus())) {
            return;
        }

        long monitorId = monitor.getMonitor_id();
        // polling_interval is in minutes, so 5 gives 300000 ms.
        long intervalInMillis = monitor.getPolling_interval() * (60 * 1000L);

        // For company 5 and monitor 12 this gives "<bean job name>-5-12", the same name
        // deleteJob(5, 12) builds.
        String jobName = formatJobName(monitor.getCompany_id(), jobBeanInstance.getJobName(), monitorId);
        // The job reads this nested map under the key "monitor".
        Map crossJobData = new HashMap<>(); // this data send to another job
        crossJobData.put("monitor_id", monitor.getMonitor_id());

        log.debug("**** Scheduling Alert Job every {} ms for {}", intervalInMillis, monitor.getMonitor_nm());

        // The bean's repeat count and start delay are used with this interval, and an existing job
        // with the same key is dropped first, so a second call replaces the schedule.
        createDefaultScheduledJob(jobName,
                Map.of("jobName", jobName, "monitor", crossJobData),
                intervalInMillis);
    }

    public void createJob(MonitorsPollingPolicy monitorsPollingPolicy) {
        Monitor monitor = monitorsPollingPolicy.getMonitor();

        if (!Monitor.STARTED_STATUS.equals(monitor.getStatus())) {
            return;
        }

        PollingPolicy pollingPolicy = monitorsPollingPolicy.getPollingPolicy();
        long monitorsPollingPoliciesId = monitorsPollingPolicy.getMonitors_polling_policies_id();

        // deleteCronJob must use the same fixed prefix and link id to find this job.
        String jobName = formatJobName(monitor.getCompany_id(), "alertsCronJobDetail", monitorsPollingPoliciesId);
        Map crossJobData = new HashMap<>(); // this data send to another job
        crossJobData.put("monitor_id", monitor.getMonitor_id());

        QflexLoggerFactory.MONITOR_LOGGER.debug("**** Scheduling Alert Job with policy ({}) for {}",
                pollingPolicy.getQuartzCronExpression(), monitor.getMonitor_nm());

        // The cron job goes in the bean's job group and starts now; an invalid expression throws
        // only after any old job with this name was dropped.
        createDefaultCronScheduledJob(jobName,
                Map.of("jobName", jobName, "monitor", crossJobData),
                pollingPolicy.getQuartzCronExpression());
    }

    /**
     * The bean's job name is used here so the key matches the one built by createJob(Monitor).
     */
    public void deleteJob(long companyId, long monitorId) {
        deleteJob(companyId, jobBeanInstance.getJobName(), monitorId);
    }

    public void deleteCronJob(long companyId, long monitorPollingPoliciesId) {
        dropJob(jobBeanInstance.getJobGroup(), formatJobName(companyId, "alertsCronJobDetail", monitorPollingPoliciesId));
    }

    /**
     * dropJob logs scheduler errors instead of throwing, so callers get no sign of a failed
     * delete.
     */
    protected void deleteJob(long companyId, String jobName, long jobId) {
        dropJob(jobBeanInstance.getJobGroup(), formatJobName(companyId, jobName, jobId));
    }

}
