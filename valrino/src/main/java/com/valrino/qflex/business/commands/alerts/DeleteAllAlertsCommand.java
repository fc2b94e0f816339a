/*
 * Deletes every alert of one company with a single alert service call, using the company id held
 * by the base class.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.service.AlertService;

import org.valrino.api.command.CommandException;

public class DeleteAllAlertsCommand extends AbstractDeleteAlertsCommand {

	public DeleteAllAlertsCommand(long companyId) {
		super(companyId);
	}

	@Override
	public void execute() throws CommandException {
		final AlertService alertService = DaoFactory.getAlertService();
		
		alertService.deleteAll(companyId);
	}

}
