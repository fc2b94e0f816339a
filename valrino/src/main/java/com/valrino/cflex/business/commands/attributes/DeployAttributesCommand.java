/*
 * Records a deploy policy that links a synced change to a target queue manager, then either
 * deploys at once or schedules a later deployment. A deployTm of 0 means immediate: the policy is
 * stored as completed and DeployAttributesCommandFactory runs with the already loaded change and
 * queue manager under this command's user. Any other value is stored as the deploy time, and the
 * scheduler gets a job for the target's company id and the inserted policy. In both branches the
 * policy is inserted and commit called before deploying or scheduling.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.daos.ConfigDeployPolicyDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.ConfigDeployPolicy;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.ConfigDeploymentSchedulerService;

import org.valrino.api.command.CommandException;

public class DeployAttributesCommand extends QflexCommand
{
	private Long configObjectChangeId;
	private Long qmanagerId;
	/**
	 * 0 selects immediate deployment; any other value is stored unchanged as the policy's deploy
	 * time.
	 */
	private long deployTm;
	
	private ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private ConfigDeployPolicyDAO configDeployPolicyDao = DaoFactory.getConfigDeployPolicyDao();
	/**
	 * Passed in by the constructor and used only in the scheduled branch.
	 */
	private ConfigDeploymentSchedulerService configDeploymentSchedulerService;
	
	public DeployAttributesCommand(ConfigDeploymentSchedulerService configDeploymentSchedulerService, Long qmanagerId, Long configObjectChangeId, long deployTm)
	{
		this.configDeploymentSchedulerService = configDeploymentSchedulerService;
		this.qmanagerId = qmanagerId;
		this.configObjectChangeId = configObjectChangeId;
		this.deployTm = deployTm;
	}
	
	public void execute() throws CommandException
	{
		ConfigObjectChange syncChange = configObjectChangeDao.findByPK(configObjectChangeId);
		Qmanager targetQmanager = qmanagerDao.findByPK(qmanagerId);
		ConfigDeployPolicy policy = new ConfigDeployPolicy();
		policy.setTarget_qmanager_id(targetQmanager.getQmanager_id());
		policy.setConfig_object_change_id(syncChange.getConfig_object_change_id());
		if(deployTm == 0)
		{
			// user select to deploy immediately, change the status to completed
			policy.setStatus(ConfigDeployPolicy.COMPLETED_STATUS);
			// The deploy time is copied from the policy's modified time as it stands before the
			// insert.
			policy.setDeploy_tm(policy.getModified_tm());
			policy = (ConfigDeployPolicy)configDeployPolicyDao.insert(policy, (QflexUser)this.getUser());
			// Commit is called before the factory runs, so deployment starts only after the policy
			// insert.
			commit();
			
			DeployAttributesCommandFactory dCmd = new DeployAttributesCommandFactory(targetQmanager, syncChange);
			dCmd.setUser(this.getUser());
			dCmd.run();
		}
		else
		{
			// user select to deploy at certain time, schedule the command later
			policy.setDeploy_tm(deployTm);
			policy = (ConfigDeployPolicy)configDeployPolicyDao.insert(policy, (QflexUser)this.getUser());
			commit();
			
			// schedule the job
			configDeploymentSchedulerService.createJob(targetQmanager.getCompany_id(), policy);
		}
	}
}
