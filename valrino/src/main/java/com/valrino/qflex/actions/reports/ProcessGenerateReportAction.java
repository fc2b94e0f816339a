/*
 * Starts an immediate one-time mail run for each report schedule id in a comma separated form
 * property. For each id it loads the schedule details through ReportSchedulesDelegate and passes
 * them to the injected MailReportSchedulerService. Ids are handled in the order given, so an
 * exception on one id ends the loop after the earlier jobs have already been triggered.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportSchedulesDelegate;
import com.valrino.qflex.data.ReportScheduleInfo;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessGenerateReportAction extends QflexAction {

	public static final String REPORT_SCHEDULES_IDS_PARAM = "report_schedules_ids";
	public static final String IDS_SEPARATOR = ",";
	private MailReportSchedulerService mailReportSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		DynaActionForm forma = (DynaActionForm) form;
		String reportIds = (String) forma.get(REPORT_SCHEDULES_IDS_PARAM);
		// The property is split with no null or blank check, so the form must carry it. An
		// all-blank value like " , " triggers nothing.
		String[] idsStr = reportIds.split(IDS_SEPARATOR);
		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
		QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
		for(String idStr: idsStr) {
			if(!idStr.trim().isEmpty()){
				// Entries are trimmed, so "4, 9" yields 4 and 9. A non-numeric entry throws
				// NumberFormatException.
				long reportScheduleId = Long.parseLong(idStr.trim());
				// A fresh delegate with the same company and user is built for each id.
				ReportSchedulesDelegate reportSchedulesDelegate = new ReportSchedulesDelegate(companyId, user);
				ReportScheduleInfo reportScheduleInfo = reportSchedulesDelegate.viewReportSchedule(reportScheduleId);
				mailReportSchedulerService.createAndTriggerOneTimeJob(companyId, reportScheduleInfo);
			}
		}
		return mapping.findForward("action.success");
	}
	
	public void setMailReportSchedulerService(
			MailReportSchedulerService mailReportSchedulerService) {
		this.mailReportSchedulerService = mailReportSchedulerService;
	}
	
}
