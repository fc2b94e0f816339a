/*
 * Saves changes to a polling policy and then rebuilds the cron job of every monitor linked to it.
 * After the update, each link row is given the updated policy and a freshly loaded monitor. A
 * CreateMonitorsCommand then builds the job from that link, so the schedule reflects the new
 * policy. If the policy has no links, only the update happens.
 */
package com.valrino.qflex.business.commands.pollings;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.CreateMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class UpdatePollingCommand extends QflexCommand {
	private PollingPolicy pollingPolicy;
	private PollingPolicyDAO pollingPolicyDao = DaoFactory
	.getPollingPolicyDao();
	private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory
	.getMonitorsPollingPolicyDao();
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
	private AlertSchedulerService alertSchedulerService;
	
	public UpdatePollingCommand(AlertSchedulerService alertSchedulerService, PollingPolicy pollingPolicy) {
		this.alertSchedulerService = alertSchedulerService;
		this.pollingPolicy = pollingPolicy;
	}
	
	public void execute() throws CommandException {
		// The DAO's returned policy replaces the field, and its id drives the link lookup below;
		// getUser() must be a QflexUser.
		pollingPolicy = (PollingPolicy)pollingPolicyDao.update(pollingPolicy, (QflexUser)getUser());
		
		List<MonitorsPollingPolicy> affectedMonitorsPollings = monitorsPollingPolicyDao
				.findMonitorsPollingPoliciesByPollingPolicy(pollingPolicy
						.getPolling_policy_id());

		for (MonitorsPollingPolicy mpp : affectedMonitorsPollings) {
			// Set on the link so createCronJob works from the updated policy rather than whatever
			// policy the link held before.
			mpp.setPollingPolicy(pollingPolicy);
			// reset monitor
			Monitor monitor = monitorDao.findByPK(mpp.getMonitor_id());
			mpp.setMonitor(monitor);
		
			// Built with an empty CreateMonitorTO only to reach createCronJob; the command itself
			// is never run.
			CreateMonitorsCommand createMonitorsCommand = new CreateMonitorsCommand(
					alertSchedulerService, new CreateMonitorTO());
			createMonitorsCommand.createCronJob(mpp);
		}

	}
}
