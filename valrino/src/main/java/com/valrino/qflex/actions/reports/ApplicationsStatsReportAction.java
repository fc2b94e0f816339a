/*
 * Prepares the application statistics report form. It resolves the APPLICATION_REPORT report type,
 * asks ReportDelegate for the company's reports and applications, and exposes them with option
 * lists for days, hours and minutes. The company id and the user come from the session's
 * application state. The report type id is written into the form so that a later submit carries
 * it.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewApplicationsStatsReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ApplicationsStatsReportAction extends QflexAction {

    private MailReportSchedulerService mailReportSchedulerService;

    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
            ActionForm form) throws QflexApplicationException {
        DynaActionForm forma = (DynaActionForm)form;
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
        // The static type factory is keyed by the enum's value rendered as a string, and its
        // result is cast to ReportType.
        ReportType reportType = (ReportType) StaticTypeRecordFactory.getInstance().getType(
                String.valueOf(ReportTypeEnum.APPLICATION_REPORT.getValue()), ReportType.class);
        ViewApplicationsStatsReportTO to = new ViewApplicationsStatsReportTO();
        to.setCompany_id(companyId);
        to.setReportType(reportType);

        // The delegate returns a TO that replaces the local reference, and reports and
        // applications are read from that returned object.
        to = new ReportDelegate(companyId, mailReportSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser())
                .viewApplicationsStatsReport(to);
        // getId returns a string, so it is parsed into the Long that the form field holds; a
        // non-numeric id throws NumberFormatException.
        forma.set("report_type_id", Long.parseLong(reportType.getId()));
        // Option lists for the interval selectors are built from fixed bounds; minutes start at 1
        // while days and hours start at 0.
        StrutsUtil.expose("days", QflexUtil.getDigitList(0, 31), request);
        StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
        StrutsUtil.expose("minutes", QflexUtil.getDigitList(1, 59), request);
        StrutsUtil.expose("reports", to.getReports(), request);
        StrutsUtil.expose("reportType", to.getReportType(), request);
        StrutsUtil.expose("applications", to.getApplications(), request);
        FeatureLimitationUtil.limitReportForm(request);
        return mapping.findForward("action.success");
    }

    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }

}
