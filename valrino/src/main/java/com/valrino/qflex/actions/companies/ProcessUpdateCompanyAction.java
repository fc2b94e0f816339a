package com.valrino.qflex.actions.companies;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.CompanyDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This action is responsible for processing an update company request. Specifically, we
 * copy the fields from the form into a new company object. This new company object will
 * then be used to overwrite the existing company information.
 */
public class ProcessUpdateCompanyAction extends QflexAction {

	/**
	 * Main entry method for the action.  We take the information from the form and copy 
	 * it into the company object in the session.
	 */
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException
	{
		// Save the current edition of the company before it gets updated.
		QflexApplicationState appCtx = StrutsUtil.getApplicationState(request);
		// This must be read before the session company is replaced below, because after setCompany
		// the previous edition is no longer available.
		QflexEditionTypeEnum previousEdition = appCtx.getCompany().getEdition();

        // The new Company is built only from the form fields. The session object is not modified
        // in place.
        Company company = (Company)StrutsUtil.fillInFields(Company.class, 
				(DynaActionForm)form);
		
		CompanyDelegate del = new CompanyDelegate(appCtx.getQflexUser());
		// The session keeps the object returned by updateCompany, not the one built from the form.
		// If updateCompany throws, the session company is left as it was.
		company = del.updateCompany(company, previousEdition);
		appCtx.setCompany(company);
		
		return mapping.findForward("action.success");
	}
}
