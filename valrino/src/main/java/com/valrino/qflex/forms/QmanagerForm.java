/*
 * Applies just the configured declarative validation to the queue-manager form.
 */
package com.valrino.qflex.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class QmanagerForm extends DynaValidatorForm {
	
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	
		// The result of the configured rules is passed back unchanged.
		return super.validate(mapping, request);
	}
}
