/*
 * Schedules one repeating collection job for each queue manager of a company that has an active
 * collection policy. loadCompanyJobs fetches the company's queue managers, looks up the active
 * policy of each and hands it to createJob. createJob skips policies that are not started, turns
 * the interval into milliseconds and schedules a job named after the company and policy id.
 * deleteJob rebuilds that name to drop the job. A CommandException is logged and ends the current
 * call.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.jobs.CollectionJob;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Qmanager;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionSchedulerService extends AbstractSchedulerService<CollectionJob> implements CompanySchedulerService {
    private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private CollectionDAO collectionDao = DaoFactory.getCollectionDao();

    @Override
    public void loadCompanyJobs(long companyId) {
        log.debug("Initializing Collection jobs for company: {}", companyId);

        try {
            List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);

            // Queue managers without an active policy get no job. A CommandException from any
            // lookup stops the loop for all remaining queue managers.
            for (Qmanager qm : qmanagers) {
                CollectionPolicy cp = collectionDao.findActiveCollectionByQmanager(qm.getQmanager_id());
                if (cp != null) {
                    createJob(companyId,cp);
                }
            }
        } catch (CommandException ce) {
            log.error("Exception:", ce);
        }
    }

    /**
     * Must use the same formatJobName overload as createJob so that the names match.
     */
    public void deleteJob(long companyId, long collectionPolicyId) {
        String jobName = formatJobName(companyId,jobBeanInstance.getJobName(),collectionPolicyId);
        dropJob(jobBeanInstance.getJobGroup(), jobName);
    }

    public void createJob(long companyId, CollectionPolicy cp) {
        // Policies not in the started status are skipped silently.
        if (!CollectionPolicy.STARTED_STATUS.equals(cp.getStatus())) {
            return;
        }

        try {
            IntervalType intervalType = (IntervalType)TypeRecordFactory.getInstance().getType(cp.getInterval_type_id(), IntervalType.class);

            long collectionPolicyId = cp.getCollection_policy_id();
            // For example, an interval value of 5 with an interval type worth 60000 ms gives
            // 300000 ms.
            long intervalInMillis = cp.getInterval_val() * intervalType.getMillis();
            // Stores the resolved type on the caller's policy object, so the change is visible
            // after this method returns.
            cp.setIntervalType(intervalType);

            String jobName = formatJobName(companyId,jobBeanInstance.getJobName(),collectionPolicyId);

            log.debug("**** Scheduling Collection Job {} every {} ms for {}", jobName, intervalInMillis, cp.getQmanager_id());

            // The job receives only the job name and queue manager id, and the policy id appears
            // only inside the name.
            createDefaultScheduledJob(jobName,
                    Map.of("jobName", jobName, "qmanager", cp.getQmanager_id()),
                    intervalInMillis);

        } catch (CommandException ce) {
            log.error("Exception: ", ce);
        }
    }

    public void setQmanagerDao(QmanagerDAO qmanagerDao) {
        this.qmanagerDao = qmanagerDao;
    }

    public void setCollectionDao(CollectionDAO collectionDao) {
        this.collectionDao = collectionDao;
    }

}
