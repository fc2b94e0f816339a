/*
 * Schedules one repeating queue-message collection job per company, named after the company alone,
 * with the job bean's default interval, repeat count and start delay. Loading a company again
 * replaces its job.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.jobs.CollectQueueMessagesJob;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectQueueMessagesSchedulerService extends AbstractSchedulerService<CollectQueueMessagesJob> implements CompanySchedulerService  {

    private final static Logger log = LoggerFactory.getLogger("Qflex.QueueMessageCollectionLogger");

    @Override
    public void loadCompanyJobs(long companyId) {
        log.debug("**** Scheduling Queue Message Collection Job every {} ms for company {}", jobBeanInstance.getRepeatIntervalMs(), companyId);

        String jobName = formatJobName(companyId, jobBeanInstance.getJobName());

        // The running job receives the company id under the key qmc.
        createDefaultScheduledJob(jobName, Map.of("jobName", jobName, "qmc", companyId));
    }
}
