package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.channels.ChannelValidationCommand;
import com.valrino.qflex.business.commands.channels.transferobjects.ChannelValidationTO;
import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

/**
 * ChannelForm maps a struts form.  The Channel form is used for validating channel names.
 * 
 * @see org.apache.struts.validator.DynaValidatorForm
 * @see org.apache.struts.validator.ValidatorForm
 */
public class ChannelForm extends DynaValidatorForm {
	
	/**
	 * Struts creates forms by reflection, which needs this public no-argument constructor.
	 */
	public ChannelForm() {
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

		String channelNm = (String)this.get("channel_nm");
		// The cast requires qmanager_id to be declared as a Long property, or a ClassCastException
		// is thrown.
		Long qmanagerId = (Long) this.get("qmanager_id");
		
		//perform extra validation on the string
		ChannelValidationTO to = new ChannelValidationTO();
		to.setQmanager_id(qmanagerId);
		to.setChannelName(channelNm);
		
		ChannelValidationCommand cmd = new ChannelValidationCommand(to);
		
		try {
			// A failed command is logged and added to the command's errors, so validation goes on
			// and returns them.
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			cmd.getActionErrors().add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
		}
		
		// The base errors are empty at this point, so replacing them with the command's errors
		// loses nothing.
		errors = cmd.getActionErrors();
			
		return errors;
	}
}
