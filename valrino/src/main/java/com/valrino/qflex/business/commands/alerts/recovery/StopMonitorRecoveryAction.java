/*
 * Recovery action that stops the monitor which raised the alert. It builds a
 * StopStartMonitorsCommand with false as its first argument, the alert's single monitor id and the
 * scheduler service. setAlertSchedulerService must be called first, because the service is passed
 * straight into the command.
 */
package com.valrino.qflex.business.commands.alerts.recovery;

import com.valrino.qflex.business.commands.monitors.StopStartMonitorsCommand;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.statistics.data.Alert;

import org.valrino.api.command.CommandException;

public class StopMonitorRecoveryAction implements IRecoveryAction {
    
	private AlertSchedulerService alertSchedulerService;
	
	public StopMonitorRecoveryAction(){

	}
	
	
	  /*
	   * (non-Javadoc)
	   * @see com.valrino.qflex.business.commands.alerts.recovery.IRecoveryAction#recover(com.valrino.qflex.statistics.data.Alert, com.valrino.qflex.data.RecoveryAction)
	   */
	@Override
	public void recover(Alert alert, RecoveryAction recoveryAction)
			throws CommandException {
		// The RecoveryAction argument is not read here; only the alert's monitor id decides what
		// is stopped.
		StopStartMonitorsCommand cmd = new StopStartMonitorsCommand(
				false, new Long[] { alert.getMonitor_id() },alertSchedulerService);
		cmd.run(); // Run command synchronously.
	}
	
	public void setAlertSchedulerService(
			AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

}
