/*
 * Schedules the statistics subscription job for one company. loadCompanyJobs passes the company id
 * to createJob. createJob builds a per-company job name and calls scheduleJob with the bean's
 * group, the name and company id as job data, the bean's repeat interval, and the current time as
 * start.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.wbi.business.jobs.WbiStatsSubscriptionJob;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates scheduling job for WbiStatsSubscriptionJob
 *
 * 
 */
public class WmbiStatsSubscriptionSchedulerService extends AbstractSchedulerService<WbiStatsSubscriptionJob> implements CompanySchedulerService {
	private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

	/**
	 * Generates a new statistics subscription job and starts it
	 */
	@Override
	public void loadCompanyJobs(long company_id) {
		createJob(company_id);
	}
	
	/**
	 * Creates WbiStatsSubscriptionJob job
	 * @param company_id
	 */
	public void createJob(long company_id) {
		QflexLoggerFactory.WMBI_LOGGER.debug("Initializing Statistical subscriptions for company: {}",company_id);		
		// The company id goes into formatJobName, so each company gets its own job name within the
		// same group.
		String jobName = formatJobName(company_id, jobBeanInstance.getJobName());        
		scheduleJob(jobBeanInstance.getJobGroup(), jobName
				, Map.of (
						"jobName",jobName
						,"companyId",company_id
				)
				, jobBeanInstance.getRepeatIntervalMs(), 1, new Date());
	}
}
