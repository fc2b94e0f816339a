/*
 * Deletes the polling policies whose ids arrive as one string in the polling_policy_ids form
 * field, reusing the constant PollingAction declares for that name. QflexUtil.splitStringToLongs
 * turns the string into a Long array, and the array goes to a PollingDelegate built with the
 * injected scheduler service and the session user. Afterwards it forwards to "action.success"
 * through StrutsUtil.getForwardWithParameters rather than mapping.findForward directly.
 */
package com.valrino.qflex.actions.pollings;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.PollingDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action class used to deletes pollings policies from table. Invokes the
 * <code>PollingDelegate.deletePollingPolicies()</code>.
 * 
 */
public class ProcessDeletePollingsAction extends QflexAction {


	/**
	 * Must be set through the setter before execute, because the delegate is built with it.
	 */
	private AlertSchedulerService alertSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;

		// Create a list of long from the input string
		Long[] pollingPolicyIds = QflexUtil.splitStringToLongs((String) forma.get(PollingAction.POLLING_POLICY_IDS_PARAM));
		
		// Delete identifiers
		PollingDelegate delegate = new PollingDelegate(this.alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.deletePollingPolicies(pollingPolicyIds);
		
		return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
	}

	/**
	 * Sets the alertSchedulerService.
	 * @param alertSchedulerService the alertSchedulerService to set
	 */
	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

}
