/*
 * Deletes a batch of recovery actions given by id: it loads the matching actions in one DAO query,
 * then runs a DeleteRecoveryActionCommand for each one whose id passes the threshold, so each
 * deletion follows that command's links-then-action order.
 */
package com.valrino.qflex.business.commands.recovery;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.data.RecoveryAction;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteRecoveryActionsCommand extends QflexCommand {

	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	private Long[] recoveryActionIds;
	
	public DeleteRecoveryActionsCommand(Long[] recoveryActionIds) {
		this.recoveryActionIds = recoveryActionIds;
	}
	
	public void execute() throws CommandException {
		// A null or empty id array returns here, before any DAO query is made.
		if (recoveryActionIds == null || recoveryActionIds.length <= 0)
			return;
		
		List<RecoveryAction> recoveryActions = recoveryActionDao.findAllIn("recovery_action_id", recoveryActionIds, null, false);
		for(RecoveryAction rec : recoveryActions) {
			// skip recovery actions with ids up to 50
			if(rec.getRecovery_action_id() > 50L){
				// delete each recovery action through its own command
				DeleteRecoveryActionCommand draCmd = new DeleteRecoveryActionCommand(rec);
				draCmd.setUser(getUser()); // same user as this command
				draCmd.run();
			}
			
		}
		
	}
}
