/*
 * Forwards to the success mapping without reading the form or request; the base class wrapper
 * still does its locale, error and default-variable handling around it.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessLoginAction extends QflexAction {

	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		
		return mapping.findForward("action.success");
	}

}
