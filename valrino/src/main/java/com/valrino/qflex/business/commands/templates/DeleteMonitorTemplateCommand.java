/*
 * Deletes a monitor template, given either the template itself or only its id. Before the template
 * is deleted, it runs the polling-policy, alert-type and recovery-action assign commands with
 * empty id arrays, each with this command's user, so every link is removed first.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.data.MonitorTemplate;

import org.valrino.api.command.CommandException;

public class DeleteMonitorTemplateCommand extends QflexCommand {
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
	private MonitorTemplate template;
	/**
	 * Only one of template and monitorTemplateId is filled, depending on which constructor was
	 * used.
	 */
	private Long monitorTemplateId;	
	
	public DeleteMonitorTemplateCommand(Long monitorTemplateId) {
		super();
		this.monitorTemplateId = monitorTemplateId;
	}

	public DeleteMonitorTemplateCommand(MonitorTemplate template) {
		super();
		this.template = template;
	}



	public void execute() throws CommandException {
		if(template == null) {
			// The template is loaded by id only when the id constructor was used, so all later
			// steps work on a template object.
			template = monitorTemplateDao.findByPK(monitorTemplateId);
		}
		// Empty id arrays remove every assignment before the template itself is deleted
		AssignPollingPoliciesCommand appCmd = new AssignPollingPoliciesCommand(template, new Long[0]);
		appCmd.setUser(getUser());
		appCmd.run();
		AssignAlertTypesCommand aatCmd = new AssignAlertTypesCommand(template, new Long[0]);
		aatCmd.setUser(getUser());
		aatCmd.run();
		AssignRecoveryActionsCommand araCmd = new AssignRecoveryActionsCommand(template, new Long[0]);
		araCmd.setUser(getUser());
		araCmd.run();
		// Comes last so the template row is removed only after all links to it are gone.
		monitorTemplateDao.delete(template);
		
	}
}
