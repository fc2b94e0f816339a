/*
 * Loads the alerts of the current user's company and publishes them with the lookup lists an alert
 * page needs, optionally narrowed to one queue manager. execute builds a ViewAlertsTO from the
 * form's qmanager_id and the company held in the application state. It hands that object to
 * AlertDelegate and reads every exposed value from the object the delegate returns. Hour and
 * minute choice lists are added alongside, and the method ends at the "action.success" forward.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.statistics.request.alert.ViewAlertsTO;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class DisplayAlertsAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, 
			ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		DynaActionForm dynaForm = (DynaActionForm) form;
		// The cast requires the form to declare qmanager_id as a Long; null means no queue manager
		// was chosen.
		Long selectedQmanagerId = (Long) dynaForm.get("qmanager_id");
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		ViewAlertsTO alertsTO = new ViewAlertsTO();
		alertsTO.setCompany_id(company.getCompany_id());
		alertsTO.setQmanager_id(selectedQmanagerId);
		// The returned transfer object replaces the one built above, so the reads below see what
		// the delegate filled in.
		alertsTO = new AlertDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewAlerts(alertsTO);

		// The selectedQmanager attribute is set only when an id was given; with a null id it is
		// not set at all.
		if (selectedQmanagerId != null)
			StrutsUtil.expose("selectedQmanager", alertsTO.getQmanager(), request);

		StrutsUtil.expose("criticality_types", alertsTO.getCriticalityTypes(), request);
		StrutsUtil.expose("alert_status_types", alertsTO.getAlertStatusTypes(), request);
		StrutsUtil.expose("alerts", alertsTO.getAlerts(), request);
		StrutsUtil.expose("qmanagers", alertsTO.getQmanagers(), request);
		// Choice lists bounded 0 to 23 and 0 to 59, for the hour and minute pickers.
		StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
		StrutsUtil.expose("minutes", QflexUtil.getDigitList(0, 59), request);
		return mapping.findForward("action.success");		
	}
}
