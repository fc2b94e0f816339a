/*
 * Brings the polling-policy links of one monitor template in line with a wanted list of
 * polling-policy ids, using one DAO for both lookup and changes. Existing links whose id is not
 * wanted are deleted. Wanted ids still in the set after that pass each get a new link, inserted
 * with the command's user.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorsPollingPolicyDAO;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorsPollingPolicy;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;

public class AssignPollingPoliciesCommand extends QflexCommand {
	private MonitorTemplate mtemplate;
	/**
	 * Null keeps the current links; an empty array deletes them all; repeated ids collapse to one
	 * entry in the set.
	 */
	private Long[] pollingPolicyIds;
	private MonitorsPollingPolicyDAO monitorsPollingPolicyDao = DaoFactory.getMonitorsPollingPolicyDao();
	
	public AssignPollingPoliciesCommand(MonitorTemplate mtemplate, Long[] pollingPolicyIds) {
		super();
		this.mtemplate = mtemplate;
		this.pollingPolicyIds = pollingPolicyIds;
	}



	public void execute() throws CommandException {
		if(pollingPolicyIds == null) {
			return;
		}
		// Drop assignments no longer wanted; what is left in the set still has to be inserted
		Set<Long> pollingPoliciesSet = Arrays.stream(pollingPolicyIds).collect(Collectors.toSet());
		List<MonitorsPollingPolicy> existingMonitorsPollingPolicies = monitorsPollingPolicyDao.findMonitorsPollingPoliciesByMonitorTemplate(mtemplate.getMonitor_template_id());
		// Example: links exist for 4 and 5 and the wanted ids are {5, 6}. Link 5 stays and leaves
		// the set, 4 is deleted, and the loop below inserts only 6.
		for(MonitorsPollingPolicy mpp : existingMonitorsPollingPolicies) {
			Long pollingPolicyId = mpp.getPolling_policy_id();
			if(pollingPoliciesSet.contains(pollingPolicyId)) {
				pollingPoliciesSet.remove(pollingPolicyId);
			} else {
				monitorsPollingPolicyDao.delete(mpp);
			}
		}
		for(Long pollingPolicyId : pollingPoliciesSet) {
			MonitorsPollingPolicy mpp = new MonitorsPollingPolicy();
			mpp.setPolling_policy_id(pollingPolicyId);
			mpp.setMonitor_template_id(mtemplate.getMonitor_template_id());
			// Relies on the user having been set, since it is cast to QflexUser for the insert.
			monitorsPollingPolicyDao.insert(mpp, (QflexUser)getUser());
		}
	}
}
