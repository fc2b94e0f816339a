/*
 * Principal form validation that, after the declarative rules pass, sends the principal id,
 * username, password and password confirmation to a validation command. It returns only the errors
 * that command gathers.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.principals.PrincipalValidationCommand;
import com.valrino.qflex.business.commands.principals.transferobjects.PrincipalValidationTO;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

/**
 * The Principal form
 */

public class PrincipalForm extends DynaValidatorForm {

	/**
	 * Validate username and password through the principal validation command
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);

		if (errors.size() > 0)
			return errors;

		// Principal id and password confirmation come from the raw request parameters, while
		// username and password come from the form properties.
		Long principalId = StrutsUtil.getLongParameter("principal_id", request);
		String passwordCheck = StrutsUtil.getParameter("password_check", request);
		String username = (String) this.get("username");
		String password = (String) this.get("password");
		PrincipalValidationTO to = new PrincipalValidationTO();
		to.setPrincipal_id(principalId);
		to.setPassword(password);
		to.setPassword_check(passwordCheck);
		to.setUsername(username);

		PrincipalValidationCommand cmd = new PrincipalValidationCommand(to);
		// A CommandException is logged and added to the command's errors as a global error.
		try {
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			// Adding the exception message to the command's own error set means a failed run still
			// yields a non-empty result, since that set is what validate returns.
			cmd.getActionErrors().add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
		}
		return cmd.getActionErrors();
	}
}
