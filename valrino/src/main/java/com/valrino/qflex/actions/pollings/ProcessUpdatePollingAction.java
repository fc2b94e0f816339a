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
 * Updates a polling policy with values from the dynaform
 * 
 */
public class ProcessUpdatePollingAction extends QflexAction {
	
	/**
	 * Set through setAlertSchedulerService and handed to the delegate that saves the change.
	 */
	private AlertSchedulerService alertSchedulerService;
	
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
            ActionForm form) throws QflexApplicationException {

		PollingForm forma = (PollingForm) form;
		// The policy is rebuilt from the form fields, so the form must carry every field that
		// should be kept.
		// PollingForm.validate has put a step prefix ("0/") before the minutes.
		PollingPolicy polling = (PollingPolicy) StrutsUtil.fillInFields(PollingPolicy.class, forma);

		new PollingDelegate(this.alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).updatePollingPolicy(polling);
		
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
