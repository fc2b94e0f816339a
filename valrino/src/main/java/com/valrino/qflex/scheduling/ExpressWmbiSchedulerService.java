/*
 * Starts one repeating WMBI express job per company, named from the company id and the job bean's
 * name only, with the company id stored under "wmbiExpress" in the job data.
 */
package com.valrino.qflex.scheduling;

import com.valrino.wbi.business.jobs.WbiExpressJob;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpressWmbiSchedulerService extends AbstractSchedulerService<WbiExpressJob>
                                         implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("Starting QFlex WMBI Express Job for company: {}", companyId);
		// run every 15 minutes
		createJob(companyId, 900000L);
	}

	/**
	 * cleanupInterval goes straight to createDefaultScheduledJob as the period; 900000 is 15 × 60
	 * × 1000.
	 */
	public void createJob(long companyId, long cleanupInterval) {
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName());
		createDefaultScheduledJob(jobName,
				Map.of(QflexScheduledJob.JOB_NAME, jobName,
						"wmbiExpress", companyId),
				cleanupInterval);
	}

}
