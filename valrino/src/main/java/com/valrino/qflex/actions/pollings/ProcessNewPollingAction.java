package com.valrino.qflex.actions.pollings;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.PollingDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.forms.PollingForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Creates a new polling policy with data coming from the dynaform
 * 
 */
public class ProcessNewPollingAction extends QflexAction {

	
	/**
	 * Set through setAlertSchedulerService and handed to the delegate that creates the policy.
	 */
	private AlertSchedulerService alertSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
            ActionForm form) throws QflexApplicationException {

		PollingForm forma = (PollingForm) form;
		// The form fields are copied onto a new PollingPolicy, minutes with the step prefix
		// PollingForm.validate put before them.
		PollingPolicy polling = (PollingPolicy) StrutsUtil.fillInFields(PollingPolicy.class, forma);

		// The delegate's return value is not kept; success is the only forward.
		new PollingDelegate(this.alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).createPollingPolicy(polling);
		
		return mapping.findForward("action.success");
	}
	
	/**
	 * Sets the alertSchedulerService.
	 * @param alertSchedulerService the alertSchedulerService to set
	 */
	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

}
