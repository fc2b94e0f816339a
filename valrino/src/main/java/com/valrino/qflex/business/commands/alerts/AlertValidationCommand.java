/*
 * Checks a requested alert status change against the alert's stored status before it is applied.
 * The transfer object carries the new status id and the alert UUID as strings; the alert is looked
 * up within the company. An unknown alert or an unchanged status adds no message. A jump from NEW
 * straight to RESOLVED, or from ASSIGNED or RESOLVED back to NEW, adds an error message to the
 * inherited actionMessages for the caller to check.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.alerts.transferobjects.AlertValidationTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.enums.AlertStatusEnum;

import java.util.Optional;
import java.util.UUID;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class AlertValidationCommand extends AbstractValidationCommand {

	private AlertValidationTO to;
	
	public AlertValidationCommand(AlertValidationTO to) {
		
		this.to = to;
	}
	
	public void execute() 
		throws CommandException {

		// Integer.parseInt throws NumberFormatException for a non-numeric id, and UUID.fromString
		// below throws IllegalArgumentException for a malformed one, so bad input fails the
		// command rather than producing a message.
		final AlertStatusEnum newStatus = AlertStatusEnum.fromInt(Integer.parseInt(to.getAlert_status_type_id()));
		
		final Optional<Alert> alertOpt = DaoFactory.getAlertService().findByUuid(to.getCompany_id(), UUID.fromString(to.getAlert_id()));
		
		if (alertOpt.isEmpty()) {
			
			return;
		}
		final Alert alert = alertOpt.get();
		// The stored status id is cast to int so it can be mapped through the same fromInt as the
		// requested value.
		final AlertStatusEnum origStatus = AlertStatusEnum.fromInt((int)alert.getAlert_status_type_id());
		
		if (origStatus.equals(newStatus)){	
			
			return;
		}
		
		boolean wrongAssign = false;

		if (AlertStatusEnum.NEW == origStatus && AlertStatusEnum.RESOLVED == newStatus) {
			
			wrongAssign = true;			
		}
		else if ((AlertStatusEnum.ASSIGNED == origStatus || AlertStatusEnum.RESOLVED == origStatus) && 
				AlertStatusEnum.NEW == newStatus) {
			
			wrongAssign = true;			
		}
		
		if (wrongAssign) {
			
			final ActionMessage error = new ActionMessage("alertForm.errors.wrong.status.assign");
			
			// The message is keyed by the status field name so that it can be tied to that form
			// field.
			actionMessages.add("alert_status_type_id", error);
		}
	}
}
