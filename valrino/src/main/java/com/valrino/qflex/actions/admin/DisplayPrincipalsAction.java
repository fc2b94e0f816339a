/*
 * Prepares the principal list page for the current company. A ViewPrincipalsTO carrying the
 * company id goes to a PrincipalDelegate built for the user from the application state. The
 * principals it returns, together with the role list from QflexUtil, are exposed on the request
 * before forwarding to action.success. No services are injected, so execute depends only on the
 * request.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.principals.ViewPrincipalsTO;
import com.valrino.qflex.business.delegates.PrincipalDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.PrincipalForm;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayPrincipalsAction extends QflexAction {
	
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		PrincipalForm principalForm = (PrincipalForm) form;
		
		// Retrieve the current company 
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewPrincipalsTO viewPrincipalsTO = new ViewPrincipalsTO();	
		viewPrincipalsTO.setCompany_id(company.getCompany_id());

		// Now utilize the delegate to perform the command.
		PrincipalDelegate p_delegate = new PrincipalDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
        // The returned TO replaces the local one, and the principals are read from it; if this
        // call throws, neither the form nor the request is changed.
        viewPrincipalsTO = p_delegate.viewPrincipals(viewPrincipalsTO);
        
        // Now perform the necessary actions
        principalForm.set("company_id", company.getCompany_id());
        StrutsUtil.expose("principals", viewPrincipalsTO.getPrincipals(), request);
        // getRoleList takes no company argument, so every company gets the list from the same
        // call.
        StrutsUtil.expose("roles", QflexUtil.getRoleList(), request);
        
        return mapping.findForward("action.success");
	}

}
