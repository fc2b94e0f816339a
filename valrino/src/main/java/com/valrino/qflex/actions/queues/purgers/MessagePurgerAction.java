/*
 * Loads one message purger policy for display and editing, using the id taken from the request
 * parameter message_purger_policy_id. A QueueDelegate is built from the session's company id and
 * user plus the two setter-injected scheduler services, and it returns a filled transfer object.
 * The policy from that object is copied into the form and exposed to the page. The interval types
 * and a list of interval numbers are exposed with it. Both setters need to run before execute,
 * because execute passes the fields to the delegate as they stand.
 */
package com.valrino.qflex.actions.queues.purgers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.queues.purgers.transferobjects.ViewMessagePurgerTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.data.MessagePurgerPolicy;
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

/**
 * Used to view details of a message purger.
 */

public class MessagePurgerAction extends QflexAction {

	/**
	 * Set only through setMessagePurgerSchedulerService. It is handed unchanged to each
	 * QueueDelegate that execute creates.
	 */
	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	private AlertSchedulerService alertSchedulerService;

	/**
	 * Form property name that ProcessChangeMessagePurgersAction reads to get the selected policy
	 * ids as one string.
	 */
	public static final String MESSAGE_PURGER_POLICY_IDS_PARAM = "message_purger_policy_ids";

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		Long messagePurgerPolicyId = StrutsUtil.getLongParameter(
				"message_purger_policy_id", request);

		ViewMessagePurgerTO to = new ViewMessagePurgerTO();
		to.setMessage_purger_policy_id(messagePurgerPolicyId);

		// The delegate returns a transfer object and this line reassigns to. The policy and
		// interval types below are therefore read from the returned object, not from the one built
		// above.
		to = new QueueDelegate(StrutsUtil.getApplicationState(request)
				.getCompany().getCompany_id(), this.alertSchedulerService,
				this.messagePurgerSchedulerService, StrutsUtil
						.getApplicationState(request).getQflexUser())
				.viewMessagePurgerPolicy(to);

		MessagePurgerPolicy policy = to.getMessagePurgerPolicy();

		// Writes the loaded policy's values into the form so the page opens with current values.
		// The cast fails with ClassCastException unless the mapping binds a DynaActionForm.
		StrutsUtil.fillInForm(policy, (DynaActionForm) form);

		StrutsUtil.expose("policy", policy, request);
		StrutsUtil.expose("interval_types", to.getIntervalTypes(), request);
		// The interval choices come from QflexUtil.getDigitList with bounds 1 and 99.
		StrutsUtil.expose("intervals", QflexUtil.getDigitList(1, 99), request);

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
