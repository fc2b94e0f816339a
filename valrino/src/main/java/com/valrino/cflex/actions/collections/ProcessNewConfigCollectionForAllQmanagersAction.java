/*
 * Builds one ConfigCollectionPolicy from the submitted form and passes it to
 * createConfigCollectionForAllQmanagers, so a single submission serves as the template for that
 * call. The company, user and scheduler service are wired into the delegate the same way as in the
 * single-policy create action; only the delegate method differs.
 */
package com.valrino.cflex.actions.collections;

import com.valrino.cflex.business.delegates.ConfigCollectionDelegate;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessNewConfigCollectionForAllQmanagersAction        extends        QflexAction
{
	private ConfigCollectionSchedulerService	configCollectionSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException
	{
		DynaActionForm		forma		=	(DynaActionForm)form;
		// The form is cast once and reused; fillInFields must return a ConfigCollectionPolicy for
		// the second cast to succeed.
		ConfigCollectionPolicy	cp		=	(ConfigCollectionPolicy)StrutsUtil.fillInFields(ConfigCollectionPolicy.class,forma);
		long						companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		// Any exception from the delegate leaves execute before the forward below.
		new ConfigCollectionDelegate(companyId,configCollectionSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).createConfigCollectionForAllQmanagers(cp);

		return	mapping.findForward("action.success");
	}

	/**
	 * @param configCollectionSchedulerService the configCollectionSchedulerService to set
	 */
	public void setConfigCollectionSchedulerService(ConfigCollectionSchedulerService configCollectionSchedulerService)
	{
		this.configCollectionSchedulerService = configCollectionSchedulerService;
	}

}
