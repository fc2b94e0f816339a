/*
 * Recovery action that runs a shell command over SSH, built from the RecoveryAction's command and
 * arguments joined by one space. setSshManager must be called before recover, because recover uses
 * the injected SshManager directly. SSH failures are logged and rethrown as CommandException.
 */
package com.valrino.qflex.business.commands.alerts.recovery;

import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.statistics.data.Alert;

import org.valrino.api.command.CommandException;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SshCommandRecoveryAction implements IRecoveryAction {
    
	private static Logger logger = LoggerFactory.getLogger(SshCommandRecoveryAction.class.getName());

	private SshManager sshManager;

	public SshCommandRecoveryAction(){

	}
	
	/**
	 * Runs specified recovery strategy.
	 */
	@Override
	public void recover(Alert alert, RecoveryAction recoveryAction) throws CommandException {
		try {
			sshManager.executeShellCommand(recoveryAction.getCommand() + " " + recoveryAction.getCommand_args());
		} catch (SshException e) {
			logger.error(e.getMessage(), e);
			// Wrapping the error keeps the IRecoveryAction signature, and the original
			// SshException is kept as the cause.
			throw new CommandException(e.getMessage(), e);
		}
	}
	
	public SshManager getSshManager() {
		return sshManager;
	}

	public void setSshManager(SshManager sshManager) {
		this.sshManager = sshManager;
	}
}
