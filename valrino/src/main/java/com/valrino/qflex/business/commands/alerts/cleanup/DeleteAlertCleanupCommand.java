/*
 * Deletes one cleanup policy and its scheduler job, given either the policy itself or only its id.
 * With only an id, execute first loads the policy by primary key. The policy is then deleted
 * through the DAO before the job is removed under the held company id.
 */
package com.valrino.qflex.business.commands.alerts.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;

import org.valrino.api.command.CommandException;

public class DeleteAlertCleanupCommand extends QflexCommand {

	private AlertCleanupPolicy policy;
	private Long alertCleanupPolicyId;
	private long companyId;
	private AlertCleanupSchedulerService alertCleanupSchedulerService;
	private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();

	public DeleteAlertCleanupCommand(long companyId, AlertCleanupSchedulerService alertCleanupSchedulerService,
			Long alertCleanupPolicyId) {
		this.alertCleanupPolicyId = alertCleanupPolicyId;
		this.companyId = companyId;
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}

	/**
	 * Supplying the policy directly skips the primary-key lookup in execute.
	 */
	public DeleteAlertCleanupCommand(long companyId, AlertCleanupSchedulerService alertCleanupSchedulerService,
			AlertCleanupPolicy policy) {
		this.policy = policy;
		this.companyId = companyId;
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}

	@Override
	public void execute() throws CommandException {
		// A policy from the second constructor takes precedence; the id is used only when no
		// policy is held yet.
		if (this.policy == null) {
			this.policy = this.alertCleanupDao.findByPK(alertCleanupPolicyId);
		}
		this.alertCleanupDao.delete(this.policy);
		deleteJob(companyId, policy);
	}

	/**
	 * Reads the policy's id and passes it with the company id to the scheduler; it does not touch
	 * the DAO, so calling it alone leaves the policy stored.
	 */
	public void deleteJob(long companyId, AlertCleanupPolicy acp) {
		long cleanupId = acp.getAlert_cleanup_policy_id();
		this.alertCleanupSchedulerService.deleteJob(companyId, cleanupId);
	}

	public Long getAlertCleanupPolicyId() {
		return alertCleanupPolicyId;
	}

	/**
	 * After execute has loaded a policy, changing the id has no effect on later runs, because
	 * policy is then non-null and no new lookup happens.
	 */
	public void setAlertCleanupPolicyId(Long alertCleanupPolicyId) {
		this.alertCleanupPolicyId = alertCleanupPolicyId;
	}
}
