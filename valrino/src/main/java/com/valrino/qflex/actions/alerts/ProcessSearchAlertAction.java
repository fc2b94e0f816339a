/*
 * Runs an alert search and exposes the results and the option lists the search page needs. It
 * builds a SearchAlertsTO from the AlertSearchForm fields, four time bounds read from request
 * attributes, and the session company. It then sends that object through
 * AlertDelegate.searchAlerts. The returned object carries both the matching alerts and the lookup
 * data (criticality types, status types, queue managers), so one delegate call feeds the whole
 * page. The isAlertSearch flag marks the rendered request as a search result.
 */
package com.valrino.qflex.actions.alerts;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.AlertSearchForm;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Using form fields as search criteria return alerts matching criteria.
 * 
 */
public class ProcessSearchAlertAction extends QflexAction {
	/**
	 * These are attribute names for the first-occurrence (start) and last-occurrence (end) time
	 * bounds. They are read with getAttribute, not from the form.
	 */
	public static final String START_TM_FROM_PARAM = "start_tm_from";
	public static final String START_TM_TO_PARAM = "start_tm_to";
	public static final String END_TM_FROM_PARAM = "end_tm_from";
	public static final String END_TM_TO_PARAM = "end_tm_to";
	
	@Override
	public ActionForward execute(HttpServletRequest request,
								 HttpServletResponse response, 
								 ActionMapping mapping,
								 ActionForm theForm) throws QflexApplicationException {

		AlertSearchForm alertSearchForm = (AlertSearchForm) theForm;
		
		// Each bound is cast to Long, so the attribute must hold a Long or be absent.
		Long startFrom = (Long)StrutsUtil.getAttribute(START_TM_FROM_PARAM, request);
		Long startTo = (Long)StrutsUtil.getAttribute(START_TM_TO_PARAM, request);
		Long endFrom = (Long)StrutsUtil.getAttribute(END_TM_FROM_PARAM, request);
		Long endTo = (Long)StrutsUtil.getAttribute(END_TM_TO_PARAM, request);

		String alertName = (String) alertSearchForm.get("alert_nm");
		Long alertStatusTypeId = (Long) alertSearchForm.get("alert_status_type_id");
		Long alertCriticalityTypeId = (Long) alertSearchForm.get("criticality_type_id");
	
		QflexApplicationState appCtx = StrutsUtil.getApplicationState(request);

		Company company = appCtx.getCompany();
		
		Long qmanagerId = (Long) alertSearchForm.get("qmanager_id");
		
		// The multi-select fields come back as Long arrays and are passed straight into the
		// transfer object.
		Long[] selectedChannelIds = (Long[]) alertSearchForm.get("channel_id");
		
		Long[] selectedQueueIds = (Long[]) alertSearchForm.get("queue_id");

		SearchAlertsTO searchAlertsTO = new SearchAlertsTO();
		searchAlertsTO.setAlert_status_type_id(alertStatusTypeId);
		searchAlertsTO.setCriticality_type_id(alertCriticalityTypeId);
		searchAlertsTO.setAlert_nm(alertName);
		searchAlertsTO.setQueue_ids(selectedQueueIds);
		searchAlertsTO.setChannel_ids(selectedChannelIds);
		searchAlertsTO.setQmanager_id(qmanagerId);
		// The company id comes from the session state, not from the form.
		searchAlertsTO.setCompany_id(company.getCompany_id());
		// The start_tm bounds map to the first occurrence and the end_tm bounds map to the last
		// occurrence.
		searchAlertsTO.setFirst_occurrence_from(startFrom);
		searchAlertsTO.setFirst_occurrence_to(startTo);
		searchAlertsTO.setLast_occurrence_from(endFrom);
		searchAlertsTO.setLast_occurrence_to(endTo);
		
		// The delegate returns a new transfer object that replaces the one built above, and the
		// results and lookup lists are read from it.
		searchAlertsTO = new AlertDelegate(appCtx.getQflexUser()).searchAlerts(searchAlertsTO);

		// expose the search flag and the searched alerts
		StrutsUtil.expose("isAlertSearch", true, request);

		StrutsUtil.expose("alerts", searchAlertsTO.getAlerts(), request);
		
		// The selected queue manager is exposed only when the form named one.
		if(qmanagerId != null){
			StrutsUtil.expose("selectedQmanager", searchAlertsTO.getQmanager(), request);
		}

		StrutsUtil.expose("criticality_types", searchAlertsTO.getCriticalityTypes(), request);
		
		StrutsUtil.expose("alert_status_types", searchAlertsTO.getAlertStatusTypes(), request);
		
		StrutsUtil.expose("qmanagers", searchAlertsTO.getQmanagers(), request);
		
		// Option lists for the time pickers.
		StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
		StrutsUtil.expose("minutes", QflexUtil.getDigitList(0, 59), request);

		return mapping.findForward("action.success");
	}
}
