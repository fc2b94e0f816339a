/*
 * Creates a collection policy from the submitted form. The form is copied into a CollectionPolicy,
 * the status is set to started, and a CollectionDelegate built with the session company id,
 * scheduler service and user stores it. The action then forwards to the success page.
 */
package com.valrino.qflex.actions.collections;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.CollectionDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessNewCollectionAction extends QflexAction {
	
	private CollectionSchedulerService collectionSchedulerService; 
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException{
		
		// Built by reflection from the dynamic form, so the form property names must match the
		// CollectionPolicy fields.
		CollectionPolicy collection =  (CollectionPolicy)StrutsUtil.fillInFields(CollectionPolicy.class, (DynaActionForm)form);
		// The status is forced to started whatever the form sent, so every new policy begins in
		// the started state.
		collection.setStatus(CollectionPolicy.STARTED_STATUS);
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		// The delegate carries the scheduler service along with the company and user; the created
		// policy it returns is not used here.
		new CollectionDelegate(companyId, collectionSchedulerService,
                StrutsUtil.getApplicationState(request).getQflexUser()).createCollection(collection);
		
		return mapping.findForward("action.success");
	}
	
	public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
		this.collectionSchedulerService = collectionSchedulerService;
	}
}
