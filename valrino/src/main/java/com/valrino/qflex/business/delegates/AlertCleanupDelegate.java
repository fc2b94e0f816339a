/*
 * Runs alert cleanup policy commands for one company on behalf of a user. Each method builds a
 * command from the stored company id and scheduler service plus its argument, sets the user and
 * runs it. Any CommandException becomes a QflexApplicationException with that method's own error
 * code. Viewing takes only a transfer object and returns the one read back from the command.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.alerts.cleanup.CreateAlertCleanupCommand;
import com.valrino.qflex.business.commands.alerts.cleanup.DeleteAlertCleanupByApplicationCommand;
import com.valrino.qflex.business.commands.alerts.cleanup.DeleteAlertCleanupCommand;
import com.valrino.qflex.business.commands.alerts.cleanup.ViewAlertCleanupCommand;
import com.valrino.qflex.business.commands.alerts.cleanup.transferobjects.ViewAlertCleanupTO;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class AlertCleanupDelegate extends AbstractDelegate {

	/**
	 * Fixed at construction and passed to every delete and create command, so one delegate serves
	 * a single company.
	 */
	private long companyId;
	
	private AlertCleanupSchedulerService alertCleanupSchedulerService;
	
	public AlertCleanupDelegate(long companyId, AlertCleanupSchedulerService alertCleanupSchedulerService, QflexUser user) {
		super(user);
		this.companyId = companyId;
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}

	public void deleteAlertCleanupPolicyByApplication(Long applicationId) throws QflexApplicationException {
		// Note the argument order: the application id comes before the scheduler service here, but
		// the other commands take the service first.
		DeleteAlertCleanupByApplicationCommand cmd = new DeleteAlertCleanupByApplicationCommand(companyId, applicationId, alertCleanupSchedulerService);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.ALERT_CLEANUP_DELETE_BY_APP_ERROR, e);
		}
	}

	public void deleteAlertCleanupPolicy(Long alertCleanupId) throws QflexApplicationException {
		DeleteAlertCleanupCommand cmd = new DeleteAlertCleanupCommand(companyId, alertCleanupSchedulerService, alertCleanupId);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.ALERT_CLEANUP_DELETE_ERROR, e);
		}
	}

	public void createAlertCleanupPolicy(AlertCleanupPolicy acp) throws QflexApplicationException {
		CreateAlertCleanupCommand cmd = new CreateAlertCleanupCommand(companyId, alertCleanupSchedulerService, acp);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
	
			// The failing policy's application id is passed as the message argument.
			throw new QflexApplicationException(ErrorConstants.ALERT_CLEANUP_CREATE_ERROR, new String[] { acp.getApplication_id().toString() }, e);
		}
	}

	public ViewAlertCleanupTO viewAlertCleanups(ViewAlertCleanupTO to) throws QflexApplicationException {
		ViewAlertCleanupCommand cmd = new ViewAlertCleanupCommand(to);
		cmd.setUser(user);
		try {
			// run() returns a command, which is cast back so its transfer object can be read.
			cmd = (ViewAlertCleanupCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.ALERT_CLEANUP_VIEW_ERROR, e);
		}
		return cmd.getTo();
	}
	
}
