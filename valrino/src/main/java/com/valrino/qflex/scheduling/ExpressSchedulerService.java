/*
 * Starts one repeating express job per company, named from the company id and the job bean's name
 * only, with the company id stored under "express" in the job data.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.jobs.ExpressJob;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpressSchedulerService extends AbstractSchedulerService<ExpressJob>
                                     implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex");

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("Starting QFlex Express Job for company: {}", companyId);
		// run every hour
		createJob(companyId, 3600000L);
	}

	/**
	 * cleanupInterval goes straight to createDefaultScheduledJob as the period; 3600000 is 60 × 60
	 * × 1000.
	 */
	public void createJob(long companyId, long cleanupInterval) {
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName());
		createDefaultScheduledJob(jobName,
				Map.of(QflexScheduledJob.JOB_NAME, jobName,
						"express", companyId),
				cleanupInterval);
	}

}
