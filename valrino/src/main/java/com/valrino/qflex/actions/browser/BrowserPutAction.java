package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserPutTO;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserTO;
import com.valrino.qflex.business.delegates.BrowserDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.BrowserPutForm;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class BrowserPutAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		BrowserPutForm forma = (BrowserPutForm) form;

		this.populateForm(request, response, mapping, forma);

		return mapping.findForward("action.success");
	}

	/**
	 * Retrieve browser form data for this use case.
	 * 
	 * @param request
	 * @param response
	 * @param mapping
	 * @param form
	 * @return
	 * @throws QflexApplicationException
	 */
	public ViewBrowserTO populateForm(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, DynaActionForm form)
			throws QflexApplicationException {

		// Get the request parameters.
		Long replyToQmanagerId = (Long) form.get("replyto_qmanager_id");
		Long qmanagerId = (Long) form.get("qmanager_id");
		Long queueId = (Long) form.get("queue_id");

		// Application state.
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		// Create the transfer object and set the attributes.
		ViewBrowserPutTO to = new ViewBrowserPutTO();
		to.setCompany_id(company.getCompany_id());

		to.setQmanager_id(qmanagerId);
		to.setQueue_id(queueId);
		to.setReplyto_qmanager_id(replyToQmanagerId);

		// Invoke the delegate to perform the core use case functionality.
		to = new BrowserDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewBrowserPutData(to);

		// Request attributes.
		StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
		StrutsUtil.expose("queues", to.getQueues(), request);

		// Copy data to form.
		form.set("replyto_qmanager_id", to.getReplyto_qmanager_id());
		form.set("target_qm_nm", to.getQmanager().getQmanager_nm());
		form.set("target_q_nm", to.getQueue().getQueue_nm());

		return to;
	}

}
