/*
 * Loads one recovery action by the id carried in a ViewRecoveryActionTO and writes it back into
 * that same TO, which getTO then returns to the caller.
 */
package com.valrino.qflex.business.commands.recovery;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.recovery.transferobjects.ViewRecoveryActionTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.data.RecoveryAction;

import org.valrino.api.command.CommandException;

public class ViewRecoveryActionCommand extends QflexCommand {

	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	private ViewRecoveryActionTO to;
	
	public ViewRecoveryActionCommand(ViewRecoveryActionTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		// The TO must be non-null before execute runs; whatever findByPK returns for the id is
		// stored in the TO as it is.
		RecoveryAction recoveryAction = recoveryActionDao.findByPK(to.getRecovery_action_id());
		to.setRecoveryAction(recoveryAction);
	}
	
	public ViewRecoveryActionTO getTO(){
		return to;
	}
}
