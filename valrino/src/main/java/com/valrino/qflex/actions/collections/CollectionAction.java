/*
 * Loads one collection policy for editing. The policy id comes from the request, and a
 * CollectionDelegate built with the session company id, the scheduler service and the session user
 * fills a ViewCollectionTO. The policy values are copied into the form, and the available interval
 * types and a numeric interval list are exposed for the page's selectors.
 */
package com.valrino.qflex.actions.collections;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.collections.transferobjects.ViewCollectionTO;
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

public class CollectionAction extends QflexAction {
	
	private CollectionSchedulerService collectionSchedulerService;
	/**
	 * Parameter name for a list of policy ids; the execute method below does not read it.
	 */
	public static final String COLLECTION_POLICY_IDS_PARAM = "collection_policy_ids";
	
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException{
	
		DynaActionForm forma = (DynaActionForm)form;
		
		// A single policy id taken from the request, not from the form bean.
		Long collectionPolicyId = StrutsUtil.getLongParameter("collection_policy_id",request);
		ViewCollectionTO to = new ViewCollectionTO();
		to.setCollection_policy_id(collectionPolicyId);
		
		// The delegate is scoped to the session company, so the lookup runs for that company.
		to = new CollectionDelegate(StrutsUtil.getApplicationState(request).getCompany().getCompany_id(), 
				collectionSchedulerService,
				StrutsUtil.getApplicationState(request).getQflexUser()
                ).viewCollection(to);
		
		// Copying the stored policy into the form makes the edit fields show its current values.
		StrutsUtil.fillInForm(to.getCollectionPolicy(),forma);
		// The interval types come from the delegate's result, so they match what the business
		// layer allows.
		StrutsUtil.expose("interval_types", to.getIntervalTypes(), request);
		// Selectable interval counts, built from the bounds 1 and 99.
		StrutsUtil.expose("intervals", QflexUtil.getDigitList(1, 99), request);

		return mapping.findForward("action.success");
	}
	
	public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
		this.collectionSchedulerService = collectionSchedulerService;
	}
}
