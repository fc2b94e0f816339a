/*
 * Updates an existing application. The form fields are copied into an Application, which is
 * wrapped in an UpdateApplicationTO and passed to a delegate. The delegate is built per request
 * from the injected scheduler service and the session's user, and control then forwards to
 * action.success.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.UpdateApplicationTO;
import com.valrino.qflex.business.delegates.ApplicationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessUpdateApplicationAction extends QflexAction
{
	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(
			HttpServletRequest request, 
			HttpServletResponse response, 
			ActionMapping mapping, 
			ActionForm form)
		throws QflexApplicationException 
	{
		// Unlike the view actions, no company id is set here; the Application holds only what
		// fillInFields copies from the form.
		Application application = (Application) StrutsUtil.fillInFields(Application.class, (DynaActionForm)form);
	
		UpdateApplicationTO updateApplicationTO = new UpdateApplicationTO();
		updateApplicationTO.setApplication(application);

		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.updateApplication(updateApplicationTO);
				
		// A plain findForward is used here, not getForwardWithParameters as in the create and
		// delete actions.
		return mapping.findForward("action.success");
	}


	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
