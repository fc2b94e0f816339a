/*
 * Prepares the message purger page. execute reads an optional queue manager id from the form and
 * sends it with the company id in a ViewMessagePurgersTO to a QueueDelegate. It then exposes the
 * interval types, an interval list bounded 1 to 99, the queue managers and the available queues.
 * The delegate takes both injected scheduler services, the message purger one and the alert one,
 * so both setters must run before a request is handled.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.queues.purgers.transferobjects.ViewMessagePurgersTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class DisplayMessagePurgersAction extends QflexAction {

	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	/**
	 * Like the purger service, this stays null until its setter is called, and both are handed to
	 * the delegate on every request.
	 */
	private AlertSchedulerService alertSchedulerService;	

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, 
			ActionMapping mapping, ActionForm form)	throws QflexApplicationException {
		DynaActionForm dynaForm = (DynaActionForm) form;
		// The cast requires the form to declare qmanager_id as a Long; the value may be null when
		// no queue manager is chosen.
		Long selectedQmanagerId = (Long) dynaForm.get("qmanager_id");

		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewMessagePurgersTO to = new ViewMessagePurgersTO();
		to.setCompany_id(company.getCompany_id());
		to.setQmanager_id(selectedQmanagerId);
		// Constructor order is company id, alert scheduler, purger scheduler, user; swapping the
		// two services would pass the wrong one.
		to = new QueueDelegate(company.getCompany_id(), alertSchedulerService, 
				messagePurgerSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewMessagePurgerPolicies(to);

		StrutsUtil.expose("interval_types", to.getIntervalTypes(), request);
		StrutsUtil.expose("intervals", QflexUtil.getDigitList(1, 99), request);
		StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
		// The delegate's available queues are exposed under the key selectedQueues, so the page
		// must read them by that name.
		StrutsUtil.expose("selectedQueues", to.getAvailableQueues(), request);
		return mapping.findForward("action.success");
	}

	public void setMessagePurgerSchedulerService(
			MessagePurgerSchedulerService messagePurgerSchedulerService) {
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}
}
