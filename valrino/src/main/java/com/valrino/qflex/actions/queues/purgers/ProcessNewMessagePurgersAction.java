/*
 * Builds the list of new message purger policies from one submitted form. The list goes to
 * QueueDelegate.createMessagePurgers together with the form's qmanager_id. A template policy is
 * filled from the form fields. If its queue id equals CreateMessagePurgersCommand.ALL_QUEUES, only
 * the template is sent. Otherwise one copy is sent for each selected queue, with its queue id
 * replaced. When no queue ids are submitted, the list stays empty and the delegate is still called
 * with it.
 */
package com.valrino.qflex.actions.queues.purgers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.queues.purgers.CreateMessagePurgersCommand;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Processes a request to add new message purgers.
 */

public class ProcessNewMessagePurgersAction extends QflexAction {

	/**
	 * Form property holding the selected queues as a Long array. The change action, by contrast,
	 * receives its ids as one string.
	 */
	public static final String QUEUE_IDS_PARAM = "queue_ids";

	private AlertSchedulerService alertSchedulerService;
	private MessagePurgerSchedulerService messagePurgerSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;
		// The form bean must declare this property as Long[]; any other type fails the cast with
		// ClassCastException.
		Long[] queueIds = (Long[]) forma.get(QUEUE_IDS_PARAM);
		Long qmanagerId = (Long) forma.get("qmanager_id");

		List<MessagePurgerPolicy> mpps = new LinkedList<>();

		// A null array means no queue was selected. The block is skipped and an empty list goes to
		// the delegate.
		if (queueIds != null) {
			MessagePurgerPolicy messagePurgerPolicy = (MessagePurgerPolicy) StrutsUtil
					.fillInFields(MessagePurgerPolicy.class, forma);

			if (CreateMessagePurgersCommand.ALL_QUEUES
					.equals(messagePurgerPolicy.getQueue_id())) {
				// Since we want to create policies for all queues, then only
				// create one.
				mpps.clear();
				mpps.add(messagePurgerPolicy);
			} else
				// Create a copy for each queue.
				for (Long queue_id : queueIds) {
					// Example: queue ids {4, 7} yield two policies, with queue ids 4 and then 7,
					// in array order.
					MessagePurgerPolicy mppCopy = messagePurgerPolicy.getCopy();
					mppCopy.setQueue_id(queue_id);
					mpps.add(mppCopy);
				}

		}

		// The delegate is built with the session's company id and user and the two setter-injected
		// services. These must be set before execute runs.
		new QueueDelegate(StrutsUtil.getApplicationState(request).getCompany()
				.getCompany_id(), this.alertSchedulerService,
				this.messagePurgerSchedulerService, StrutsUtil
						.getApplicationState(request).getQflexUser())
				.createMessagePurgers(mpps, qmanagerId);

		return mapping.findForward("action.success");
	}

	public void setAlertSchedulerService(
			AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

	public void setMessagePurgerSchedulerService(
			MessagePurgerSchedulerService messagePurgerSchedulerService) {
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

}
