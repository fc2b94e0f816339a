/*
 * Deletes the principal named by the request's principal_id through a PrincipalDelegate built with
 * the session user, then forwards to "action.success"; no form data is read.
 */
package com.valrino.qflex.actions.principals;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.PrincipalDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Deletes a principal.
 * 
 */
public class ProcessDeletePrincipalAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException {

		Long principalId = StrutsUtil.getLongParameter("principal_id", request);
		new PrincipalDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).deletePrincipal(principalId);
		
		// This forward is taken whenever deletePrincipal returns without throwing.
		return mapping.findForward("action.success");
	}
}
