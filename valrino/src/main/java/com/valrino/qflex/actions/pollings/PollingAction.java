/*
 * Loads one polling policy, chosen by the request's polling_policy_id, through a PollingDelegate
 * built with the injected scheduler service and the session user, and copies it into the
 * PollingForm. Its minutes, hours, days-of-week and days-of-month strings are then split on commas
 * into list fields of the form. Before splitting, a leading "0/" on minutes and a trailing "#1" on
 * days of week are removed and noted in separate expression fields. The policy and the value lists
 * are put on the request before forwarding to "action.success".
 */
package com.valrino.qflex.actions.pollings;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingTO;
import com.valrino.qflex.business.delegates.PollingDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.DayOfWeekType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.forms.PollingForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action action to view details of a Polling
 */
public class PollingAction extends QflexAction {

	/*
	 * Struts dynaform fields
	 */
	public static final String POLLING_POLICY_IDS_PARAM = "polling_policy_ids";


	/**
	 * Set through setAlertSchedulerService before execute runs, since the delegate for the lookup
	 * is built with it.
	 */
	private AlertSchedulerService alertSchedulerService;

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException {

		PollingForm forma = (PollingForm) form;

		Long pollingPolicyId = StrutsUtil.getLongParameter("polling_policy_id", request);

		ViewPollingTO to = new ViewPollingTO();
		to.setPolling_policy_id(pollingPolicyId);

		to = new PollingDelegate(this.alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewPollingPolicy(to);
		PollingPolicy polling = to.getPollingPolicy();
		StrutsUtil.fillInForm(polling, forma);

		String minutes = polling.getMinutes();
		String hours = polling.getHours();
		String daysOfWeek = polling.getDays_of_week();
		String daysOfMonth = polling.getDays_of_month();

		// Replace partial expressions
		if(daysOfWeek.endsWith("#1")){
			// Only the day before the suffix goes into the list, e.g. "2#1" becomes "2". The
			// mode is kept separately in days_of_week_expr.
			daysOfWeek = daysOfWeek.substring(0,daysOfWeek.length() - "#1".length());
			forma.set("days_of_week_expr","1#");
		}

		// Only an exact "0/" start counts as a step prefix: "0/15" becomes "15" with minutes_expr
		// set to "0/", while "5/15" stays whole and becomes a one-item list.
		if(minutes.startsWith("0/")){
			minutes = minutes.substring("0/".length(),minutes.length());
			forma.set("minutes_expr","0/");
		}
		// StringUtils.split returns null for a null string and drops empty pieces, so "5,,30"
		// yields ["5", "30"].
		String[] minutesList = StringUtils.split(minutes, ",");
		String[] hoursList = StringUtils.split(hours, ",");
		String[] daysOfWeekList = StringUtils.split(daysOfWeek, ",");
		String[] daysOfMonthList = StringUtils.split(daysOfMonth, ",");
		forma.set("minutes_list",minutesList);
		forma.set("hours_list",hoursList);
		forma.set("days_of_week_list",daysOfWeekList);
		forma.set("days_of_month_list",daysOfMonthList);

		StrutsUtil.expose("polling", polling, request);
		// Value lists exposed next to the policy, built with the bounds 0-59, 0-23 and 1-31; the
		// day-of-week entries come from the DayOfWeekType records.
		StrutsUtil.expose("minutes", QflexUtil.getDigitList(0, 59), request);
		StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
		StrutsUtil.expose("days", QflexUtil.getDigitList(1, 31), request);
		StrutsUtil.expose("daysOfWeek", StaticTypeRecordFactory.getInstance().getTypes(DayOfWeekType.class) , request);

		return mapping.findForward("action.success");
	}
	
	/**
	 * Sets the alertSchedulerService.
	 * @param alertSchedulerService the alertSchedulerService to set
	 */
	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

}
