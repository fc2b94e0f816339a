/*
 * Parses a comma separated list of report schedule ids from the form, deletes those schedules for
 * the session's company through ReportSchedulesDelegate, then deletes the mail job of each id
 * through MailReportSchedulerService. The scheduler service must be injected through the setter
 * before execute runs whenever ids are given. A missing or blank parameter skips all work and
 * still forwards to "action.success".
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.DeleteReportSchedulesTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportSchedulesDelegate;
import com.valrino.qflex.data.ReportSchedule;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action for report schedules deletion.
 */
public class ProcessDeleteReportSchedulesAction extends QflexAction {

	/**
	 * Form property holding the ids, for example "12, 15,,20".
	 */
	public static final String REPORT_SCHEDULES_IDS_PARAM = "report_schedules_ids";
	public static final String IDS_SEPARATOR = ",";
	private MailReportSchedulerService mailReportSchedulerService;
	
	/**
	 * Deletes the report schedules whose ids are passed as a comma separated
	 * parameter and removes their scheduled mail jobs.
	 */
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		DynaActionForm forma = (DynaActionForm) form;
		// The session's company scopes both the delegate call and the job deletions below.
		long companyId = StrutsUtil.getApplicationState(request).getCompany()
				.getCompany_id();
		// create delegate to delete report schedules.
		ReportSchedulesDelegate reportSchedulesDelegate = new ReportSchedulesDelegate(
				companyId, StrutsUtil.getApplicationState(request)
						.getQflexUser());
		String ids = (String) forma.get(REPORT_SCHEDULES_IDS_PARAM);
		if (ids != null && ids.trim().length() > 0) {
			String[] idsStr = ids.split(IDS_SEPARATOR);
			List<ReportSchedule> reportSchedules = new ArrayList<ReportSchedule>();
			for (String idStr : idsStr) {
				// skip empty ids
				if (idStr.trim().length() > 0) {
					// Entries are trimmed, so " 15" parses as 15. A non-numeric entry such as "x"
					// throws NumberFormatException before anything is deleted.
					Long id = Long.parseLong(idStr.trim());
					// Only the id is set; the delegate receives bare schedules keyed by id.
					ReportSchedule instance = new ReportSchedule();
					instance.setId(id);
					reportSchedules.add(instance);
				}
			}
			DeleteReportSchedulesTO deleteReportSchedulesTO = new DeleteReportSchedulesTO();
			deleteReportSchedulesTO.setCompany_id(companyId);
			deleteReportSchedulesTO.setReportSchedules(reportSchedules);
			deleteReportSchedulesTO = reportSchedulesDelegate
					.deleteReportSchedules(deleteReportSchedulesTO);
			// Runs only after the delegate call returns, so a delete that throws leaves every job
			// in place. The ids come from the locally built list, not from the returned transfer
			// object. For "12, 15,,20" the jobs of 12, 15 and 20 are deleted.
			for (ReportSchedule rs : reportSchedules) {
				mailReportSchedulerService.deleteJob(companyId, rs.getId());
			}
		}
		return mapping.findForward("action.success");
	}
	
	public void setMailReportSchedulerService(
			MailReportSchedulerService mailReportSchedulerService) {
		this.mailReportSchedulerService = mailReportSchedulerService;
	}

}
