/*
 * Brings a monitor's stored recovery-action links into line with a selected set of recovery-action
 * ids. A HashSet built from the array removes duplicates. While iterating the existing links, each
 * unselected link is deleted from the database and from the local list, and each selected one is
 * removed from the set. The ids left afterwards are inserted as new links with the current user.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsRecoveryActionDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsRecoveryAction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.valrino.api.command.CommandException;

public class AssignRecoveryActionsCommand extends QflexCommand
{
	private Monitor monitor;
	private Long[] recoveryActionIds;
	
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao ();
	private MonitorsRecoveryActionDAO monitorsRecoveryActionDao = DaoFactory.getMonitorsRecoveryActionDao ();
	
	public AssignRecoveryActionsCommand (Monitor monitor, Long[] recoveryActionIds)
	{
		this.monitor = monitor;
		this.recoveryActionIds = recoveryActionIds;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// A null array means no change, while an empty array deletes every existing link.
		if (recoveryActionIds == null)
			return;
		
		// Sizing the set to the array length only avoids rehashing while it fills; duplicates
		// still collapse, so {4,4,5} becomes {4,5}.
		Set<Long> selectedRecoveryAction = new HashSet<> (recoveryActionIds.length);
		selectedRecoveryAction.addAll (Arrays.asList (recoveryActionIds));
		
		List<MonitorsRecoveryAction> existingMonitorsRecoveryActions = monitorDao.findMonitorsRecoveryActionsByMonitor (monitor.getMonitor_id ());
		
		for (ListIterator<MonitorsRecoveryAction> iter = existingMonitorsRecoveryActions.listIterator (); iter.hasNext ();)
		{
			MonitorsRecoveryAction mra = iter.next ();
			
			// if recoveryAction is not selected any more, remove it
			if (!selectedRecoveryAction.contains (mra.getRecovery_action_id ()))
			{
				monitorsRecoveryActionDao.delete (mra);
				// Removing through the iterator keeps the local list consistent with the deletes
				// without breaking the loop.
				iter.remove ();
			}
			// if recoveryAction is already part of DB, remove it from list, so new ones
			// can be created using information left in 'selectedRecoveryAction'
			else
				selectedRecoveryAction.remove (mra.getRecovery_action_id ());
		}
		
		// add all recoveryActions remaining in selectedRecoveryAction which should be new
		for (Long recovery_action_id : selectedRecoveryAction)
		{
			MonitorsRecoveryAction mra = new MonitorsRecoveryAction ();
			
			mra.setRecovery_action_id (recovery_action_id);
			mra.setMonitor_id (monitor.getMonitor_id ());
			
			// Only ids with no existing link reach here, so each selected action ends up with
			// exactly one link.
			monitorsRecoveryActionDao.insert (mra, (QflexUser) getUser ());
		}
	}
}
