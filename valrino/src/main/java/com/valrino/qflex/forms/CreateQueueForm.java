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

/**
 * CreateQueueForm maps a struts form used for creating a queue on a queue manager.
 * 
 * @see org.apache.struts.validator.DynaValidatorForm
 * @see org.apache.struts.validator.ValidatorForm
 */
public class CreateQueueForm extends DynaValidatorForm {
	

	/**
	 * Struts creates forms by reflection, which needs this public no-argument constructor.
	 */
	public CreateQueueForm() {
	}

	/**
	 * This method allows us to perform additional validations against the input values - in particular validation that is performed using Actions, Commands or FEs
	 * This method must be mapped in the struts-config.xml as "validate='true'"
	 * @param actionMapping - The matching ActionMapping configured for this form in struts-config.xml
	 * @param request - The request we are processing
	 */
	
	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {

		ActionErrors errors = super.validate(actionMapping, request);
		if (errors.size() > 0)
			return errors;
		
		// The form configuration must declare qmanager_id as a Long and queue_nm as a String, or
		// these casts throw.
		Long qmanager_id = (Long) this.get("qmanager_id");
		String queue_nm = (String) this.get("queue_nm");

		//perform extra validation of the queue
		QueueValidationTO to = new QueueValidationTO();
		to.setQmanager_id(qmanager_id);
		to.setQueue_nm(queue_nm);
		
		QueueValidationCommand cmd = new QueueValidationCommand(to);
		
		try {
			// A failed command is logged and added to the command's errors, so the form is never
			// accepted without a completed queue check.
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			cmd.getActionErrors().add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
		}
			
		return cmd.getActionErrors();
	}
}
