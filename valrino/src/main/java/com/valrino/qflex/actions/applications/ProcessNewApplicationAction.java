/*
 * Creates an application from the submitted form. The form fields are copied into a new
 * Application, which is wrapped in a CreateApplicationTO and passed to a delegate built per
 * request. After creation, the application's id is exposed as a request attribute and the success
 * forward is built with getForwardWithParameters.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.CreateApplicationTO;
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

public class ProcessNewApplicationAction extends QflexAction {

	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		Application application = (Application) StrutsUtil.fillInFields(Application.class, (DynaActionForm)form);
	
		CreateApplicationTO createApplicationTO = new CreateApplicationTO();
		createApplicationTO.setApplication(application);

		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		// The delegate receives the same Application object whose id is read on the next step.
		delegate.createApplication(createApplicationTO);

		// The id is read after createApplication, so it reflects whatever id the object holds once
		// the delegate returns. It is exposed as text before the forward is built.
		StrutsUtil.expose("application_id", String.valueOf(application.getApplication_id()), request);

		return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
	}


	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
