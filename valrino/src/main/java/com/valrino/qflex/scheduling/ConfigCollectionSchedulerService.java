/*
 * Schedules a repeating collection job for each queue manager of a company whose active
 * configuration collection policy is in started status. loadCompanyJobs walks the company's queue
 * managers and passes each policy it finds to createJob. createJob resolves the interval type,
 * turns it into a millisecond period and registers the job. deleteJob drops a job by rebuilding
 * its name. The DAOs come from DaoFactory and can be swapped through the setters.
 */
package com.valrino.qflex.scheduling;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.cflex.business.jobs.ConfigCollectionJob;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Qmanager;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedules jobs for Collection of Configuration for existing Qmanagers.
 * Each (active) Configuration Collection Policy will have
 * its own scheduled job to execute collection.
 */
public class ConfigCollectionSchedulerService extends AbstractSchedulerService<ConfigCollectionJob>
                                              implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");
	
	private QmanagerDAO qmanagerDao;
	private ConfigCollectionDAO configCollectionDAO;

	public ConfigCollectionSchedulerService() {
		qmanagerDao = DaoFactory.getQmanagerDao();
		configCollectionDAO = DaoFactory.getConfigCollectionDao();
	}

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("Initializing Configuration Collection jobs for company: {}", companyId);

		// One catch covers the whole loop, so a CommandException for any queue manager stops the
		// walk and the later ones get no job.
		try {
			List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
			// load job for collection for all configuration collection policies for specific qmanager companyId
			for (Qmanager qm : qmanagers) {

				ConfigCollectionPolicy ccp = configCollectionDAO.findActiveConfigCollectionByQmanager(qm.getQmanager_id());
				if (ccp == null) continue;
				createJob(companyId, ccp);
			}
		} catch (CommandException ce) {
			log.error("Exception: ", ce);
		}
	}

	public void createJob(long companyId, ConfigCollectionPolicy ccp) {
		// Policies not in started status return before the type lookup, so nothing is scheduled
		// for them.
		if (!ConfigCollectionPolicy.STARTED_STATUS.equals(ccp.getStatus())) {
			return;
		}
		try {
			IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance()
							.getType(ccp.getInterval_type_id(), IntervalType.class);
			// The type is stored on the caller's policy object, and the interval calculation below
			// reads it back from there.
			ccp.setIntervalType(intervalType);
			long collectionPolicyId = ccp.getConfig_collection_policy_id();
			// For example, interval_val 5 with getMillis() 60000 gives 300000 ms.
			long intervalInMillis = ccp.getInterval_val() * ccp.getIntervalType().getMillis();

			String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), collectionPolicyId);

			log.debug("**** Scheduling Configuration Collection Job every {} ms for qmanagerId: {}", intervalInMillis, ccp.getQmanager_id());
			createDefaultScheduledJob(jobName,
					Map.of(QflexScheduledJob.JOB_NAME, jobName,
							"qmanager", ccp.getQmanager_id()),
					intervalInMillis);
		} catch (CommandException ce) {
			log.error("Exception: ", ce);
		}
	}

	public void deleteJob(long companyId, long collectionPolicyId) {
		// The name is rebuilt from the same company id, job bean name and policy id as in
		// createJob, so it names the job that call registered.
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), collectionPolicyId);
		dropJob(jobBeanInstance.getJobGroup(), jobName);
	}

	public void setQmanagerDao(QmanagerDAO aQmanagerDao) {
		qmanagerDao = aQmanagerDao;
	}

	public void setConfigCollectionDAO(ConfigCollectionDAO aConfigCollectionDAO) {
		configCollectionDAO = aConfigCollectionDAO;
	}

}
