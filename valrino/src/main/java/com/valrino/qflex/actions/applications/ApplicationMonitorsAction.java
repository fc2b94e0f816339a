/*
 * Shows the monitors of one application. It asks the delegate to load the application for the
 * session's company and the application_id request parameter. It then exposes the application as
 * app and its monitors as monitors before forwarding to action.success. Unlike the edit screens it
 * reads and writes no form. The scheduler service arrives through the setter and is passed to the
 * delegate together with the session's user.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationTO;
import com.valrino.qflex.business.delegates.ApplicationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApplicationMonitorsAction extends QflexAction
{

	private AlertCleanupSchedulerService alertCleanupSchedulerService;
	
	@Override
	public ActionForward execute(
			HttpServletRequest request, 
			HttpServletResponse response, 
			ActionMapping mapping, 
			ActionForm form) throws QflexApplicationException 
	{
		// The company id comes from the session state, not from a request parameter; the request
		// supplies only the application id.
		Company company = StrutsUtil.getApplicationState(request).getCompany();
		
		Long applicationId = StrutsUtil.getLongParameter("application_id", request);
		
		ViewApplicationTO viewApplicationTO = new ViewApplicationTO();
		viewApplicationTO.setCompany_id(company.getCompany_id());
		viewApplicationTO.setApplication_id(applicationId);

		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		// The variable is reassigned to the delegate's result. The object built above only carries
		// the two ids in, while the result carries the application and monitors exposed below.
		viewApplicationTO = delegate.viewApplication(viewApplicationTO);
		
        StrutsUtil.expose("app", viewApplicationTO.getApplication(), request);
        StrutsUtil.expose("monitors", viewApplicationTO.getMonitors(), request);
        
		return mapping.findForward("action.success");
	}


	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
