/*
 * Prepares the operations page. execute sends the company id in a ViewOperationsTO to an
 * OperationDelegate built for the current user. It then exposes the returned monitors and queue
 * managers and forwards to "action.success".
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.operations.transferobjects.ViewOperationsTO;
import com.valrino.qflex.business.delegates.OperationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayOperationsAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, 
			ActionMapping mapping, ActionForm form)	throws QflexApplicationException {
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewOperationsTO to = new ViewOperationsTO();
		to.setCompany_id(company.getCompany_id());
		// The returned transfer object replaces the one built above, so both exposed lists come
		// from the delegate's result.
		to = new OperationDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewOperations(to);

		StrutsUtil.expose("monitors", to.getMonitors(), request) ; 
		StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
		return mapping.findForward("action.success");
	}	
}
