package com.valrino.qflex.business.commands.alerts.recovery;

import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.statistics.data.Alert;

import org.valrino.api.command.CommandException;

/**
 * Contract for an automatic recovery step run for an alert and driven by a configured
 * RecoveryAction. Failures are reported as CommandException.
 */
public interface IRecoveryAction {
	
	void recover(Alert alert, RecoveryAction recoveryAction) throws CommandException;

}
