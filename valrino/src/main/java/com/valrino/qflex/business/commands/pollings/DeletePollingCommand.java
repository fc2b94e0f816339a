/*
 * Deletes a polling policy together with every monitor link that uses it. It looks up the links by
 * the policy id. For each link, it removes the link's scheduled cron job through a
 * DeleteMonitorCommand and then deletes the link row. The policy itself is deleted only after the
 * loop has handled every link.
 */
package com.valrino.qflex.business.commands.pollings;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeletePollingCommand extends QflexCommand {
	private PollingPolicy polling;
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory
			.getMonitorsPollingPolicyDao();
	private AlertSchedulerService alertSchedulerService;

	public DeletePollingCommand(AlertSchedulerService alertSchedulerService,
			PollingPolicy polling) {
		this.polling = polling;
		this.alertSchedulerService = alertSchedulerService;
	}

	public void execute() throws CommandException {
		// delete Job first
		List<MonitorsPollingPolicy> affectedMonitorsPollings = monitorsPollingPolicyDao
				.findMonitorsPollingPoliciesByPollingPolicy(polling
						.getPolling_policy_id());

		// With no links the loop is skipped and only the policy row is deleted.
		for (MonitorsPollingPolicy mpp : affectedMonitorsPollings) {
			long monitorsPollingPoliciesId = mpp.getMonitors_polling_policies_id();

			// This command is built only to reach its deleteCronJob method; it is never run, so
			// none of its own execute steps happen here.
			DeleteMonitorCommand deleteMonitorCommand = new DeleteMonitorCommand(
					alertSchedulerService, monitorsPollingPoliciesId);
			// The job is identified by the policy's company id and the link id, so it is removed
			// while that link id still exists, before the link row is deleted.
			deleteMonitorCommand.deleteCronJob(polling.getCompany_id(), monitorsPollingPoliciesId);
			monitorsPollingPolicyDao.delete(mpp);
		}

		// then delete polling
		pollingPolicyDao.delete(polling);
	}

}
