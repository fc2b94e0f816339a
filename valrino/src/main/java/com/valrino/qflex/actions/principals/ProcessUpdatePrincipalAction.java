/*
 * Builds a Principal from the submitted DynaActionForm with StrutsUtil.fillInFields and passes it
 * to PrincipalDelegate.updatePrincipal with the session user. It keeps the principal the delegate
 * returns and forwards to "action.success".
 */
package com.valrino.qflex.actions.principals;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.PrincipalDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Updates a principal with data coming from the dynaform.
 * 
 */
public class ProcessUpdatePrincipalAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException {

		Principal principal = (Principal) StrutsUtil.fillInFields(Principal.class, (DynaActionForm) form);
		// The returned principal, not the copy built from the form, is kept, so the session below
		// receives whatever the delegate hands back.
		principal = new PrincipalDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).updatePrincipal(principal);

		// Refresh the session copy when the logged-in principal updated itself
		QflexApplicationState ctx = StrutsUtil.getApplicationState(request);
		Principal loggedPrincipal = ctx.getPrincipal();

		// Ids are compared with equals, so equal values match even as distinct objects; e.g.
		// updating id 42 while logged in as 42 replaces the session principal, while any other id
		// leaves the session alone.
		if(principal.getPrincipal_id().equals(loggedPrincipal.getPrincipal_id()))
			ctx.setPrincipal(principal);
		
		return mapping.findForward("action.success");
	}
}
