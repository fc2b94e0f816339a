/*
 * Prepares the monitor template page. execute reads the monitor type and trigger condition type
 * filters from the MonitorTemplateForm and sends them with the company id to a
 * MonitorTemplateDelegate. It writes the monitor type and company id from the result back into the
 * form. A shared helper in MonitorTemplateChangeActionTemplate then exposes trigger condition
 * types from that form and result, and the remaining lookup lists are exposed one by one.
 * postExecute passes the request to FeatureLimitationUtil.limitMonitorForm.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.templates.MonitorTemplateChangeActionTemplate;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplatesTO;
import com.valrino.qflex.business.delegates.MonitorTemplateDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.MonitorTemplateForm;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayMonitorTemplatesAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, 
			ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		MonitorTemplateForm monitorTemplateForm = (MonitorTemplateForm) form;
		// Both filters are cast to Long, so the form must declare them with that type; either may
		// be null.
		Long monitorTypeId = (Long) monitorTemplateForm.get("monitor_type_id");
		Long trigConditionTypeId = (Long) monitorTemplateForm.get("trig_condition_type_id");
		Company company = StrutsUtil.getApplicationState(request).getCompany();
		ViewMonitorTemplatesTO to = new ViewMonitorTemplatesTO();
		to.setCompany_id(company.getCompany_id());
		to.setMonitor_type_id(monitorTypeId);
		to.setTrig_condition_type_id(trigConditionTypeId);
		// The returned transfer object replaces the one built above; every read below uses it.
		to = new MonitorTemplateDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewMonitorTemplates(to);
		// Copied from the returned object, not from the filter read above, so whatever monitor
		// type the delegate settled on ends up in the form.
		monitorTemplateForm.set("monitor_type_id", to.getMonitor_type_id());
		monitorTemplateForm.set("company_id", to.getCompany_id());
		// Runs after the form update, so the helper receives a form that already carries the
		// delegate's monitor type and company id.
		MonitorTemplateChangeActionTemplate.exposeTrigConditionTypes(request, monitorTemplateForm, to);
		
		StrutsUtil.expose("monitor_types", to.getMonitorTypes(), request) ; 
		StrutsUtil.expose("criticality_types", to.getCriticalityTypes(), request); 
		StrutsUtil.expose("alert_types", to.getAlertTypes(), request) ; 
		StrutsUtil.expose("monitor_templates", to.getMonitorTemplates(), request); 
		StrutsUtil.expose("polling_policies", to.getPollingPolicies(), request); 
		StrutsUtil.expose("recovery_actions", to.getRecoveryActions(), request);
		return mapping.findForward("action.success");
	}
	
	/**
	 * Overrides the base class hook so the monitor form limits of FeatureLimitationUtil are
	 * applied to this request.
	 */
	@Override
	public void postExecute(HttpServletRequest request, ActionForm form) {
		FeatureLimitationUtil.limitMonitorForm(request);
	}	
}
