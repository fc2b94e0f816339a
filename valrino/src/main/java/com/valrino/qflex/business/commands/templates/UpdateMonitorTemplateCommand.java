/*
 * Saves changes to an existing monitor template. It then brings its recovery-action, alert-type
 * and polling-policy links in line with the given id arrays, running one assign command per kind,
 * and each sub-command gets this command's user before it runs.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.data.MonitorTemplate;

import org.valrino.api.command.CommandException;

public class UpdateMonitorTemplateCommand extends QflexCommand {
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
	private MonitorTemplate template;
	/**
	 * For each kind, a null array leaves the current links as they are, while an empty array
	 * removes all of them.
	 */
	private Long[] alertTypeIds, pollingPolicyIds, recoveryActionIds;
	
	public UpdateMonitorTemplateCommand(MonitorTemplate template,
			Long[] alertTypeIds, Long[] pollingPolicyIds, Long[] recoveryActionIds) {
		super();
		this.template = template;
		this.alertTypeIds = alertTypeIds;
		this.pollingPolicyIds = pollingPolicyIds;
		this.recoveryActionIds = recoveryActionIds;
	}

	public void execute() throws CommandException {
		// The template the update returns replaces the field, and the assign commands read its
		// monitor_template_id.
		template = (MonitorTemplate)monitorTemplateDao.update(template, (QflexUser)getUser());
		AssignRecoveryActionsCommand araCmd = new AssignRecoveryActionsCommand(template, recoveryActionIds);
		araCmd.setUser(getUser());
		araCmd.run();
		AssignAlertTypesCommand aatCmd = new AssignAlertTypesCommand(template, alertTypeIds);
		aatCmd.setUser(getUser());
		aatCmd.run();
		AssignPollingPoliciesCommand appCmd = new AssignPollingPoliciesCommand(template, pollingPolicyIds);
		appCmd.setUser(getUser());
		appCmd.run();
	}
	
	
	
	
}
