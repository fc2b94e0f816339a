/*
 * Checks that no monitor template already uses the requested name. On a match it records an error
 * under the "template_nm" property in the actionMessages of the validation base class, with the
 * name as the message argument, instead of throwing.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.templates.transferobjects.MonitorTemplateValidationTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.data.MonitorTemplate;

import java.util.List;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class MonitorTemplateValidationCommand extends AbstractValidationCommand {
	private MonitorTemplateValidationTO to;
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();

	public MonitorTemplateValidationCommand(MonitorTemplateValidationTO to) {
		super();
		this.to = to;
	}



	public void execute() throws CommandException {
		List<MonitorTemplate> templates = monitorTemplateDao.findMonitorTemplatesByName(to.getTemplateName());
		// Any number of templates with that name yields just one error message.
		if(!templates.isEmpty()) {
			ActionMessage error = new ActionMessage("mtemplateForm.template_nm.exists", to.getTemplateName());
			actionMessages.add("template_nm", error);
		}
		
	}
}
