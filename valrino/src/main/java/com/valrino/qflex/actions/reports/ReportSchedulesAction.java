/*
 * Builds the report-scheduling page. For the company and user held in the application state, it
 * loads three lists, each through its own delegate and transfer object: the company's report
 * schedules, the reports of the scheduling report types, and the polling policies. Each list is
 * exposed on the request under a fixed key. It then looks up the SMTP recipient property and
 * exposes its value as the email list before forwarding to the success mapping. The two scheduler
 * services are held in fields set through setters and are only handed to the report and polling
 * delegates, so they must be set before execute runs.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingsTO;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewAllReportsTO;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.ViewReportSchedulesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.business.delegates.PollingDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.business.delegates.ReportSchedulesDelegate;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.ReportUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

public class ReportSchedulesAction extends QflexAction {

    /**
     * Obtained once when the action is constructed and reused by every execute call; it is used
     * only for the SMTP recipient lookup.
     */
    private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();

    private AlertSchedulerService alertSchedulerService;
    private MailReportSchedulerService mailReportSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        // The company id and the user come from the same application state and are passed to every
        // delegate and transfer object below.
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
        QflexUser qflexUser = StrutsUtil.getApplicationState(request).getQflexUser();
        ReportSchedulesDelegate reportSchedulesDelegate = new ReportSchedulesDelegate(companyId, qflexUser);

        ViewReportSchedulesTO reportSchedulesTo = new ViewReportSchedulesTO();
        reportSchedulesTo.setCompany_id(companyId);
        // The delegate returns a transfer object that replaces the local one, and the exposed
        // schedule info is read from the returned object.
        reportSchedulesTo = reportSchedulesDelegate.viewAllReportSchedulers(reportSchedulesTo);
        StrutsUtil.expose("reportSchedulesInfo", reportSchedulesTo.getReportSchedulesInfo(), request);

        ViewAllReportsTO reportsTo = new ViewAllReportsTO();
        reportsTo.setCompany_id(companyId);
        // Limits the report list to the scheduling report types, so only those reports reach the
        // page.
        reportsTo.setReportTypeIds(ReportUtil.SCHEDULING_REPORT_TYPES);
        reportsTo = new ReportDelegate(companyId, mailReportSchedulerService, qflexUser).viewAllReports(reportsTo);
        StrutsUtil.expose("reports", reportsTo.getReports(), request);

        ViewPollingsTO pollingsTo = new ViewPollingsTO();
        pollingsTo.setCompany_id(companyId);
        pollingsTo = new PollingDelegate(alertSchedulerService, qflexUser).viewPollingPolicies(pollingsTo);
        StrutsUtil.expose("policies", pollingsTo.getPollingPolicies(), request);

        // If the lookup throws CommandException, nothing is exposed under email_list and the page
        // still forwards to success.
        try {
            QflexProperty qp = this.qflexPropertyDao.findQflexProperty(
                QflexProperty.SMTP_TYPE,
                "property_nm",
                QflexProperty.SMTP_EMAIL_TO_KEY
            );
            StrutsUtil.expose("email_list", qp.getProperty_val()
            , request);
        } catch(CommandException ce) {}

        return mapping.findForward("action.success");
    }

    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }

    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }
}
