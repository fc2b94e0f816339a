package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.companies.CompanyValidationCommand;
import com.valrino.qflex.business.commands.companies.transferobjects.CompanyValidationTO;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

/**
 * CompanyForm maps a struts form.  The Company form validates a company and its serial number.
 * 
 * @see org.apache.struts.validator.DynaValidatorForm
 * @see org.apache.struts.validator.ValidatorForm
 */
public class CompanyForm extends DynaValidatorForm {
	

	/**
	 * Struts creates forms by reflection, which needs this public no-argument constructor.
	 */
	public CompanyForm() {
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
		
		// Both values are read straight from the request parameters, not from the form's
		// properties, so they can differ from what the form was populated with.
		Long companyId = StrutsUtil.getLongParameter("company_id", request);
		String serialNo = StrutsUtil.getParameter("serial_no", request);

		//perform extra validation of the company
		CompanyValidationTO to = new CompanyValidationTO();
		to.setCompany_id(companyId);
		to.setSerialNumber(serialNo);
		
		CompanyValidationCommand cmd = new CompanyValidationCommand(to);
		
		try {
			// A failed command is logged rather than rethrown, and the command's errors are
			// returned regardless.
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
		}
			
		return cmd.getActionErrors();
	}
}
