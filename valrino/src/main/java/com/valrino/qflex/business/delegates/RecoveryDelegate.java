/*
 * Runs recovery-action commands for one user. Each method builds a command, attaches the user kept
 * by AbstractDelegate, runs it, and rethrows a CommandException as a QflexApplicationException
 * with its own error key, adding the action name or id as a message argument where the input
 * supplies one. The two view methods return the transfer object exposed by the command that run()
 * returns; the rest return nothing. No company id or scheduler service is involved.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.recovery.CreateRecoveryActionCommand;
import com.valrino.qflex.business.commands.recovery.DeleteRecoveryActionsCommand;
import com.valrino.qflex.business.commands.recovery.UpdateRecoveryActionCommand;
import com.valrino.qflex.business.commands.recovery.ViewRecoveryActionCommand;
import com.valrino.qflex.business.commands.recovery.ViewRecoveryActionsCommand;
import com.valrino.qflex.business.commands.recovery.transferobjects.ViewRecoveryActionTO;
import com.valrino.qflex.business.commands.recovery.transferobjects.ViewRecoveryActionsTO;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class RecoveryDelegate extends AbstractDelegate {

	/**
	 * The user is passed to AbstractDelegate, and every method reads it back from there to set on
	 * its command.
	 */
	public RecoveryDelegate(QflexUser user) {
		super(user);
	}

	public void deleteRecoveryActions(Long[] recoveryActionIds) throws QflexApplicationException {

		// All ids go to one command, so a failure is reported once for the whole array, with no
		// message arguments.
		DeleteRecoveryActionsCommand cmd = new DeleteRecoveryActionsCommand(recoveryActionIds);
		cmd.setUser(user);

		try {
			cmd = (DeleteRecoveryActionsCommand) cmd.run();

		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.RECOVERY_ACTIONS_DELETE_ERROR, ce);
		}
	}

	public void updateRecoveryAction(RecoveryAction recoveryAction) throws QflexApplicationException {

		UpdateRecoveryActionCommand cmd = new UpdateRecoveryActionCommand(recoveryAction);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			// The action name from the object passed in is the message argument, so the caller
			// sees which action failed.
			throw new QflexApplicationException(ErrorConstants.POLLING_POLICY_UPDATE_ERROR, new String[] { recoveryAction.getAction_nm() }, ce);
		}
	}

	public void createRecoveryAction(RecoveryAction recoveryAction) throws QflexApplicationException {

		CreateRecoveryActionCommand cmd = new CreateRecoveryActionCommand(recoveryAction);

		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			// The failing action is again named from the caller's object, not from anything the
			// command produced.
			throw new QflexApplicationException(ErrorConstants.RECOVERY_ACTION_CREATE_ERROR, new String[] { recoveryAction.getAction_nm() }, ce);
		}
	}

	public ViewRecoveryActionTO viewRecoveryAction(ViewRecoveryActionTO to) throws QflexApplicationException {

		ViewRecoveryActionCommand cmd = new ViewRecoveryActionCommand(to);

		cmd.setUser(user);

		try {
			cmd = (ViewRecoveryActionCommand) cmd.run();
		} catch (CommandException ce) {
			// The id comes from the input transfer object, so the message shows the id that was
			// asked for even when the lookup fails.
			throw new QflexApplicationException(ErrorConstants.VIEW_RECOVERY_ACTION_ERROR, new String[] { String.valueOf(to.getRecovery_action_id()) }, ce);
		}

		return cmd.getTO();

	}

	/**
	 * The listing depends only on the transfer object passed in. The caller receives the transfer
	 * object exposed by the command that run() returns, and a failure carries no message
	 * arguments.
	 */
	public ViewRecoveryActionsTO viewRecoveryActionPolicies(ViewRecoveryActionsTO to) throws QflexApplicationException {

		ViewRecoveryActionsCommand cmd = new ViewRecoveryActionsCommand(to);

		cmd.setUser(user);

		try {
			cmd = (ViewRecoveryActionsCommand) cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.VIEW_RECOVERY_ACTIONS_ERROR, ce);
		}

		return cmd.getTO();

	}
}
