/*
 * Starts one repeating refresh job per company, named from the company id and the job bean's name,
 * with the company id stored under "company_id" in the job data.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.jobs.RefreshQueuesChannelsJob;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshQueuesChannelsSchedulerService extends AbstractSchedulerService<RefreshQueuesChannelsJob>
                                                   implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("**** Scheduling Refresh Queues/Channels Job every {} ms", jobBeanInstance.getRepeatIntervalMs());
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName());
		// No interval is passed here, unlike in the policy-driven services; the period logged
		// above comes from the job bean's getRepeatIntervalMs().
		createDefaultScheduledJob(jobName, Map.of(QflexScheduledJob.JOB_NAME, jobName, "company_id", companyId));
	}

}
