/*
 * Deletes one collection policy. The policy id comes from the request, and a CollectionDelegate
 * built with the session company id, the scheduler service and the session user performs the
 * delete. The action then forwards to the success page without adding any message.
 */
package com.valrino.qflex.actions.collections;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.CollectionDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDeleteCollectionAction extends QflexAction {
	
	private CollectionSchedulerService collectionSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException{
		
		// The id comes from the request parameter, so no form bean is involved in the delete.
		Long collectionPolicyId = StrutsUtil.getLongParameter("collection_policy_id",request);
		
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		// The delegate receives the scheduler service along with the company and user, and it
		// returns nothing that this action uses.
		new CollectionDelegate(companyId, collectionSchedulerService, 
				StrutsUtil.getApplicationState(request).getQflexUser()
				).deleteCollectionPolicy(collectionPolicyId);
		
		// Failures are not caught here; a QflexApplicationException from the delegate propagates
		// out of execute.
		return mapping.findForward("action.success");
	}
	
	public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
		this.collectionSchedulerService = collectionSchedulerService;
	}
}
