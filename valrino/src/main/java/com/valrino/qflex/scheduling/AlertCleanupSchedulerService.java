/*
 * Schedules one repeating cleanup job for each started alert cleanup policy of a company.
 * loadCompanyJobs walks the company's applications, fetches the active policies of each and passes
 * every policy to createJob. createJob turns the policy's interval into milliseconds and schedules
 * a job named after the company and policy id. deleteJob rebuilds the same name to drop that job.
 * A CommandException is logged and ends the current call without being rethrown.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.jobs.AlertCleanupJob;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.IntervalType;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertCleanupSchedulerService extends AbstractSchedulerService<AlertCleanupJob> implements CompanySchedulerService {

    private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");

    /**
     * Both DAOs come from DaoFactory when the object is built, and the setters can replace them
     * later.
     */
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
    private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();

    @Override
    public void loadCompanyJobs(long companyId) {
        try{
            List<Application> applications = applicationDao.findApplicationsByCompany(companyId);

            // A null or empty list means the company has no applications, so nothing is scheduled.
            if (applications == null || applications.isEmpty()) {
                log.debug("No alert cleanups to schedule found");
                return;
            }

            for (Application app : applications) {
                List<AlertCleanupPolicy> cleanups = alertCleanupDao.findActiveCleanupPoliciesByApplication(app.getApplication_id());

                // Each policy gets its own job. Because the catch sits outside both loops, a
                // CommandException from any lookup leaves the remaining applications unscheduled.
                for (AlertCleanupPolicy acp : cleanups) {
                    createJob(companyId, acp);
                }

            }
        }catch (CommandException ce) {
            log.error("Exception :", ce);
        }
    }

    public void createJob(long companyId, AlertCleanupPolicy acp) {

        // Policies not in the started status are skipped, so an active policy can still produce no
        // job.
        if (!AlertCleanupPolicy.STARTED_STATUS.equals(acp.getStatus())) {
            return;
        }

        try {
            IntervalType intervalType = (IntervalType)TypeRecordFactory.getInstance().getType(acp.getInterval_type_id(), IntervalType.class);

            long cleanupId = acp.getAlert_cleanup_policy_id();
            // For example, an interval value of 15 with an interval type worth 60000 ms gives a
            // run every 900000 ms.
            long intervalInMillis = acp.getInterval_value() * intervalType.getMillis();
            // Company 3 and policy 42 give the job name followed by -3-42, and deleteJob must
            // build the name the same way to find the job.
            String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), cleanupId);

            log.debug("Scheduling Alert Cleanup Job every {} ms for application_id: {}", intervalInMillis, acp.getApplication_id());
            // Only the interval varies per policy, while repeat count and start delay stay at the
            // job bean defaults. The running job receives the job name, policy id and application
            // id.
            createDefaultScheduledJob(jobName, Map.of("jobName", jobName, "cleanup", acp.getAlert_cleanup_policy_id(), "application", acp.getApplication_id()), intervalInMillis);
        }catch (CommandException ce) {
            log.error("Exception :", ce);
        }

    }

    /**
     * Only the ids are needed, so the job can be dropped after the policy itself is gone.
     */
    public void deleteJob(long companyId, long cleanupId) {
        String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), cleanupId);
        dropJob(jobBeanInstance.getJobGroup(), jobName);
    }

    public void setApplicationDao(ApplicationDAO applicationDao) {
        this.applicationDao = applicationDao;
    }
    public void setAlertCleanupDao(AlertCleanupDAO alertCleanupDao) {
        this.alertCleanupDao = alertCleanupDao;
    }
}
