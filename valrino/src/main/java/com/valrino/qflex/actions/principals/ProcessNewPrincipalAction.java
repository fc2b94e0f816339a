/*
 * Creates a principal: StrutsUtil.fillInFields turns the submitted form into a new Principal,
 * which is passed to PrincipalDelegate.createPrincipal together with the session user. Control
 * then forwards to "action.success".
 */
package com.valrino.qflex.actions.principals;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.PrincipalDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Creates a new principal from the data coming from the PrincipalForm.
 * 
 */
public class ProcessNewPrincipalAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException {

		// The form must be a DynaActionForm, or this cast throws ClassCastException before
		// anything is created.
		Principal principal = (Principal) StrutsUtil.fillInFields(Principal.class, (DynaActionForm) form);
		principal = new PrincipalDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).createPrincipal(principal);

		return mapping.findForward("action.success");
	}
}
