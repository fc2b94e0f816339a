/*
 * Saves an edited config collection policy. The policy is rebuilt from the DynaActionForm by
 * StrutsUtil.fillInFields and passed to updateConfigCollection on a delegate created for the
 * session's company, user and the injected scheduler service. The request forwards to
 * action.success only if that call returns.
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

public class ProcessUpdateConfigCollectionAction        extends        QflexAction
{
	private ConfigCollectionSchedulerService	configCollectionSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException
	{
		// A fresh policy object is built from the form on every request; no stored copy of the
		// policy is read here first.
		ConfigCollectionPolicy	collection	=	(ConfigCollectionPolicy)StrutsUtil.fillInFields(ConfigCollectionPolicy.class,(DynaActionForm)form);
		long					companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		new ConfigCollectionDelegate(companyId,configCollectionSchedulerService,                                                    StrutsUtil.getApplicationState(request).getQflexUser()).updateConfigCollection(collection);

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
