/*
 * Brings a monitor's polling-policy links, and their scheduler jobs, into line with a selected set
 * of policy ids. Each existing link is handled in one of two ways: if its policy is no longer
 * selected, the row is deleted and its cron job removed through DeleteMonitorCommand; if it is
 * still selected, its PollingPolicy and Monitor are attached and its job is re-created through
 * CreateMonitorsCommand. Ids still left in the set are then inserted as new links and get jobs the
 * same way. Both helper commands are built only to reach their job methods.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;

public class AssignPollingPoliciesCommand extends QflexCommand
{
	private Monitor monitor;
	private Long[] pollingPolicyIds;
	
	private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory.getMonitorsPollingPolicyDao ();
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private AlertSchedulerService alertSchedulerService;
	
	public AssignPollingPoliciesCommand (AlertSchedulerService alertSchedulerService, Monitor monitor, Long[] pollingPolicyIds)
	{
		this.monitor = monitor;
		this.pollingPolicyIds = pollingPolicyIds;
		this.alertSchedulerService = alertSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// A null array changes nothing, while an empty array deletes every link and its job.
		if (pollingPolicyIds == null)
			return;
		
		Set<Long> pollingPoliciesSet = Arrays.stream(pollingPolicyIds).collect(Collectors.toSet());
		
		List<MonitorsPollingPolicy> existingMonitorsPollingPolicies = monitorsPollingPolicyDao.findMonitorsPollingPoliciesByMonitor (monitor.getMonitor_id ());
		
		for (MonitorsPollingPolicy mpp : existingMonitorsPollingPolicies)
		{
			Long pollingPolicyId = mpp.getPolling_policy_id();
			
			// if not selected any more, delete
			if (!pollingPoliciesSet.contains(pollingPolicyId))
			{
				monitorsPollingPolicyDao.delete (mpp);
				
				// delete the alert scheduler job as well.
				DeleteMonitorCommand deleteMonitorCommand = new DeleteMonitorCommand(alertSchedulerService, mpp.getMonitor_id());
				// The job is identified by the monitor's company_id and the link's id, so monitor
				// must carry company_id.
				deleteMonitorCommand.deleteCronJob(monitor.getCompany_id (), mpp.getMonitors_polling_policies_id());
			}
			// else remove the entry from selected list as it already exist
			else
			{
				pollingPoliciesSet.remove (pollingPolicyId);
				PollingPolicy pollingPolicy = pollingPolicyDao.findByPK (pollingPolicyId);
				// createCronJob receives the link itself, so the policy and monitor objects are
				// attached before the call rather than just their ids.
				mpp.setPollingPolicy (pollingPolicy);
				mpp.setMonitor (monitor);
				
				// re-create the scheduler job for the existing polling policy
				CreateMonitorsCommand createMonitorsCommand = new CreateMonitorsCommand (alertSchedulerService, new CreateMonitorTO());
				// Kept links also get their job re-created, so a change to the policy itself is
				// picked up on every save.
				createMonitorsCommand.createCronJob (mpp);
			}
		}

		// for all newly selected polling policies not found in existingMonitorsPollingPolicies list, add them to DB
		for (Long pollingPolicyId : pollingPoliciesSet)
		{
			// must be new
			MonitorsPollingPolicy mpp = new MonitorsPollingPolicy ();
			
			mpp.setPolling_policy_id (pollingPolicyId);
			mpp.setMonitor_id (monitor.getMonitor_id ());
			
			// The object returned by insert replaces mpp before the job is created.
			mpp = (MonitorsPollingPolicy) monitorsPollingPolicyDao.insert (mpp, (QflexUser) getUser ());
			
			PollingPolicy pollingPolicy = pollingPolicyDao.findByPK (mpp.getPolling_policy_id ());
			mpp.setPollingPolicy (pollingPolicy);
			mpp.setMonitor (monitor);
			
			CreateMonitorsCommand createMonitorsCommand = new CreateMonitorsCommand (alertSchedulerService, new CreateMonitorTO());
			
			createMonitorsCommand.createCronJob (mpp);
		}
	}
}
