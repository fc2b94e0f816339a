package com.valrino.qflex.actions.companies;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action for populating the form that allows the user to update their company information.
 * Whether a company_id request parameter is present is passed on when filling in the form.
 */
public class CompanyAction extends QflexAction {

	/**
	 * Main entry method for the action. We take the current company information from the session
	 * and copy it into the form.
	 */
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException
	{
		// The third argument is true only when getLongParameter returns a value for company_id.
		// The company copied into the form always comes from the session state, never from that
		// parameter.
		StrutsUtil.fillInFormIfNull(
				StrutsUtil.getApplicationState(request).getCompany(), 
				(DynaActionForm)form,
				(StrutsUtil.getLongParameter("company_id", request) != null));
		
		// The state list is exposed on every request, so the page has it each time it is shown.
		StrutsUtil.expose("states", QflexUtil.getStateList(), request);
				
		return mapping.findForward("action.success");
	}
}
