/*
 * Prepares the queue manager list for the current company. The company id is copied into the form
 * first. A ViewQmanagersTO with that id then goes to a QmanagerDelegate, which also takes the id
 * directly along with three injected scheduler services and the user from the application state.
 * The returned queue managers are exposed with three WebSphere MQ choice lists (platforms,
 * versions and SSL cipher specs) before forwarding to action.success. Each service field is set
 * only by its setter and passed on as is, so any setter that has not run leaves a null among the
 * delegate's arguments.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagersTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QmanagerDelegate;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.QmanagerForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayQmanagersAction extends QflexAction {
    private AlertSchedulerService alertSchedulerService;
    private CollectionSchedulerService collectionSchedulerService;
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {
    	
    	QmanagerForm qmanagerForm =(QmanagerForm) form;
    	    	    	
		// Retrieve the current company id
		Company company = StrutsUtil.getApplicationState(request).getCompany();
		// Read once as a primitive long and reused for the form, the TO and the delegate
		// constructor, so all three see the same id.
		long company_id = company.getCompany_id();
		
		// Set before the delegate runs, so the form already holds the id even if viewQmanagers
		// throws.
		qmanagerForm.set("company_id", company_id);
		
		// Now create the transfer object
		ViewQmanagersTO viewQmanagersTO = new ViewQmanagersTO();
		viewQmanagersTO.setCompany_id(company_id);
		
		// Now utilize the delegate to perform the command.
		QmanagerDelegate q_delegate = new QmanagerDelegate(company_id, alertSchedulerService, collectionSchedulerService, configCollectionSchedulerService, 
				StrutsUtil.getApplicationState(request).getQflexUser());
		viewQmanagersTO = q_delegate.viewQmanagers(viewQmanagersTO);
    	
		// Now perform the necessary actions
		StrutsUtil.expose("qmanagers", viewQmanagersTO.getQmanagers(), request);
		// These three lists come from QflexUtil and not from the delegate's result, so they do not
		// vary with the company.
		StrutsUtil.expose("oses", QflexUtil.getSupportedWebsphereMQPlatformsList(), request);
		StrutsUtil.expose("mqVersions", QflexUtil.getWebsphereMQVersionList(), request);
		StrutsUtil.expose("mqCipherSpecs", QflexUtil.getWebsphereMQSSLCipherSpecList(), request);
    	 
    	return mapping.findForward("action.success");
    }

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

	public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
		this.collectionSchedulerService = collectionSchedulerService;
	}

	public void setConfigCollectionSchedulerService(
			ConfigCollectionSchedulerService configCollectionSchedulerService) {
		this.configCollectionSchedulerService = configCollectionSchedulerService;
	}
}
