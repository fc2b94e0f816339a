/*
 * Loads one application for the current company and prepares its edit view. A ViewApplicationTO
 * carries the company id and the application_id parameter into the delegate, and the returned
 * transfer object replaces the local reference. The form is then filled from the loaded
 * application. The application, its queue managers, its destinations and the full lists of
 * destination types and purpose types are exposed to the request. The scheduler service is
 * injected through the setter and passed to the delegate.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationTO;
import com.valrino.qflex.business.delegates.ApplicationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.enums.DestinationPurposeTypeEnum;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ApplicationAction extends QflexAction {

	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		Company company = StrutsUtil.getApplicationState(request).getCompany();

		Long applicationId = StrutsUtil.getLongParameter("application_id",
				request);

		ViewApplicationTO viewApplicationTO = new ViewApplicationTO();
		viewApplicationTO.setCompany_id(company.getCompany_id());
		viewApplicationTO.setApplication_id(applicationId);

		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		// From here on the returned transfer object is used, since it is the one holding the
		// loaded application, queue managers and destinations.
		viewApplicationTO = delegate.viewApplication(viewApplicationTO);

		DynaActionForm forma = (DynaActionForm) form;
		StrutsUtil.fillInForm(viewApplicationTO.getApplication(), forma);
		// This is set after fillInForm, so the form ends up with the id from the request whatever
		// the copy wrote into that field.
		forma.set("application_id", applicationId);

		StrutsUtil.expose("app", viewApplicationTO.getApplication(), request);
		StrutsUtil.expose("qmanagers", viewApplicationTO.getQmanagers(),
				request);
		StrutsUtil.expose("application_destinations", viewApplicationTO
				.getApplicationDestinations(), request);

		// Every constant of both enums is exposed, independent of which types this application's
		// destinations actually use.
		StrutsUtil
				.expose("destination_types", DestinationTypeEnum.values(), request);
		
		StrutsUtil
				.expose("destination_purpose_types", DestinationPurposeTypeEnum.values(), request);

		return mapping.findForward("action.success");
	}

	public void setAlertCleanupSchedulerService(AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
