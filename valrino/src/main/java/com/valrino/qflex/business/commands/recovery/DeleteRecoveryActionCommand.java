/*
 * Deletes one recovery action in two steps: first the monitor links found by its id, then the
 * action itself.
 */
package com.valrino.qflex.business.commands.recovery;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorsRecoveryActionDAO;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.data.RecoveryAction;

import org.valrino.api.command.CommandException;

public class DeleteRecoveryActionCommand extends QflexCommand {

	private RecoveryAction recoveryAction;
	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	private MonitorsRecoveryActionDAO monitorsRecoveryActionDAO = DaoFactory.getMonitorsRecoveryActionDao();
	
	public DeleteRecoveryActionCommand(RecoveryAction recoveryAction) {
		this.recoveryAction = recoveryAction;
	}
	
	/**
	 * The recovery action given to the constructor must be non-null, since its id is read before
	 * either delete; the link cleanup runs first so no monitor link is left referring to an action
	 * that has already been removed.
	 */
	public void execute() throws CommandException {

		// clean up the monitors' links to this recovery action.
		monitorsRecoveryActionDAO.deleteMonitorsRecoveryActionsByRecovery(recoveryAction.getRecovery_action_id());
		
		// clean up the recovery action itself
		recoveryActionDao.delete(recoveryAction);
	}
}
