/*
 * Shows one config collection policy. It reads the policy id from the request and asks a
 * ConfigCollectionDelegate to load the policy into a ViewConfigCollectionTO. The delegate is built
 * from the session's company id, the session's user and the injected scheduler service. The loaded
 * policy is then handed to the form, two lookup lists are exposed to the page, and the request
 * forwards to action.success. The scheduler service is whatever the setter last stored, or null if
 * it was never called.
 */
package com.valrino.cflex.actions.collections;

import com.valrino.cflex.business.commands.collections.transferobjects.ViewConfigCollectionTO;
import com.valrino.cflex.business.delegates.ConfigCollectionDelegate;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ConfigCollectionAction        extends        QflexAction
{
	/**
	 * Form property name shared with ProcessChangeConfigCollectionsAction, which reads the list of
	 * selected policy ids from this property.
	 */
	public static final String	CONFIG_COLLECTION_POLICY_IDS_PARAM =	"config_collection_policy_ids";

	/**
	 * Injected through the setter; every request builds a new delegate around this one instance.
	 */
	private ConfigCollectionSchedulerService	configCollectionSchedulerService;

	public ConfigCollectionAction()
	{
		super();
	}
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException
	{
		// Read as a Long and placed in the transfer object, which is the delegate's only input
		// about which policy to view.
		Long			configCollectionPolicyId		=	StrutsUtil.getLongParameter("config_collection_policy_id",request);
		ViewConfigCollectionTO	to				=	new ViewConfigCollectionTO();

		to.setConfig_collection_policy_id(configCollectionPolicyId);
		long				  companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		// The returned transfer object replaces the local one, so the policy and interval types
		// read below come from the delegate's result, not the object built above.
		to						=	new ConfigCollectionDelegate(companyId,configCollectionSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewConfigCollection(to);

		// The form bound to this action must be a DynaActionForm, or this cast throws
		// ClassCastException before anything is exposed.
		StrutsUtil.fillInForm(to.getConfigCollectionPolicy(),(DynaActionForm)form);

		StrutsUtil.expose("interval_types",to.getIntervalTypes(),request);
		// Unlike interval_types, this list does not come from the delegate; it is built by
		// QflexUtil.getDigitList from fixed arguments.
		StrutsUtil.expose("intervals",QflexUtil.getDigitList(5, 100, true, 5),request);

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
