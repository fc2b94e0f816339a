/*
 * Brings the recovery-action links of one monitor template in line with a wanted list of
 * recovery-action ids. Current links come from the recovery-action link DAO, and any whose id is
 * not wanted is deleted. Each id left in the set afterwards gets a new link, stored together with
 * the template id and the command's user.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorsRecoveryActionDAO;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorsRecoveryAction;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;

public class AssignRecoveryActionsCommand extends QflexCommand {
	private MonitorTemplate mtemplate;
	/**
	 * When null the command does nothing; when empty every existing link is removed; duplicates
	 * are merged by the set.
	 */
	private Long[] recoveryActionIds;
	private MonitorsRecoveryActionDAO monitorsRecoveryActionDao = DaoFactory.getMonitorsRecoveryActionDao();
	
	public AssignRecoveryActionsCommand(MonitorTemplate mtemplate, Long[] recoveryActionIds) {
		super();
		this.mtemplate = mtemplate;
		this.recoveryActionIds = recoveryActionIds;
	}



	public void execute() throws CommandException {
		if(recoveryActionIds == null) {
			return;
		}
		// Drop assignments no longer wanted; what is left in the set still has to be inserted
		Set<Long> recoveryActionsSet = Arrays.stream(recoveryActionIds).collect(Collectors.toSet());
		List<MonitorsRecoveryAction> existingMonitorsRecoveryActions = monitorsRecoveryActionDao.findMonitorsRecoveryActionsByMonitorTemplate(mtemplate.getMonitor_template_id());
		// Example: links to 8 and 9 with wanted {9, 10}. The link to 8 is deleted, 9 is dropped
		// from the set as already present, and 10 alone is inserted.
		for(MonitorsRecoveryAction mra : existingMonitorsRecoveryActions) {
			Long recoveryActionId = mra.getRecovery_action_id();
			if(!recoveryActionsSet.contains(recoveryActionId)) {
				monitorsRecoveryActionDao.delete(mra);
			} else {
				recoveryActionsSet.remove(recoveryActionId);
			}
		}
		for(Long recoveryActionId : recoveryActionsSet) {
			MonitorsRecoveryAction mra = new MonitorsRecoveryAction();
			mra.setRecovery_action_id(recoveryActionId);
			mra.setMonitor_template_id(mtemplate.getMonitor_template_id());
			// The user set on this command is cast to QflexUser for the insert, so it has to be
			// set before the command runs.
			monitorsRecoveryActionDao.insert(mra, (QflexUser)getUser());
		}
	}
}
