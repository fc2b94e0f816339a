/*
 * Removes every active cleanup policy of one application, first deleting each policy through the
 * DAO and then deleting its scheduler job under the given company id. Failures are handled per
 * policy: an exception from either step is logged as a warning and the loop goes on to the next
 * policy, so a failed policy is not reported to the caller.
 */
package com.valrino.qflex.business.commands.alerts.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteAlertCleanupByApplicationCommand extends QflexCommand {

	private Long applicationId;
	private long companyId;
	private AlertCleanupSchedulerService alertCleanupSchedulerService;
	private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();

	public DeleteAlertCleanupByApplicationCommand(long companyId, Long applicationId,
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.companyId = companyId;
		this.applicationId = applicationId;
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}

	@Override
	public void execute() throws CommandException {
		List<AlertCleanupPolicy> policies = this.alertCleanupDao
				.findActiveCleanupPoliciesByApplication(this.applicationId);

		// A null result from the DAO is treated as nothing to delete.
		if (policies != null) {
			for (AlertCleanupPolicy acp : policies) {
				try {
					this.alertCleanupDao.delete(acp);
					// This runs only after the DAO delete succeeded; if that delete throws, the
					// job for this policy is left in the scheduler.
					this.alertCleanupSchedulerService.deleteJob(this.companyId, acp.getAlert_cleanup_policy_id());
				} catch (Exception e) {
					QflexLoggerFactory.CLEANUP_LOGGER.warn(e.getMessage(), e);
				}
			}
		}
	}
}
