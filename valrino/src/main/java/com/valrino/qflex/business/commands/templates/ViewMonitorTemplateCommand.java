/*
 * Builds the data for viewing or editing one monitor template. It loads the template by id and
 * fills any monitor type or trigger-condition id the TO lacks from the stored template. It then
 * reuses the list and default-selection helpers of ViewMonitorTemplatesCommand on this TO. Finally
 * it attaches the related alert types, polling policies, recovery actions, message type, recovery
 * type and criticality type to the template and puts the template on the TO.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplateTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MessageTypeDAO;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.business.daos.RecoveryTypeDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.MessageType;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.RecoveryType;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewMonitorTemplateCommand extends QflexCommand {
	private ViewMonitorTemplateTO to;
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
	private RecoveryTypeDAO recoveryTypeDao = DaoFactory.getRecoveryTypeDao();
	private MessageTypeDAO messageTypeDao = DaoFactory.getMessageTypeDao();
	/**
	 * Built with a null TO because only setCommonData and setTrigConditionTypeData are called on
	 * it, and both take the TO to fill as an argument.
	 */
	private ViewMonitorTemplatesCommand viewMonitorTemplatesCommand = new ViewMonitorTemplatesCommand(null);
	
	public ViewMonitorTemplateCommand(ViewMonitorTemplateTO to) {
		super();
		this.to = to;
	}

	public void execute() throws CommandException {
		MonitorTemplate monitorTemplate = monitorTemplateDao.findByPK(to.getMonitor_template_id());
		// Ids already on the TO take priority over the stored ones. They must be set before the
		// helpers run, because both helpers read them from the TO.
		if(to.getMonitor_type_id() == null) {
			to.setMonitor_type_id(monitorTemplate.getMonitor_type_id());
		}
		if(to.getTrig_condition_type_id() == null) {
			to.setTrig_condition_type_id(monitorTemplate.getTrig_condition_type_id());
		}
		viewMonitorTemplatesCommand.setCommonData(to);
		viewMonitorTemplatesCommand.setTrigConditionTypeData(to);
		List alertTypes = monitorTemplateDao.findAlertTypesByMonitorTemplate(monitorTemplate.getMonitor_template_id());
		List pollingPolicies = monitorTemplateDao.findPollingPoliciesByMonitorTemplate(monitorTemplate.getMonitor_template_id());
		List recoveryActions = monitorTemplateDao.findRecoveryActionsByMonitorTemplate(monitorTemplate.getMonitor_template_id());
		// Message type and recovery type follow the stored template's trigger condition. The
		// trigger-condition type and monitor type attached below come from the TO, so they can
		// differ when the request carried its own ids.
		MessageType messageType = messageTypeDao.findMessageTypeByTrigCondition(monitorTemplate.getTrig_condition_type_id());
		RecoveryType recoveryType = recoveryTypeDao.findRecoveryTypeByTrigCondition(monitorTemplate.getTrig_condition_type_id());
		CriticalityType criticalityType = (CriticalityType)TypeRecordFactory.getInstance().getType(monitorTemplate.getCriticality_type_id(), CriticalityType.class);
		
		monitorTemplate.setAlertTypes(alertTypes);
		monitorTemplate.setPollingPolicies(pollingPolicies);
		monitorTemplate.setRecoveryActions(recoveryActions);
		monitorTemplate.setMessageType(messageType);
		monitorTemplate.setRecoveryType(recoveryType);
		monitorTemplate.setCriticalityType(criticalityType);
		// These two come from the helpers above and may be a default or a fallback rather than the
		// stored choice.
		monitorTemplate.setTrigConditionType(to.getTrigConditionType());
		monitorTemplate.setMonitorType(to.getMonitorType());
		to.setMonitorTemplate(monitorTemplate);
	}

	public ViewMonitorTemplateTO getTO() {
		return to;
	}

}
