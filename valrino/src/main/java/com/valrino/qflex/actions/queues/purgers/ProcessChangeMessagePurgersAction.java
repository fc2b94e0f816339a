/*
 * Applies one bulk change to a set of message purger policies selected on a page. The ids come
 * from the form's id-list string, and the operation depends on which submit parameter name appears
 * in the request. Delete is tested first, then enable, disable and purge. If several names are
 * present, only the first in that order runs. If none is present, no delegate method is called and
 * the action still forwards to success. The delegate is built from the session's company id and
 * user plus the two setter-injected scheduler services.
 */
package com.valrino.qflex.actions.queues.purgers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.enums.ChangeActionParameterEnum;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Processes a request to delete, enable, disable or purge a set of message
 * purgers.
 */

public class ProcessChangeMessagePurgersAction extends QflexAction {

	private MessagePurgerSchedulerService messagePurgerSchedulerService;
	private AlertSchedulerService alertSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		// Only the presence of a key is tested, never its value. A submitted button name on its
		// own is enough to select an operation.
		Map parameters = request.getParameterMap();
		DynaActionForm forma = (DynaActionForm) form;

		// The form holds the ids as a single string, which QflexUtil.splitStringToLongs turns into
		// Longs. The property name is shared with MessagePurgerAction.
		Long[] messagePurgerPolicyIds = QflexUtil
				.splitStringToLongs((String) forma
						.get(MessagePurgerAction.MESSAGE_PURGER_POLICY_IDS_PARAM));

		QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
		long companyId = StrutsUtil.getApplicationState(request).getCompany()
				.getCompany_id();

		QueueDelegate delegate = new QueueDelegate(companyId,
				this.alertSchedulerService,
				this.messagePurgerSchedulerService, user);

		// Enable maps to startMessagePurger, disable to stopMessagePurger, and purge to
		// forceCleanMessagePurgers. Each of them receives the same id array.
		if (parameters.containsKey(ChangeActionParameterEnum.DELETE_CHANGE_ACTION
				.getValue()))
			delegate.deleteMessagePurgers(messagePurgerPolicyIds);
		else if (parameters.containsKey(ChangeActionParameterEnum.ENABLE_CHANGE_ACTION
				.getValue()))
			delegate.startMessagePurger(messagePurgerPolicyIds);
		else if (parameters.containsKey(ChangeActionParameterEnum.DISABLE_CHANGE_ACTION
				.getValue()))
			delegate.stopMessagePurger(messagePurgerPolicyIds);
		else if (parameters.containsKey(ChangeActionParameterEnum.PURGE_ACTION
				.getValue()))
			delegate.forceCleanMessagePurgers(messagePurgerPolicyIds);

		// A QflexApplicationException from the chosen delegate call propagates out of execute.
		// This success forward is therefore reached only after that call returns.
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
