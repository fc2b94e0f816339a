/*
 * Schedules one repeating job for each active message cleanup policy of a company. loadCompanyJobs
 * fetches the company's active policies and passes each one to createJob. createJob turns the
 * policy's interval type and value into a millisecond period and registers a job that carries the
 * policy and company ids. deleteJob drops a job by rebuilding its name. The DAO comes from
 * DaoFactory and can be replaced through the setter.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessageCleanupDAO;
import com.valrino.qflex.business.jobs.MessageCleanupJob;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessageCleanupPolicy;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedules jobs for Message Cleanup for existing Active Cleanup Policies.
 * Each (active) Message Cleanup Policy will have
 * its own scheduled job to execute cleanup.
 */
public class MessageCleanupSchedulerService extends AbstractSchedulerService<MessageCleanupJob>
                                            implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");
	
	private MessageCleanupDAO messageCleanupDao;

	public MessageCleanupSchedulerService() {
		messageCleanupDao = DaoFactory.getMessageCleanupDao();
	}

	@Override
	public void loadCompanyJobs(long companyId) {
		try {
			List<MessageCleanupPolicy> cleanups = messageCleanupDao.findActiveCleanupPoliciesByCompany(companyId);
			// A null or empty result logs and returns before any scheduling.
			if (cleanups == null || cleanups.isEmpty()) {
				log.debug("No cleanups to schedule found...");
				return;
			}
			// schedule a job for each active cleanup policy of the company
			for (MessageCleanupPolicy acp : cleanups) {
				createJob(acp);
			}
		} catch (CommandException ce) {
			log.error("Exception: ", ce);
		}
	}

	public void createJob(MessageCleanupPolicy acp) {
		try {
			// A CommandException from this lookup is logged and skips only this policy, so
			// loadCompanyJobs goes on with the next one.
			IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance()
							.getType(acp.getInterval_type_id(), IntervalType.class);
			// The company id comes from the policy itself, so deleteJob must be given that same
			// company id together with the policy id to find this job.
			String jobName = formatJobName(acp.getCompany_id(), jobBeanInstance.getJobName(), acp.getMessage_cleanup_policy_id());
			// For example, interval_value 2 with getMillis() 3600000 gives 7200000 ms; the
			// resolved type stays local and is not stored on the policy.
			long intervalInMillis = acp.getInterval_value() * intervalType.getMillis();
			
			log.debug("Scheduling Message Cleanup Job every {} ms for companyId: {}", intervalInMillis, acp.getCompany_id());
			createDefaultScheduledJob(jobName,
					Map.of(QflexScheduledJob.JOB_NAME, jobName,
							"cleanup", acp.getMessage_cleanup_policy_id(),
							"company", acp.getCompany_id()),
					intervalInMillis);
		} catch (CommandException ce) {
			log.error("Exception: ", ce);
		}
	}

	public void deleteJob(long companyId, long messageCleanupId) {
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), messageCleanupId);
		dropJob(jobBeanInstance.getJobGroup(), jobName);
	}

	public void setMessageCleanupDao(MessageCleanupDAO aMessageCleanupDao) {
		messageCleanupDao = aMessageCleanupDao;
	}

}
