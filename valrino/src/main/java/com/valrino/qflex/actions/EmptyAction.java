/*
 * Forwards straight to the success mapping and does no work of its own; the base class still sets
 * the locale, exposes default variables and runs its hooks around this call.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EmptyAction extends QflexAction {

	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		return mapping.findForward("action.success");
	}

}
