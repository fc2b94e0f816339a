/*
 * Prepares the monitor list page in one of two views: the existing monitors, or the queues that
 * have no monitor. execute settles the view from the monitorsView parameter and builds a
 * ViewMonitorsTO from that flag, the form filters and the company id, which a MonitorDelegate then
 * fills. Results are copied back into the MonitorForm, and the SMTP recipient list is read from
 * the property store into the form. Shared helpers and direct calls then expose the lookup lists
 * and exactly one of the two lists. The settled view value is exposed again, so the page can tell
 * which list it received.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.monitors.MonitorChangeActionTemplate;
import com.valrino.qflex.business.commands.monitors.transferobjects.ViewMonitorsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.forms.MonitorForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

public class DisplayMonitorsAction extends QflexAction {

	/**
	 * Used both as the request parameter name that is read and as the attribute name that is
	 * exposed, so the page can send back the view it shows.
	 */
	public static final String MONITORS_VIEW = "monitorsView";
	/**
	 * Obtained once when the action is constructed and reused by every request this instance
	 * handles.
	 */
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	/**
	 * Null until setAlertSchedulerService is called; it is passed into each MonitorDelegate.
	 */
	private AlertSchedulerService alertSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, 
			ActionMapping mapping, ActionForm form)	throws QflexApplicationException {
		boolean showUnmonitoredQueues = false;
		String monitorsView = StrutsUtil.getParameter(MONITORS_VIEW, request);
		// The isNotBlank check keeps equals from running on a null parameter. Only the exact
		// string "1" picks the unmonitored view; a missing parameter, " " or "2" all fall to the
		// else branch.
		if ((StringUtils.isNotBlank(monitorsView)) &&(monitorsView.equals("1"))) {
			showUnmonitoredQueues = true;
		} else {
			// Normalising here means the value exposed at the end is always either "0" or "1".
			monitorsView = "0";
		}

		MonitorForm monitorForm = (MonitorForm) form;
		Long monitorTypeId = (Long) monitorForm.get("monitor_type_id");
		Long trigConditionTypeId = (Long) monitorForm.get("trig_condition_type_id");
		Long qmanagerId = (Long) monitorForm.get("qmanager_id");
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewMonitorsTO to = new ViewMonitorsTO();
		to.setShowUnmonitoredQueues(showUnmonitoredQueues);
		to.setCompany_id(company.getCompany_id());
		to.setQmanager_id(qmanagerId);
		to.setMonitor_type_id(monitorTypeId);
		to.setTrig_condition_type_id(trigConditionTypeId);
		// The returned transfer object replaces the one built above, so the form updates and
		// exposures below read the delegate's results.
		to = new MonitorDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewMonitors(to);
		monitorForm.set("monitor_type_id", to.getMonitor_type_id());
		monitorForm.set("company_id", to.getCompany_id());
		try {
			// Looks up the SMTP property whose property_nm equals the e-mail-to key and puts its
			// value into the form's email_list.
			QflexProperty qp = qflexPropertyDao.findQflexProperty(QflexProperty.SMTP_TYPE, "property_nm", QflexProperty.SMTP_EMAIL_TO_KEY);
			monitorForm.set("email_list", qp.getProperty_val());
		} catch (CommandException e) {
			// the e-mail list is left unset if the property cannot be read
		}
		// Both helpers receive the form after the delegate's monitor type and company id were
		// written into it.
		MonitorChangeActionTemplate.exposeTrigConditionTypes(request, monitorForm, to);
		MonitorChangeActionTemplate.exposeMonitorObjects(request, monitorForm, to);

		StrutsUtil.expose("monitor_types", to.getMonitorTypes(), request); 
		StrutsUtil.expose("criticality_types", to.getCriticalityTypes(), request); 
		StrutsUtil.expose("alert_types", to.getAlertTypes(), request) ; 
		StrutsUtil.expose("monitor_templates", to.getMonitorTemplates(), request);
		// Each request exposes exactly one of the two lists, unmonitoredQueues or monitors, never
		// both.
		if (showUnmonitoredQueues) {
			StrutsUtil.expose("unmonitoredQueues", to.getUnmonitoredQueues(), request);
		} else {
			StrutsUtil.expose("monitors", to.getMonitors(), request);
		}
		StrutsUtil.expose("polling_policies", to.getPollingPolicies(), request);
		StrutsUtil.expose("recovery_actions", to.getRecoveryActions(), request);
		// Exposes the normalised value, so a request with monitorsView=2 renders as view "0".
		StrutsUtil.expose(MONITORS_VIEW, monitorsView, request);
		return mapping.findForward("action.success");
	}

	/**
	 * Overrides the base class hook so the monitor form limits of FeatureLimitationUtil are
	 * applied to this request, the same call the template page makes.
	 */
	@Override
	public void postExecute(HttpServletRequest request, ActionForm form) {
		FeatureLimitationUtil.limitMonitorForm(request);
	}

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}
}
