/*
 * Logs the user out by discarding the session and starting a fresh one, but only when the current
 * application state reports a login. Every call ends on the success forward.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends QflexAction {

	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		
		if (StrutsUtil.getApplicationState(request).isLogedin()) {
			// Flushing all Session variables
			request.getSession().invalidate();
			// Invalidating first and then asking for a session with create set to true yields a
			// new, empty session. A fresh application state is then stored in it under
			// SESSIONCONTEXT.
			HttpSession session = request.getSession(true);
			session.setAttribute("SESSIONCONTEXT", new QflexApplicationState());			
		}
		
		return mapping.findForward("action.success");
	}

}
