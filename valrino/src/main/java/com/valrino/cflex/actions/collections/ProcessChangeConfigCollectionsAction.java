/*
 * Applies one bulk change to a set of selected config collection policies. The ids are parsed from
 * the form property named by ConfigCollectionAction.CONFIG_COLLECTION_POLICY_IDS_PARAM. Which
 * submit key is present in the request picks delete, enable (start) or disable (stop) on a
 * delegate built for the session's company and user. Only the first key found in that order is
 * acted on. When no key matches, nothing changes but the request still forwards to action.success.
 */
package com.valrino.cflex.actions.collections;

import com.valrino.cflex.business.delegates.ConfigCollectionDelegate;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.enums.ChangeActionParameterEnum;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessChangeConfigCollectionsAction        extends        QflexAction
{
	private ConfigCollectionSchedulerService	configCollectionSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException
	{
		// The raw parameter map is used only to test which action key is present; its values are
		// never read.
		@SuppressWarnings("unchecked")
		Map<String,String[]>		parameters		=	request.getParameterMap();
		DynaActionForm			formDyna			=	(DynaActionForm)form;
		// The form property is cast to String and split into Long ids by QflexUtil; the same array
		// goes to whichever delegate method is chosen.
		Long[]			configCollectionPolicyIds	=	QflexUtil.splitStringToLongs((String)formDyna.get(ConfigCollectionAction.CONFIG_COLLECTION_POLICY_IDS_PARAM));
		QflexUser				user			=	StrutsUtil.getApplicationState(request).getQflexUser();

		long					companyId			=	StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		ConfigCollectionDelegate	deleg			=	new ConfigCollectionDelegate(companyId,configCollectionSchedulerService,user);

		// The keys are checked in the order delete, enable, disable, so a request carrying both
		// the delete and enable keys only deletes.
		if (parameters.containsKey(ChangeActionParameterEnum.DELETE_CHANGE_ACTION.getValue()))
		{
			deleg.deleteConfigCollectionsPolicies(configCollectionPolicyIds);
		}
		else if (parameters.containsKey(ChangeActionParameterEnum.ENABLE_CHANGE_ACTION.getValue()))
		{
			// Enabling maps to starting collection for the selected policies.
			deleg.startConfigCollection(configCollectionPolicyIds);
		}
		else if (parameters.containsKey(ChangeActionParameterEnum.DISABLE_CHANGE_ACTION.getValue()))
		{
			// Disabling maps to stopping collection for the selected policies.
			deleg.stopConfigCollection(configCollectionPolicyIds);
		}
		// Reached in every case, including when no action key matched.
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
