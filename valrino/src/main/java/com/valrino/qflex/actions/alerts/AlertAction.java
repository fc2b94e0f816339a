package com.valrino.qflex.actions.alerts;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.statistics.request.alert.ViewAlertTO;
import com.valrino.qflex.util.StrutsUtil;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Displays detail alert properties.
 * 
 */
public class AlertAction extends QflexAction {
	public final static String ALERT_IDS_PARAM = "alert_ids"; 
	/**
	 * Loads one alert by the alert_id request parameter. If the parameter is missing or is not a
	 * UUID, UUID.fromString throws before any lookup is made.
	 */
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm theForm) throws QflexApplicationException {
		
		// get the alertId
		UUID alertUuid = UUID.fromString(request.getParameter("alert_id"));
		
		// The company comes from the session state, not the request, so the lookup is confined to
		// the user's own company.
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		
		// One call returns the alert and also the criticality and status type lists that the
		// select boxes below need.
		ViewAlertTO to = new AlertDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewAlert(companyId, alertUuid);
		
		// expose it as an attribute
		StrutsUtil.expose("alert", to.getAlert(), request);
		
		// expose the criticality types so we can populate the select box with options
		StrutsUtil.expose("criticality_types", to.getCriticalityTypes(), request);
		
		// expose the alert status types so we can populate the select box with options
		StrutsUtil.expose("alert_status_types", to.getAlertStatusTypes(), request);

		// fill in the action form so it can be displayed. 
		StrutsUtil.fillInForm(to.getAlert(), (DynaActionForm)theForm);
		
		return mapping.findForward("action.success");
	}
}
