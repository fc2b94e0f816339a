/*
 * Builds a new alert cleanup policy from the submitted form and request parameters, then hands it
 * to a delegate built for this request for creation. The form fields are copied into the policy
 * first. The application id, interval value and interval type are then read from request
 * parameters and set over them, and the open-alerts checkbox is turned into an integer flag. The
 * delegate gets the company id and user from the session and the scheduler service from the
 * setter.
 */
package com.valrino.qflex.actions.alerts.cleanup;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertCleanupDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessNewAlertCleanupAction extends QflexAction {

	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;
		AlertCleanupPolicy acp = (AlertCleanupPolicy) StrutsUtil.fillInFields(AlertCleanupPolicy.class, forma);
		Long intervalVal = StrutsUtil.getLongParameter("cleanupInterval", request);
		Long intervalTypeId = StrutsUtil.getLongParameter("intervalType", request);
		Long applicationId = StrutsUtil.getLongParameter("applicationId", request);

		// This value may be null, so it is compared with Boolean.TRUE below rather than unboxed.
		Boolean cleanOpenAlerts = (Boolean) forma.get("cleanupOpenAlerts");

		// These setters run after fillInFields, so the policy carries the request parameter values
		// for these three fields, whatever the form copy wrote there.
		acp.setApplication_id(applicationId);
		acp.setInterval_value(intervalVal);
		acp.setInterval_type_id(intervalTypeId);
		// The flag is stored as an integer: TRUE gives 1, while FALSE or null gives 0.
		acp.setClean_open_alerts(Boolean.TRUE.equals(cleanOpenAlerts) ? 1 : 0);

		AlertCleanupDelegate delegate = new AlertCleanupDelegate(StrutsUtil.getApplicationState(request).getCompany().getCompany_id(), alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.createAlertCleanupPolicy(acp);

		return mapping.findForward("action.success");
	}

	public void setAlertCleanupSchedulerService(AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}

}
