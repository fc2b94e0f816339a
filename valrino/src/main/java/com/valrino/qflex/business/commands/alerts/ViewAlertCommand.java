/*
 * Loads one alert by UUID within a company, together with its active child alerts, and the
 * criticality and status type lists, into a transfer object. The transfer object is created in the
 * constructor, so getAlertTO returns it even before execute runs.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertStatusType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.ViewAlertTO;
import com.valrino.qflex.statistics.service.AlertService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.valrino.api.command.CommandException;

public class ViewAlertCommand extends QflexCommand {

	private final UUID alertId;
	private final long companyId;
	private final ViewAlertTO alertTO;
	
	public ViewAlertCommand(long companyId, UUID alertId) {
		alertTO = new ViewAlertTO();
		this.companyId = companyId;
		this.alertId = alertId;
	}


	@Override
	public void execute() throws CommandException {
		final AlertService alertService = DaoFactory.getAlertService();
		final Optional<Alert> alertOpt = alertService.findByUuid(companyId, alertId);

		// When no alert matches, the transfer object's alert is left unset and no children are
		// queried, but the type lists below are still filled.
		alertOpt.ifPresent(a -> {
			// Children are looked up with the same company and UUID that found the parent.
			final List<Alert> childAlerts = alertService.findActiveChildAlertsByParentUuid(companyId, alertId);
			a.setChildren(childAlerts);
			alertTO.setAlert(a);
		});

		final List criticalityTypes = TypeRecordFactory.getInstance().getTypes(CriticalityType.class);
		final List alertStatusTypes = TypeRecordFactory.getInstance().getTypes(AlertStatusType.class);

		alertTO.setCriticalityTypes(criticalityTypes);		
		alertTO.setAlertStatusTypes(alertStatusTypes);
	}

	public ViewAlertTO getAlertTO() {
		return alertTO;
	}

}
