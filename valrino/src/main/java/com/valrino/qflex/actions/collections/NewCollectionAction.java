/*
 * Prepares the form for a new collection policy on one queue manager. The qmanager id comes from
 * the request, and a CollectionDelegate, built with the session company id, scheduler service and
 * user, returns a NewCollectionTO holding the queue manager and the interval types. The id is
 * written into the form, and the queue manager, interval types and interval numbers are exposed
 * for the page.
 */
package com.valrino.qflex.actions.collections;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.collections.transferobjects.NewCollectionTO;
import com.valrino.qflex.business.delegates.CollectionDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class NewCollectionAction extends QflexAction {
	
	private CollectionSchedulerService collectionSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException{
		
		Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
		// Read from the session so the delegate works within the current company.
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		
		NewCollectionTO to = new NewCollectionTO();
		to.setQmanager_id(qmanagerId);
		
		// The returned transfer object replaces the request one and carries the queue manager and
		// interval types.
		to = new CollectionDelegate(companyId, collectionSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).newCollection(to);
				
		DynaActionForm forma = (DynaActionForm) form;
		
		// Written into the form so the later create request carries the queue manager id without
		// the user entering it.
		forma.set("qmanager_id", qmanagerId);
		
		StrutsUtil.expose("qmanager",to.getQmanager(),request);
		StrutsUtil.expose("interval_types",to.getIntervalTypes(),request);
		// The same 1 to 99 bounds as the edit page, so both pages offer the same interval choices.
		StrutsUtil.expose("intervals", QflexUtil.getDigitList(1, 99), request);

		return mapping.findForward("action.success");
	}
	
	public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
		this.collectionSchedulerService = collectionSchedulerService;
	}
}
