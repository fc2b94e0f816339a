/*
 * Wraps alert commands for a user: each method builds the command from its arguments, sets the
 * user and runs it. A CommandException is rethrown as a QflexApplicationException with an alert
 * error code. For update and single view, the alert name or id is added as a message argument.
 * Unlike the cleanup delegate, the company id arrives with each call instead of being stored.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.alerts.DeleteAlertsCommand;
import com.valrino.qflex.business.commands.alerts.DeleteAllAlertsCommand;
import com.valrino.qflex.business.commands.alerts.SearchAlertCommand;
import com.valrino.qflex.business.commands.alerts.UpdateAlertCommand;
import com.valrino.qflex.business.commands.alerts.ViewAlertCommand;
import com.valrino.qflex.business.commands.alerts.ViewAlertsCommand;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;
import com.valrino.qflex.statistics.request.alert.ViewAlertTO;
import com.valrino.qflex.statistics.request.alert.ViewAlertsTO;
import com.valrino.qflex.util.ErrorConstants;

import java.util.UUID;

import org.valrino.api.command.CommandException;

public class AlertDelegate extends AbstractDelegate {


	public AlertDelegate(QflexUser user) {
		super(user);
	}

	public void deleteAlerts(long companyId, String[] alertIds) throws QflexApplicationException {
		DeleteAlertsCommand cmd = new DeleteAlertsCommand(companyId, alertIds);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.ALERTS_DELETE_ERROR, e);
		}
	}

	public void deleteAllAlerts(long companyId) throws QflexApplicationException {
		DeleteAllAlertsCommand cmd = new DeleteAllAlertsCommand(companyId);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			// Deleting all alerts reports the same error code as deleting selected ones.
			throw new QflexApplicationException(ErrorConstants.ALERTS_DELETE_ERROR, e);
		}
	}	
	
	public SearchAlertsTO searchAlerts(SearchAlertsTO to) throws QflexApplicationException {
		SearchAlertCommand cmd = new SearchAlertCommand(to);
		cmd.setUser(user);
		try {
			// The result is read from this same command object, since the return value of run() is
			// not kept here.
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.ALERTS_SEARCH_ERROR, e);
		}
		return cmd.getSearchAlertsTO();
	}
	
	public void updateAlert(Alert alert) throws QflexApplicationException {
		UpdateAlertCommand cmd = new UpdateAlertCommand(alert);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.ALERT_UPDATE_ERROR, new String[] { alert.getAlert_nm() }, e);
		}
	}

	public ViewAlertTO viewAlert(long companyId, UUID alertId) throws QflexApplicationException {
		ViewAlertCommand cmd = new ViewAlertCommand(companyId, alertId);
		cmd.setUser(user);
		try {
			// The command returned by run() replaces cmd, and the alert transfer object is read
			// from it.
			cmd = (ViewAlertCommand) cmd.run();
		} catch (CommandException e) {
			// String.valueOf renders a null alert id as the text null rather than throwing.
			throw new QflexApplicationException(ErrorConstants.VIEW_ALERT_ERROR, new String[] { String.valueOf(alertId) }, e);
		}
		return cmd.getAlertTO();
	}

	/**
	 * Takes a transfer object of view parameters and returns the one the command holds after
	 * running.
	 */
	public ViewAlertsTO viewAlerts(ViewAlertsTO to) throws QflexApplicationException {
		ViewAlertsCommand cmd = new ViewAlertsCommand(to);
		cmd.setUser(user);
		try {
			cmd = (ViewAlertsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_ALERTS_ERROR, e);
		}
		return cmd.getAlertsTO();
	}
	
}
