/*
 * Loads an existing alert of the session company by its UUID and overwrites its name, criticality,
 * status, comments and text with the submitted values. It then saves the alert through the same
 * AlertDelegate. Loading the stored alert first keeps any fields the form does not carry as they
 * were. The alert id is then exposed as a request attribute before the success forward is built
 * with StrutsUtil.getForwardWithParameters.
 */
package com.valrino.qflex.actions.alerts;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.StrutsUtil;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Updates the alert.
 * 
 */
public class ProcessUpdateAlertAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm theForm) throws QflexApplicationException {

		DynaActionForm dynaForm = (DynaActionForm) theForm;
		
		String alertId = dynaForm.getString("alert_id");
		String alertName = dynaForm.getString("alert_nm");
		// The two type ids come from raw request parameters via getLongParameter, not from the
		// form, unlike the text fields.
		Long alertStatusTypeId = StrutsUtil.getLongParameter("alert_status_type_id", request);
		Long alertCriticalityTypeId = StrutsUtil.getLongParameter("criticality_type_id", request);
		String alertComments = dynaForm.getString("comments");
		String alertMessage = dynaForm.getString("alert_text");
		
		AlertDelegate delegate = new AlertDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
		
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		
		// UUID.fromString throws IllegalArgumentException when alert_id is not a valid UUID, and
		// this happens before anything is changed.
		Alert alert = delegate.viewAlert(companyId, UUID.fromString(alertId)).getAlert();

		// The setters chain because each one returns the alert. Each text field is trimmed, and
		// null becomes an empty string, so " Disk full " is stored as "Disk full".
		alert
			.setAlert_nm((alertName == null)? "" : alertName.trim())
			.setCriticality_type_id(alertCriticalityTypeId)
			.setAlert_status_type_id(alertStatusTypeId)
			.setComments((alertComments == null) ? "" : alertComments.trim())
			.setAlert_text((alertMessage == null) ? "" : alertMessage.trim());

		// update the alert

		delegate.updateAlert(alert);
		
		StrutsUtil.expose("alert_id", alertId, request);
		
		return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
	}
}
