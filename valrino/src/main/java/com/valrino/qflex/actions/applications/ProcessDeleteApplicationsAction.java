/*
 * Struts action that reads a delimited string of application ids from a dynamic form, packs them
 * with the current company's id into a transfer object, and has an application delegate delete
 * them before forwarding to the success mapping. The alert cleanup scheduler service is injected
 * through the setter and passed as it stands to each delegate the action builds.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.DeleteApplicationsTO;
import com.valrino.qflex.business.delegates.ApplicationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Deletes every application whose id the form lists.
 */
public class ProcessDeleteApplicationsAction extends QflexAction {

	/**
	 * Form property key under which the id string is read.
	 */
	public static final String APPLICATION_IDS = "application_ids";

	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(
			HttpServletRequest request, 
			HttpServletResponse response, 
			ActionMapping mapping, 
			ActionForm form)
		throws QflexApplicationException 
	{
		DynaActionForm forma = (DynaActionForm)form;
		// The ids come from the form as one delimited string split by QflexUtil.
		Long[] applicationIds = QflexUtil.splitStringToLongs((String)forma.get(APPLICATION_IDS));
		
		DeleteApplicationsTO to = new DeleteApplicationsTO();
		to.setApplication_ids(applicationIds);
		// The company id comes from the request's application state, not from the form.
		to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());

		// A new delegate is built on each call, with the current user and the injected scheduler
		// service.
		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.deleteApplications(to);
		
		// The forward is built by StrutsUtil from the request rather than by a plain findForward.
		return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
	}


	/**
	 * If this setter is never called, the field is still null when execute builds the delegate.
	 */
	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
