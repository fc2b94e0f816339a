/*
 * Returns the company's latest alerts for an ajax request, optionally bounded by a last-occurrence
 * end time given as text in occurrence_end_tm. The text is parsed into epoch milliseconds and
 * placed with the session company id in a ViewAlertsTO. That object is sent to
 * AlertDelegate.viewAlerts, and the alerts it returns are exposed for the success view.
 */
package com.valrino.qflex.actions.alerts.ajax;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.AlertDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.statistics.request.alert.ViewAlertsTO;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Retrieves the latest alerts of the company.
 * 
 */
public class GetLatestAlertsAction extends QflexAction {
	/**
	 * The pattern is month-day-year followed by 24-hour time with seconds. DateTimeFormatter is
	 * immutable, so this one instance can be shared across requests.
	 */
	private DateTimeFormatter uiFormat =  DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss");
	
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping,
			ActionForm theForm) throws QflexApplicationException {
		
		QflexApplicationState appCtx = StrutsUtil.getApplicationState(request);

		Company company = appCtx.getCompany();
		
		// A missing parameter becomes an empty string, so the trim below never sees null.
		String lastOccurrenceEndDate = Optional.ofNullable((String)StrutsUtil.getParameter("occurrence_end_tm", request)).orElse("");
		
		Long lastOccurrenceEndTm = null;
		
		if(!lastOccurrenceEndDate.trim().isEmpty()) {	
			try {
				// The parsed local time has no zone, so it is read in the server's default zone
				// before it is converted to epoch milliseconds.
				lastOccurrenceEndTm =  LocalDateTime.from(uiFormat.parse(lastOccurrenceEndDate)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			} catch (DateTimeParseException e) {
				// An unparseable value is only logged at debug level. The bound stays null and the
				// lookup still runs.
				QflexLoggerFactory.MONITOR_LOGGER.debug("Parse exception: {}",e.getMessage());
			}
		}
		
		ViewAlertsTO to = new ViewAlertsTO();
		to.setLast_occurrence_end_tm(lastOccurrenceEndTm);
		to.setCompany_id(company.getCompany_id());
		
		to = new AlertDelegate(appCtx.getQflexUser()).viewAlerts(to);

		StrutsUtil.expose("alerts", to.getAlerts(), request);
		
		return mapping.findForward("action.success");
	}
}
