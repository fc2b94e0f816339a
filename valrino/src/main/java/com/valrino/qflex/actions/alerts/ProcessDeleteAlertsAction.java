/*
 * Deletes alerts for the session's company through AlertDelegate and then forwards to
 * action.success. When the deleteAll request parameter is present, every alert of the company is
 * removed; otherwise only the ids listed in the form's alert_ids field are removed. The company id
 * and the user both come from the session application state and are never taken from the request.
 */
package com.valrino.qflex.actions.alerts;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AlertDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Deletes the selected alert(s), or all alerts of the company.
 * 
 */
public class ProcessDeleteAlertsAction extends QflexAction {
	/**
	 * Only the presence of this parameter is checked, through StrutsUtil.hasParameter. When it is
	 * present, the alert_ids form field is ignored.
	 */
	public static final String DELETE_ALL = "deleteAll"; 

	@Override
	public ActionForward execute(HttpServletRequest request,
								 HttpServletResponse response, 
								 ActionMapping mapping,
								 ActionForm theForm) throws QflexApplicationException {
		
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		
		QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
		
		boolean deleteAll = StrutsUtil.hasParameter(DELETE_ALL, request);
		
		if (deleteAll) {
			new AlertDelegate(user).deleteAllAlerts(companyId);
		}
		else{
			// find the alert id(s)
			DynaActionForm dynaForm = (DynaActionForm) theForm;
			// The form holds the ids as one string, which QflexUtil.splitStringToStrings turns
			// into the array that is passed to deleteAlerts.
			String[] alertIds = QflexUtil.splitStringToStrings((String) dynaForm.get("alert_ids"));
						
			new AlertDelegate(user).deleteAlerts(companyId, alertIds);
		}

		return mapping.findForward("action.success");
	}
}
