/*
 * Records one alert occurrence for a monitor. If the monitor has no pending parent alert, a new
 * parent is stored, and it is resolved at once when the occurrence interval is not above the
 * polling interval. Otherwise a child alert is added under the pending parent. Once the parent has
 * lasted the occurrence interval, the child is closed and the parent and its active children are
 * marked resolved. Alert text comes from the expression service, which receives the monitor, its
 * message text, sharedData and the alert being built. After execute, getAlert returns the parent
 * that was created or resolved.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.service.expression.ExpressionService;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.enums.AlertStatusEnum;
import com.valrino.qflex.statistics.service.AlertService;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.valrino.api.command.CommandException;

public class QflexAlertCommand 
	extends QflexCommand {
	
	private Monitor monitor;
	/**
	 * Set only by the new-parent and resolve branches; when only a child is stored it keeps its
	 * previous value, which is null on a fresh command.
	 */
	private Alert alert;
	private Map sharedData;
	private AlertService alertService;
	private ExpressionService expressionService;
	
	public QflexAlertCommand(Monitor monitor, Map sharedData) {
		
		this.alertService = DaoFactory.getAlertService();
		this.expressionService = DaoFactory.getExpressionService();		
		this.monitor = monitor;
		this.sharedData = sharedData;
	}

	public void execute() 
		throws CommandException {
		
		// One timestamp is taken so that the parent or child start time and any end times set in
		// this run are equal.
		long currentTime = System.currentTimeMillis();
		// The occurrence interval is treated as minutes; the 60L makes the product a long, so 5
		// gives 300000 ms.
		long intervalMillis = monitor.getOccurrence_interval() * 60L * 1000L;
		
		final long monitorId = monitor.getMonitor_id();
		final long qmanagerId = monitor.getQmanager_id();
		final long companyId = monitor.getCompany_id();
		
		Optional<Alert> parentAlertOpt = alertService.findPendingParentAlertByMonitor(companyId, monitorId);
		
		if (parentAlertOpt.isEmpty()) {
			final Alert tempParentAlert = new Alert().setOccurrence_start_tm(currentTime)
										.setMonitor_id(monitorId)
										.setAlert_nm(monitor.getMonitor_nm())
										.setAlert_status_type_id(AlertStatusEnum.NEW.value())
										.setCriticality_type_id(monitor.getCriticality_type_id())
										.setCompanyId(companyId)
										.setQmanager_id(qmanagerId)
										.setMonitor_object_id(monitor.getMonitor_object_id())
										.setMonitor_type_id(monitor.getMonitor_type_id());
			
			tempParentAlert.setAlert_text(expressionService.getText(monitor, monitor.getMessage_text(), sharedData, tempParentAlert));

			// For example, an occurrence interval of 1 and a polling interval of 1 store the new
			// parent already RESOLVED with an end time equal to its start.
			if (monitor.getOccurrence_interval() <= monitor.getPolling_interval()) {
				tempParentAlert.setOccurrence_end_tm(tempParentAlert.getOccurrence_start_tm())
					.setAlert_status_type_id(AlertStatusEnum.RESOLVED.value());			
			}
			
			alertService.put(tempParentAlert);
			this.alert = tempParentAlert;
		}
		else{
			// The parent's id, name and company are read from the value returned by getCopy; that
			// object is later exposed through getAlert.
			final Alert oldParentAlert = parentAlertOpt.get().getCopy();
			final UUID parentUuid = oldParentAlert.getAlert_id();
			final Alert tempChildAlert = new Alert().setParent_id(parentUuid)
									.setMonitor_id(monitorId)
									.setAlert_nm(monitor.getMonitor_nm())
									.setAlert_status_type_id(AlertStatusEnum.NEW.value())
									.setCriticality_type_id(monitor.getCriticality_type_id())
									.setOccurrence_start_tm(currentTime)							
									.setCompanyId(companyId)
									.setQmanager_id(qmanagerId)			
									.setMonitor_object_id(monitor.getMonitor_object_id())
									.setMonitor_type_id(monitor.getMonitor_type_id());
			
			// The parent is resolved once the time since it started reaches the interval, within
			// 100 ms. With an interval of 300000 ms, a parent started 300050 ms or 299950 ms ago
			// is resolved. A parent started 120000 ms ago gives -180000, so only the child is
			// stored.
			if (currentTime - oldParentAlert.getOccurrence_start_tm() - intervalMillis >= -100L) {
				// close the child, then resolve the parent and its active children
				tempChildAlert.setOccurrence_end_tm(tempChildAlert.getOccurrence_start_tm());
				// The child is stored with its end time equal to its start, before the parent
				// update.
				alertService.put(tempChildAlert);
				
				// The update carries only the company, id, name, end time, text and RESOLVED
				// status; the text is produced with the closing child as context, not the parent.
				final Alert update = new Alert().setCompanyId(oldParentAlert.getCompanyId()).setAlert_id(oldParentAlert.getAlert_id())
						.setAlert_nm(oldParentAlert.getAlert_nm())
						.setOccurrence_end_tm(tempChildAlert.getOccurrence_end_tm())
						.setAlert_text(expressionService.getText(monitor, monitor.getMessage_text(), sharedData, tempChildAlert))
						.setAlert_status_type_id(AlertStatusEnum.RESOLVED.value()); 
				alertService.update(update);
				
				// oldParentAlert is not changed by the update object, so getAlert returns the
				// parent as it was read, with its earlier status.
				this.alert = oldParentAlert;
				List<Alert> alerts = alertService.findActiveChildAlertsByParentUuid(companyId, oldParentAlert.getAlert_id());
				
				// Each active child gets the same end time as the closing child and RESOLVED
				// status, through its own update call.
				for (Alert a : alerts) {			
					final Alert updateChild = new Alert().setCompanyId(a.getCompanyId()).setAlert_id(a.getAlert_id())
							.setAlert_nm(a.getAlert_nm())
							.setOccurrence_end_tm(tempChildAlert.getOccurrence_end_tm())
							.setAlert_status_type_id(AlertStatusEnum.RESOLVED.value()); 
					alertService.update(updateChild);
				}
			}
			else {
				// store only the new child alert
				alertService.put(tempChildAlert);
			}
		}
	}

	public Alert getAlert() {
		
		return (alert);
	}
	
	public Monitor getMonitor() {
		
		return (monitor);
	}
}
