package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.alerts.AlertValidationCommand;
import com.valrino.qflex.business.commands.alerts.transferobjects.AlertValidationTO;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

/**
 * AlertForm maps a struts form.
 * 
 * @see org.apache.struts.validator.DynaValidatorForm
 * @see org.apache.struts.validator.ValidatorForm
 */
public class AlertForm extends DynaValidatorForm {
	
	public AlertForm() {
		
	}

	/**
	 * The command's checks run only after the declarative rules pass, so they see input that is
	 * already well formed.
	 */
	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
		
		ActionErrors errors = super.validate(actionMapping, request);
		if(!errors.isEmpty()) return errors;
		
		String alertStatusTypeId = (String) this.get("alert_status_type_id");
		String alertId = (String) this.get("alert_id");
		
		//perform extra validation of the alert and its status type for the current company
		AlertValidationTO to = new AlertValidationTO();
		to.setAlert_id(alertId);
		to.setAlert_status_type_id(alertStatusTypeId);
		
		// The company is read from application state, not from submitted form fields.
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		to.setCompany_id(companyId);
		
		AlertValidationCommand cmd = new AlertValidationCommand(to);
		
		// If the command fails, the error is logged and added to the command's errors, which the
		// form returns.
		try {
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			cmd.getActionErrors().add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
		}
			
		return cmd.getActionErrors();
	}
}
