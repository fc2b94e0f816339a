/*
 * Shows one principal: it reads principal_id from the request and asks a PrincipalDelegate, built
 * with the session user, for that principal together with the session's company id. It then copies
 * the result into the PrincipalForm. The principal and the role list from QflexUtil are put on the
 * request, and control forwards to "action.success".
 */
package com.valrino.qflex.actions.principals;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.principals.ViewPrincipalTO;
import com.valrino.qflex.business.delegates.PrincipalDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.forms.PrincipalForm;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Actions to view principal details.
 * 
 */
public class PrincipalAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException {

		PrincipalForm forma = (PrincipalForm) form;

		Long principalId = StrutsUtil.getLongParameter("principal_id", request);

		// The company comes from the session state, not from the request, so the transfer object
		// carries the logged-in user's company id.
		Company company = StrutsUtil.getApplicationState(request).getCompany();
		ViewPrincipalTO to = new ViewPrincipalTO();
		to.setCompany_id(company.getCompany_id());
		to.setPrincipal_id(principalId);
		to = new PrincipalDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewPrincipal(to);
		Principal principal = to.getPrincipal();

		StrutsUtil.fillInForm(principal, forma);

		StrutsUtil.expose("principal", principal, request);
		StrutsUtil.expose("roles", QflexUtil.getRoleList(), request);

		return mapping.findForward("action.success");
	}
}
