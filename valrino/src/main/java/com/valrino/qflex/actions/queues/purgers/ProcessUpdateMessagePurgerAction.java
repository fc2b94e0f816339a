/*
 * Updates one existing message purger policy. StrutsUtil.fillInFields builds a new
 * MessagePurgerPolicy from the submitted DynaActionForm, and the result goes to
 * QueueDelegate.updateMessagePurger. The policy is not loaded from storage first, so every value
 * the update sees comes from the form. The delegate receives the session's company id and user and
 * both setter-injected scheduler services. Both setters must therefore be called before execute.
 */
package com.valrino.qflex.actions.queues.purgers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Processes a request to update a message purger.
 */

public class ProcessUpdateMessagePurgerAction extends QflexAction {

	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	private AlertSchedulerService alertSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		// The cast requires the mapping to bind a DynaActionForm; otherwise ClassCastException is
		// thrown before anything is updated.
		MessagePurgerPolicy policy = (MessagePurgerPolicy) StrutsUtil
				.fillInFields(MessagePurgerPolicy.class, (DynaActionForm) form);
		long companyId = StrutsUtil.getApplicationState(request).getCompany()
				.getCompany_id();

		// A failure inside updateMessagePurger surfaces as QflexApplicationException from execute.
		// In that case the success forward below is not returned.
		new QueueDelegate(companyId, this.alertSchedulerService,
				this.messagePurgerSchedulerService, StrutsUtil
						.getApplicationState(request).getQflexUser())
				.updateMessagePurger(policy);

		return mapping.findForward("action.success");

	}

	public void setMessagePurgerSchedulerService(
			MessagePurgerSchedulerService messagePurgerSchedulerService) {
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

	public void setAlertSchedulerService(
			AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

}
