/*
 * Starts one repeating queue-manager checker job per company, named from the company id and the
 * job bean's name, with the company id in the job data.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.jobs.QmanagerCheckerJob;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QmanagerCheckerSchedulerService extends AbstractSchedulerService<QmanagerCheckerJob>
                                             implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("**** Scheduling QManager checker Job every {} ms", jobBeanInstance.getRepeatIntervalMs());
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName());
		// This overload passes no interval, and the period logged above comes from the job bean's
		// getRepeatIntervalMs().
		createDefaultScheduledJob(jobName, Map.of(QflexScheduledJob.JOB_NAME, jobName, "qmanagerCheckerCompanyId", companyId));
	}

}
