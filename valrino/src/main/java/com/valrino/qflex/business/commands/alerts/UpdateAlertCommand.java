/*
 * Saves changes to one alert by passing it unchanged to the alert service's update.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.Alert;

import org.valrino.api.command.CommandException;

public class UpdateAlertCommand extends QflexCommand {

	private final Alert alert;
	
	public UpdateAlertCommand(Alert alert) {
		this.alert = alert;
	}

	@Override
	public void execute() throws CommandException {
		DaoFactory.getAlertService().update(alert);
	}
}
