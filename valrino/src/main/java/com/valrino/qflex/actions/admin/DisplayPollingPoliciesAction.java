/*
 * Prepares the polling policy page for the current company. A ViewPollingsTO holding the company
 * id goes to a PollingDelegate built with the injected alert scheduler service and the user from
 * the application state. The policies it returns are exposed on the request along with minute,
 * hour, day and weekday choice lists, and the page forwards to action.success. The scheduler
 * service comes only from the setter and is passed to the delegate unchanged, so it is null unless
 * the setter ran first.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingsTO;
import com.valrino.qflex.business.delegates.PollingDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.DayOfWeekType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.PollingForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayPollingPoliciesAction extends QflexAction {
    /**
     * Set only through setAlertSchedulerService; execute reads it but never changes it.
     */
    private AlertSchedulerService alertSchedulerService;
    
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		PollingForm pollingForm = (PollingForm) form;

		// Retrieve the current company 
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewPollingsTO viewPollingsTO = new ViewPollingsTO();
		viewPollingsTO.setCompany_id(company.getCompany_id());

		// Now utilize the delegate to perform the command.
		PollingDelegate p_delegate = new PollingDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		// The delegate's returned object replaces the one built above, so the policies below are
		// read from its result; if this call throws, no form value or request attribute is set.
		viewPollingsTO = p_delegate.viewPollingPolicies(viewPollingsTO);

		pollingForm.set("company_id", company.getCompany_id());
		StrutsUtil.expose("polling_policies", viewPollingsTO.getPollingPolicies(), request);
		// The schedule choice lists pass their bounds to getDigitList as written: 0 to 59, 0 to
		// 23, and 1 to 31, so days start at 1 rather than 0.
		StrutsUtil.expose("minutes", QflexUtil.getDigitList(0, 59), request);
		StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
		StrutsUtil.expose("days", QflexUtil.getDigitList(1, 31), request);
		// Weekday choices come from the shared StaticTypeRecordFactory instance, looked up by the
		// DayOfWeekType class, rather than from the delegate.
		StrutsUtil.expose("daysOfWeek", StaticTypeRecordFactory.getInstance().getTypes(DayOfWeekType.class), request);
				
		return mapping.findForward("action.success");
	}

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}    
}
