/*
 * Deletes a set of application destinations. Their ids arrive as one string in the
 * application_destination_ids form field, are split into a Long array and are passed to the
 * delegate in a DeleteApplicationDestinationsTO. The delegate is built per request from the
 * injected scheduler service and the session's user. Afterwards the action forwards to
 * action.success through getForwardWithParameters rather than a plain findForward.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.DeleteApplicationDestinationsTO;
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

public class ProcessDeleteApplicationDestinationsAction extends QflexAction
{
	public static final String APPLICATION_DESTINATION_IDS = "application_destination_ids";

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
		// The ids are read from the DynaActionForm rather than from the raw request, unlike the
		// destination lists in ProcessAssignApplicationDestinationsAction.
		Long[] applicationDestinationIds = QflexUtil.splitStringToLongs((String)forma.get(APPLICATION_DESTINATION_IDS));
		
		DeleteApplicationDestinationsTO to = new DeleteApplicationDestinationsTO();
		// No application id or company id is set here; the delete is described only by the
		// destination ids.
		to.setApplication_destination_ids(applicationDestinationIds);

		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.deleteApplicationDestinations(to);
		
		return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
	}


	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
