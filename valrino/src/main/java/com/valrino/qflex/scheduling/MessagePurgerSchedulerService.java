/*
 * Schedules one repeating purge job for each message purger policy in started status, across all
 * queue managers of a company. loadCompanyJobs lists the company's queue managers and feeds each
 * one's existing purger policies to scheduleJob. scheduleJob resolves the interval type, computes
 * a millisecond period and registers a job whose data carries only the policy id. deleteJob drops
 * a job by rebuilding its name. The DAOs come from DaoFactory and can be replaced through the
 * setters.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessagePurgerDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.jobs.MessagePurgerJob;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Qmanager;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedules jobs for Message purger for existing Qmanagers.
 * Each Message Purger will have its own scheduled job to execute purging.
 */
public class MessagePurgerSchedulerService extends AbstractSchedulerService<MessagePurgerJob>
                                           implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.PurgerLogger");

	private MessagePurgerDAO messagePurgerDao;
	private QmanagerDAO qmanagerDao;

	public MessagePurgerSchedulerService() {
		messagePurgerDao = DaoFactory.getMessagePurgerDao();
		qmanagerDao = DaoFactory.getQmanagerDao();
	}

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("Initializing Message Purge jobs for company: {}", companyId);

		try {
			List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
			// With no queue managers the method logs and returns before any purger lookup.
			if (qmanagers == null || qmanagers.isEmpty()) {
				log.debug("Not found qmanagers to schedule jobs");
				return;
			}
			for (Qmanager qm : qmanagers) {
				// A CommandException from one queue manager's lookup ends the loop, so the later
				// queue managers get no jobs in this run.
				messagePurgerDao
					.findExistingMessagePurgersForQmanager(qm.getQmanager_id())
					.forEach(mpp -> scheduleJob(companyId, mpp));
			}
		} catch (CommandException ce) {
			log.error("Exception:", ce);
		}
	}

	public void deleteJob(long companyId, long messagePurgerPolicyId) {
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), messagePurgerPolicyId);
		dropJob(jobBeanInstance.getJobGroup(), jobName);
	}

	/**
	 * This two-argument overload is separate from the six-argument scheduleJob used elsewhere, and
	 * it catches its own CommandException so one failing policy does not stop the rest.
	 */
	public void scheduleJob(long companyId, MessagePurgerPolicy mpp) {
		try {
			IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance()
							.getType(mpp.getInterval_type_id(), IntervalType.class);
			// The type is resolved and stored on the policy before the status check, so policies
			// that are not started still get their interval type set.
			mpp.setIntervalType(intervalType);

			if (MessagePurgerPolicy.STARTED_STATUS.equals(mpp.getStatus())) {
				long purgerPolicyId = mpp.getMessage_purger_policy_id();
				// For example, interval_val 30 with getMillis() 60000 gives 1800000 ms.
				long intervalInMillis = mpp.getInterval_val() * mpp.getIntervalType().getMillis();
				String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), purgerPolicyId);

				log.debug("**** Scheduling Message Purger Job every {} ms for {}", intervalInMillis, mpp.getQueue_id());
				createDefaultScheduledJob(jobName,
						Map.of(QflexScheduledJob.JOB_NAME, jobName,
								"mpp", purgerPolicyId),
						intervalInMillis);
			}
		} catch (CommandException ce) {
			log.error("Exception:", ce);
		}
	}

	public void setMessagePurgerDao(MessagePurgerDAO aMessagePurgerDao) {
		messagePurgerDao = aMessagePurgerDao;
	}

	public void setQmanagerDao(QmanagerDAO aQmanagerDao) {
		qmanagerDao = aQmanagerDao;
	}

}
