/*
 * Lists the recovery actions of one company: execute reads the company id from the TO, asks the
 * DAO for that company's actions and stores the list back into the same TO, which getTO returns.
 */
package com.valrino.qflex.business.commands.recovery;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.recovery.transferobjects.ViewRecoveryActionsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.data.RecoveryAction;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewRecoveryActionsCommand extends QflexCommand {

	private ViewRecoveryActionsTO to;
	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	
	public ViewRecoveryActionsCommand(ViewRecoveryActionsTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		List<RecoveryAction> pollings = recoveryActionDao.findRecoveryActionsByCompany(to.getCompany_id());
		// The list goes into the TO unchanged, so the TO holds the same list reference the DAO
		// returned.
		to.setRecoveryActions(pollings);
	}
	
	public ViewRecoveryActionsTO getTO(){
		return to;
	}
}
