/*
 * Handles a company's pending configuration deployment policies when jobs are loaded. A policy
 * whose deploy time has passed is deployed at once and saved as completed. A policy still in the
 * future gets a single-run job at that time through createJob. All policies in one load are
 * compared against one timestamp taken at its start. The DAOs come from DaoFactory and can be
 * swapped through the setters.
 */
package com.valrino.qflex.scheduling;

import com.valrino.cflex.business.daos.ConfigDeployPolicyDAO;
import com.valrino.cflex.business.delegates.ConfigAttributeDelegate;
import com.valrino.cflex.business.jobs.ConfigDeploymentJob;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ConfigDeployPolicy;
import com.valrino.qflex.data.Qmanager;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigDeploymentSchedulerService extends AbstractSchedulerService<ConfigDeploymentJob>
                                              implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

	private QmanagerDAO qmanagerDao;
	private ConfigDeployPolicyDAO configDeployPolicyDao;

	public ConfigDeploymentSchedulerService() {
		qmanagerDao = DaoFactory.getQmanagerDao();
		configDeployPolicyDao = DaoFactory.getConfigDeployPolicyDao();
	}

	@Override
	public void loadCompanyJobs(long companyId) {

		// The time is read once, so a policy whose time arrives while the loop runs is handed to
		// createJob instead of being deployed here.
		long now = System.currentTimeMillis();
		log.debug("Initializing Configuration Deployment jobs for company: {}", companyId);

		try {
			List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(companyId);
			for (Qmanager qm : qmanagers) {

				List<ConfigDeployPolicy> policies = configDeployPolicyDao.findPendingDeploymentPoliciesByQmanager(qm.getQmanager_id());
				// create appropriate jobs or deploy immediately based on current time
				for (ConfigDeployPolicy policy : policies) {
					// Equality counts as due, so a deploy_tm equal to now is deployed immediately.
					if (now >= policy.getDeploy_tm()) {
						try {
							// time is here, so just go and deploy
							var delegate = new ConfigAttributeDelegate(QflexUser.QFLEX_CONFIG_DEPLOY_USER);
							delegate.deployConfigChange(policy.getConfig_object_change_id(), qm.getQmanager_id());
							// deployed: no longer pending, so the next start does not deploy it again
							policy.setStatus(ConfigDeployPolicy.COMPLETED_STATUS);
							configDeployPolicyDao.update(policy, QflexUser.QFLEX_CONFIG_DEPLOY_USER);
						} catch (QflexApplicationException e) {
							// When the deploy call fails, the status change is skipped, so the
							// policy stays pending and is tried again on the next load.
							log.error(e.getMessage(), e);
						}
					} else {
						// prepare to deploy in the future
						createJob(companyId, policy);
					}
				}

			}
		} catch (CommandException ce) {
			// A CommandException from any lookup ends the walk, so the remaining queue managers
			// are not processed in this run.
			log.error("Exception:", ce);
		}
	}

	/**
	 * Only pending policies are scheduled, to run once at their deploy time.
	 */
	public void createJob(long companyId, ConfigDeployPolicy policy) {
		// Any other status returns without scheduling or logging.
		if (ConfigDeployPolicy.PENDING_STATUS.equals(policy.getStatus())) {
			long configDeployPolicyId = policy.getConfig_deploy_policy_id();
			Date toBeDeployedTime = new Date(policy.getDeploy_tm());

			// The policy id is passed as a string here, while the other services pass long ids to
			// formatJobName.
			String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), String.valueOf(configDeployPolicyId));

			log.debug("**** Scheduling Deployment Job to execute on {} for config deploy policy {}", toBeDeployedTime, configDeployPolicyId);
			scheduleJob(jobBeanInstance.getJobGroup(),
					jobName,
					Map.of(QflexScheduledJob.JOB_NAME, jobName,
							"configDeployPolicy", configDeployPolicyId),
					0L, 0,
					toBeDeployedTime);
		}
	}

	public void setQmanagerDao(QmanagerDAO aQmanagerDao) {
		qmanagerDao = aQmanagerDao;
	}

	public void setConfigDeployPolicyDao(ConfigDeployPolicyDAO aConfigDeployPolicyDao) {
		configDeployPolicyDao = aConfigDeployPolicyDao;
	}

}
