package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserTO;
import com.valrino.qflex.business.delegates.BrowserDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class BrowserAction extends QflexAction {

	// ============================================================================
	// Overriding Public Methods
	// ============================================================================

	/**
	 * Struts IoC.
	 * 
	 * @param request
	 * @param response
	 * @param mapping
	 * @param form
	 * @return ActionForward
	 */
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
		ActionForm form) throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;

		this.populateForm(request, response, mapping, forma);

		return mapping.findForward("action.success");
	}

	// ============================================================================
	// Public Methods
	// ============================================================================

	/**
	 * Prepares the browser data (queue managers and queues) for the form.
	 * 
	 * @param request
	 * @param response
	 * @param mapping
	 * @param form
	 * @return ViewBrowserTO
	 */
	public ViewBrowserTO populateForm(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
		DynaActionForm form) throws QflexApplicationException {

		// Get the request parameters
		Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);

		// Application state
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		// Create the transfer object for qmanager and set the attributes
		ViewBrowserTO to = new ViewBrowserTO();
		to.setCompany_id(company.getCompany_id());
		to.setQmanager_id(qmanagerId);

		// Delegate the functionality required for this use case.
		to = new BrowserDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
			.viewBrowserData(to);

		form.set("qmanager_id", to.getQmanager_id());

		// Request attributes
		StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
		StrutsUtil.expose("queues", to.getQueues(), request);

		return to;
	}

}
