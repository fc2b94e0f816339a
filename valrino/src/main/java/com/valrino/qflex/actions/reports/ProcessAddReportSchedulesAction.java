/*
 * Handles the submission of a new report schedule. It checks that a report id, a polling policy id
 * and an email list were posted, stores a ReportSchedule through ReportSchedulesDelegate, and then
 * registers a mail job with the scheduler service. Validation errors go back to the form under the
 * name of the field they concern. The report and the policy are loaded before anything is stored,
 * so a failed lookup leaves no schedule behind.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportSchedulesDelegate;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.ReportSchedule;
import com.valrino.qflex.data.ReportScheduleInfo;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

public class ProcessAddReportSchedulesAction extends QflexAction {

	/**
	 * These form property names are also the keys of the validation messages, so each error
	 * attaches to its field.
	 */
	public static final String REPORT_IDS_PARAM = "report_ids";
	public static final String POLLING_POLICY_IDS_PARAM = "polling_policy_ids";
	public static final String EMAIL_LIST_PARAM = "email_list";

	private MailReportSchedulerService mailReportSchedulerService;

	/**
	 * Both DAOs are taken from the factory once per action instance rather than per request.
	 */
	private ReportDAO reportDao = DaoFactory.getReportDao();
	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();

	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;
		Long reportIds = (Long)forma.get(REPORT_IDS_PARAM);
		Long policyIds = (Long)forma.get(POLLING_POLICY_IDS_PARAM);
		String emails = (String)forma.get(EMAIL_LIST_PARAM);

		// All missing fields are collected before returning, so every problem is reported at once;
		// an email list of only whitespace counts as missing.
		if (reportIds == null || policyIds == null || emails == null || emails.trim().length() == 0) {

			ActionMessages errors = new ActionMessages();

			if (reportIds == null) {
				ActionMessage error = new ActionMessage("reports.scheduler.schedule.error.reports_ids_required.msg");
				errors.add(REPORT_IDS_PARAM, error);
			}

			if (policyIds == null) {
				ActionMessage error = new ActionMessage("reports.scheduler.schedule.error.policies_ids_required.msg");
				errors.add(POLLING_POLICY_IDS_PARAM, error);
			}

			if (emails == null || emails.trim().length() == 0) {
				ActionMessage error = new ActionMessage("reports.scheduler.schedule.error.emails_required.msg");
				errors.add(EMAIL_LIST_PARAM, error);
			}

			saveErrors(request, errors);

			return mapping.findForward("action.failure");
		}

		Report report = null;
		PollingPolicy pollingPolicy = null;
		// Both lookups run before the schedule is created, and a CommandException from either one
		// is rethrown as QflexApplicationException.
		try {
			report = reportDao.findByPK(reportIds);
			pollingPolicy = pollingPolicyDao.findByPK(policyIds);
		} catch (CommandException e) {
			throw new QflexApplicationException();
		}

		long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

		ReportSchedulesDelegate reportSchedulesDelegate = new ReportSchedulesDelegate(
				companyId, StrutsUtil.getApplicationState(request).getQflexUser());

		ReportSchedule rs = new ReportSchedule();
		rs.setReport_id(reportIds);
		rs.setPolling_policy_id(policyIds);
		rs.setEmail_list(emails);

		// The schedule returned by the delegate replaces the local one, so the job below is built
		// from the stored record.
		rs = reportSchedulesDelegate.createReportSchedule(rs);

		ReportScheduleInfo reportScheduleInfo = new ReportScheduleInfo();
		reportScheduleInfo.setReport(report);
		reportScheduleInfo.setReportSchedule(rs);
		reportScheduleInfo.setPollingPolicy(pollingPolicy);

		// The job bundles the stored schedule with the loaded report and policy, and it is
		// registered only after the schedule has been created.
		mailReportSchedulerService.createJob(companyId, reportScheduleInfo);

		return mapping.findForward("action.success");
	}

	public void setMailReportSchedulerService(
			MailReportSchedulerService mailReportSchedulerService) {
		this.mailReportSchedulerService = mailReportSchedulerService;
	}
}
