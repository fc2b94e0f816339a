/*
 * Validates a topic form the same way queues are checked. The manager id and topic name go to a
 * queue validation command, whose errors are returned once the field rules pass.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.queues.QueueValidationCommand;
import com.valrino.qflex.business.commands.queues.transferobjects.QueueValidationTO;
import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

public class TopicForm extends DynaValidatorForm {

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);
		if (errors.size() > 0) {
			return errors;
		}

		Long qmanagerId = (Long) this.get("qmanager_id");
		// The topic name is placed in queue_nm of the same transfer object that queue validation
		// uses.
		String queueNm = (String) this.get("topic_nm");

		QueueValidationTO to = new QueueValidationTO();
		to.setQmanager_id(qmanagerId);
		to.setQueue_nm(queueNm);

		QueueValidationCommand cmd = new QueueValidationCommand(to);

		try {
			// A CommandException is logged and added to the command's errors, which are the result.
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			// A null message becomes text through String.valueOf, and the false flag shows it
			// literally rather than as a resource key.
			cmd.getActionErrors().add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
		}

		// The empty declarative errors are dropped in favour of the command's own collection.
		return cmd.getActionErrors();
	}
}
