/*
 * Deletes a chosen set of alerts, given as UUID strings, within one company through the alert
 * service.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.service.AlertService;

import java.util.Arrays;
import java.util.UUID;

import org.valrino.api.command.CommandException;

public class DeleteAlertsCommand extends AbstractDeleteAlertsCommand {

	private final UUID[] alertUuids;
	
	public DeleteAlertsCommand(long companyId, String[] alertIds) {
		super(companyId);
		// Parsing happens in the constructor, so a malformed id throws IllegalArgumentException
		// when the command is built, before any delete is attempted.
		this.alertUuids = Arrays.stream(alertIds).map(UUID::fromString).toArray(UUID[]::new);
	}

	@Override
	public void execute() throws CommandException {
		final AlertService alertService = DaoFactory.getAlertService();
		
		alertService.deleteByUuids(companyId, alertUuids);
	}
}
