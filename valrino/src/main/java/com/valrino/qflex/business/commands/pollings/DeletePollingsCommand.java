/*
 * Deletes several polling policies by id. It loads the matching policies in one query, then runs a
 * DeletePollingCommand for each one, so every policy has its cron jobs and monitor links removed
 * before the policy row itself.
 */
package com.valrino.qflex.business.commands.pollings;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeletePollingsCommand extends QflexCommand {
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private Long[] pollingPolicyIds;
	private AlertSchedulerService alertSchedulerService;
	
	public DeletePollingsCommand(AlertSchedulerService alertSchedulerService, Long[] pollingPolicyIds) {
		this.alertSchedulerService = alertSchedulerService;
		this.pollingPolicyIds = pollingPolicyIds;
	}
	
	public void execute() throws CommandException {
		// A null or empty id array does nothing at all, not even the query.
		if (pollingPolicyIds != null && pollingPolicyIds.length > 0) {
			List<PollingPolicy> pollingPolicies = pollingPolicyDao.findAllIn("polling_policy_id", pollingPolicyIds, null, false);

			for (PollingPolicy polling : pollingPolicies) {
				DeletePollingCommand dpCmd = new DeletePollingCommand(alertSchedulerService, polling);
				// The child command gets this command's user before run(), so each deletion acts
				// for the same caller.
				dpCmd.setUser(getUser());
				dpCmd.run();
			}
		}
	}

}
