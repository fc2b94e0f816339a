/*
 * Prepares the data for listing a company's monitor templates and for the template form. execute
 * fills the shared form data and the trigger-condition choice on the TO. It then loads every
 * template of the company and gives each one its criticality type and alert types. setCommonData
 * and setTrigConditionTypeData are public so the single-template view can apply the same defaults
 * to its own TO. The trigger step depends on the monitor type id that setCommonData may default,
 * so it runs second.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.templates.transferobjects.AbstractViewMonitorTemplateTO;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplatesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.RecoveryActionDAO;
import com.valrino.qflex.business.daos.TypesDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorType;
import com.valrino.qflex.data.TrigConditionType;

import java.util.Iterator;
import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewMonitorTemplatesCommand extends QflexCommand {
	private ViewMonitorTemplatesTO to;
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();
	private RecoveryActionDAO recoveryActionDao = DaoFactory.getRecoveryActionDao();
	private TypesDAO typesDao = DaoFactory.getTypesDao();
	
	public ViewMonitorTemplatesCommand(ViewMonitorTemplatesTO to) {
		super();
		this.to = to;
	}



	/**
	 * The two helpers run before the list is built because the monitor type id they may default is
	 * needed for the trigger-condition lookup.
	 */
	public void execute() throws CommandException {
		setCommonData(to);
		setTrigConditionTypeData(to);
		List<MonitorTemplate> monitorTemplates = monitorTemplateDao.findMonitorTemplatesByCompany(to.getCompany_id());
		// Each template costs one alert-type query plus one criticality lookup in the type
		// factory.
		for(MonitorTemplate monitorTemplate : monitorTemplates) {
			List alertTypes = monitorTemplateDao.findAlertTypesByMonitorTemplate(monitorTemplate.getMonitor_template_id());
			CriticalityType criticalityType = (CriticalityType)TypeRecordFactory.getInstance().getType(monitorTemplate.getCriticality_type_id(), CriticalityType.class);
			monitorTemplate.setCriticalityType(criticalityType);
			monitorTemplate.setAlertTypes(alertTypes);
		}
		to.setMonitorTemplates(monitorTemplates);
	}

	public ViewMonitorTemplatesTO getTO() {
		return to;
	}
	
	/**
	 * Monitor, criticality and alert types come from the shared type factory. Polling policies and
	 * recovery actions are read for the TO's company. All five lists are stored on the TO before
	 * the monitor-type choice below is made.
	 */
	public void setCommonData(AbstractViewMonitorTemplateTO to) throws CommandException {
		List monitorTypes, criticalityTypes, alertTypes, pollingPolicies, recoveryActions;
		monitorTypes = TypeRecordFactory.getInstance().getTypes(MonitorType.class);
		criticalityTypes = TypeRecordFactory.getInstance().getTypes(CriticalityType.class);
		alertTypes = TypeRecordFactory.getInstance().getTypes(AlertType.class);
		pollingPolicies = pollingPolicyDao.findPollingPoliciesByCompany(to.getCompany_id());
		recoveryActions = recoveryActionDao.findRecoveryActionsByCompany(to.getCompany_id());
		to.setMonitorTypes(monitorTypes);
		to.setCriticalityTypes(criticalityTypes);
		to.setAlertTypes(alertTypes);
		to.setPollingPolicies(pollingPolicies);
		to.setRecoveryActions(recoveryActions);
		Iterator monitorTypesIter = monitorTypes.iterator();
		
		// Without a chosen monitor type, default to the first one available
		if(monitorTypesIter.hasNext() && to.getMonitor_type_id() == null) {
			MonitorType monitorType = (MonitorType)monitorTypesIter.next();
			Long monitorTypeId = monitorType.getMonitor_type_id();
			to.setMonitorType(monitorType); 
			to.setMonitor_type_id(monitorTypeId);
		} else if(to.getMonitor_type_id() != null) {
			to.setMonitorType((MonitorType)TypeRecordFactory.getInstance().getType(to.getMonitor_type_id(), MonitorType.class));
		}
	}
	
	/**
	 * Returns without setting any trigger-condition data when no monitor type id is known. Callers
	 * therefore run setCommonData first, since it may supply a default id.
	 */
	public void setTrigConditionTypeData(AbstractViewMonitorTemplateTO to) throws CommandException {
		if(to.getMonitor_type_id() == null) {
			return;
		}
		
		List trigConditionTypes = typesDao.findTrigConditionsByMonitorType(to.getMonitor_type_id());
		to.setTrigConditionTypes(trigConditionTypes);
		Iterator trigConditionTypesIter = trigConditionTypes.iterator();
		// Example: monitor type 2 has conditions [7, 8]. A chosen id 8 whose monitor type is 2 is
		// kept; a chosen id whose monitor type is 3 falls back to 7. With an empty list,
		// trigConditionType keeps whatever value it had.
		if(trigConditionTypesIter.hasNext()) {
			Long trigConditionTypeId = to.getTrig_condition_type_id();
			TrigConditionType trigCondType = (TrigConditionType)trigConditionTypesIter.next();
			// Keep the chosen trigger condition only if it belongs to the current monitor type
			if(trigConditionTypeId != null) {
				TrigConditionType tempTrigCondType = (TrigConditionType)TypeRecordFactory.getInstance().getType(trigConditionTypeId, TrigConditionType.class);
				if(to.getMonitor_type_id().equals(tempTrigCondType.getMonitor_type_id())) {
					trigCondType = tempTrigCondType;
				} 
			} 
			to.setTrigConditionType(trigCondType);
		}
	
	}

}
