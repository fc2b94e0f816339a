/*
 * Inserts a new monitor template and then links it to alert types, polling policies and recovery
 * actions by running one assign command per kind. Each sub-command gets this command's user before
 * it runs, because their inserts take that user.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.data.MonitorTemplate;

import org.valrino.api.command.CommandException;

public class CreateMonitorTemplateCommand extends QflexCommand {
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
	private MonitorTemplate template;
	/**
	 * A null array makes the matching assign command return at once, so that kind gets no links.
	 */
	private Long[] alertTypeIds, pollingPolicyIds, recoveryActionIds;
	
	public CreateMonitorTemplateCommand(MonitorTemplate template, Long[] alertTypeIds,
			Long[] pollingPolicyIds, Long[] recoveryActionIds) {
		super();
		this.template = template;
		this.alertTypeIds = alertTypeIds;
		this.pollingPolicyIds = pollingPolicyIds;
		this.recoveryActionIds = recoveryActionIds;
	}



	public void execute() throws CommandException {
		// The object the DAO returns replaces the field, so the assign commands below read the
		// monitor_template_id of the inserted template.
		template = (MonitorTemplate)monitorTemplateDao.insert(template, (QflexUser)getUser());
		AssignAlertTypesCommand aatCmd = new AssignAlertTypesCommand(template, alertTypeIds);
		aatCmd.setUser(getUser());
		aatCmd.run();
		AssignPollingPoliciesCommand appCmd = new AssignPollingPoliciesCommand(template, pollingPolicyIds);
		appCmd.setUser(getUser());
		appCmd.run();
		AssignRecoveryActionsCommand araCmd = new AssignRecoveryActionsCommand(template, recoveryActionIds);
		araCmd.setUser(getUser());
		araCmd.run();
		
	}
}
