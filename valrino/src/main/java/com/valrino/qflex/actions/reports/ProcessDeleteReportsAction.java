/*
 * Deletes the reports whose ids arrive as a comma separated form property by passing them to
 * ReportDelegate. The delegate is built with the company, the injected mail scheduler service and
 * the user. The forward name includes the report type id, so each report type can map to its own
 * result page.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action to handle report deletion based on the report ids passed as action
 * parameter.
 */
public class ProcessDeleteReportsAction extends QflexAction {

	public static final String REPORT_TYPE_ID = "report_type_id";
	public static final String REPORT_IDS_COL = "report_ids";
	private MailReportSchedulerService mailReportSchedulerService;
	
	/**
	 * Executes the action deleting reports with identifiers equal to
	 * those passed in comma separated parameter.
	 */
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		DynaActionForm forma = (DynaActionForm) form;
		Long reportTypeId = (Long) forma.get(REPORT_TYPE_ID);
		// QflexUtil.splitStringToLongs turns the comma separated text into Long ids, which go
		// unchanged to deleteReports.
		Long[] reportIds = QflexUtil.splitStringToLongs((String)forma.get(REPORT_IDS_COL));
		// The injected scheduler service is handed to the delegate, so
		// setMailReportSchedulerService must have run before execute.
		ReportDelegate reportDel = new ReportDelegate(StrutsUtil
				.getApplicationState(request).getCompany().getCompany_id(),
				mailReportSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		reportDel.deleteReports(reportIds);
		// For report type id 3 the forward looked up is "action.success.3"; a null id produces
		// "action.success.null".
		return mapping.findForward("action.success." + reportTypeId);
	}

	public void setMailReportSchedulerService(
			MailReportSchedulerService mailReportSchedulerService) {
		this.mailReportSchedulerService = mailReportSchedulerService;
	}

}
