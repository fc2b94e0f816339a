/*
 * Saves changes to one recovery action through the recovery action DAO's update, on behalf of the
 * command's user cast to QflexUser.
 */
package com.valrino.qflex.business.commands.recovery;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.data.RecoveryAction;

import org.valrino.api.command.CommandException;

public class UpdateRecoveryActionCommand extends QflexCommand {

	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	private RecoveryAction recoveryAction;
	
	public UpdateRecoveryActionCommand(RecoveryAction recoveryAction) {
		this.recoveryAction = recoveryAction;
	}
	
	public void execute() throws CommandException {
		// The object update returns replaces the held reference, and getUser must yield a
		// QflexUser or the cast throws ClassCastException.
		recoveryAction = (RecoveryAction) recoveryActionDao.update(recoveryAction, (QflexUser)getUser());
	}
}
