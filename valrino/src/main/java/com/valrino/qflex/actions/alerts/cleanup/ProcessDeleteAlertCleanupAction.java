/*
 * Deletes one alert cleanup policy, chosen by the alert_cleanup_policy_id request parameter, and
 * then forwards to action.success. The delete goes through a delegate built for this request
 * alone. The delegate is given the company id and user from the session's application state, plus
 * the scheduler service that the setter injected.
 */
package com.valrino.qflex.actions.alerts.cleanup;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertCleanupDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDeleteAlertCleanupAction extends QflexAction {

	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		Long policyId = StrutsUtil.getLongParameter("alert_cleanup_policy_id",
				request);

		// The company id and user come from the session's application state, not from request
		// parameters; only the policy id is taken from the request.
		AlertCleanupDelegate delegate = new AlertCleanupDelegate(StrutsUtil.getApplicationState(request).getCompany().getCompany_id(), alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.deleteAlertCleanupPolicy(policyId);

		return mapping.findForward("action.success");
	}

	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
