/*
 * Inserts one recovery action through the recovery action DAO, on behalf of the command's user
 * cast to QflexUser.
 */
package com.valrino.qflex.business.commands.recovery;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.data.RecoveryAction;

import org.valrino.api.command.CommandException;

public class CreateRecoveryActionCommand extends QflexCommand {

	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	private RecoveryAction recoveryAction;
	
	public CreateRecoveryActionCommand(RecoveryAction recoveryAction) {
		this.recoveryAction = recoveryAction;
	}
	
	public void execute() throws CommandException {
		// The object returned by insert replaces the field's reference; the cast throws
		// ClassCastException if getUser returns anything other than a QflexUser.
		recoveryAction = (RecoveryAction) recoveryActionDao.insert(recoveryAction, (QflexUser)getUser());
	}
}
