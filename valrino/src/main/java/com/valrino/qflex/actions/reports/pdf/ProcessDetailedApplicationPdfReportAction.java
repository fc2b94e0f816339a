/*
 * Builds a PDF report for one application over a requested time range and passes the resulting
 * file name to the success view. The application id and the time parameters come from the request,
 * and the company comes from the session state. These are packed into a transfer object, which a
 * ReportDelegate fills with report data. The injected data source then renders that object to
 * content, and the inherited generatePdfReport turns the content into a file. Any exception is
 * logged and the same success forward is returned, but without a "filename" attribute.
 */
package com.valrino.qflex.actions.reports.pdf;

import com.valrino.qflex.actions.reports.AbstractPdfReportAction;
import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.reports.datasource.AppsReportDataSource;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDetailedApplicationPdfReportAction extends AbstractPdfReportAction {

    /**
     * Looked up once when the action is constructed, then reused for every request this instance
     * handles.
     */
    private final ApplicationDAO applicationDAO = DaoFactory.getApplicationDao();

    /**
     * Set through setAppsReportDataSource. execute dereferences it on every request, so it must be
     * set before the first one.
     */
    private AppsReportDataSource appsReportDataSource;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        var applicationReportByTimeTo = new ApplicationReportByTimeTO();
        try {
            var applicationId = StrutsUtil.getLongParameter("application_id", request);

            var currentCompanyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
            // The lookup uses the current company as well as the id, so the application is read in
            // the scope of the session's company.
            var application = applicationDAO.getApplicationByPrimaryKey(applicationId, currentCompanyId);

            // extractReportParameters reads the time settings from the request and is handed the
            // same transfer object; its return value becomes that object's date-time setting.
            applicationReportByTimeTo.setDateTimeReport(extractReportParameters(request, applicationReportByTimeTo));
            applicationReportByTimeTo.setApplication_id(applicationId);
            applicationReportByTimeTo.setApplication(application);
            // The company id is stored on the transfer object as well as being passed separately
            // to the delegate and the data source below.
            applicationReportByTimeTo.setCompany_id(currentCompanyId);


            //Load report fields
            applicationReportByTimeTo = new ReportDelegate(
                    currentCompanyId,
                    mailReportSchedulerService,
                    StrutsUtil.getApplicationState(request).getQflexUser()
            ).processApplicationReportByTime(applicationReportByTimeTo);

            var report = new Report();
            report.setReport_type_id(10L);
            report.setQuery_string(request.getQueryString());

            // Renders the object returned by the delegate, which replaced the one built above, so
            // anything the delegate loaded is part of the content.
            String reportContent = appsReportDataSource.processRequest(currentCompanyId, applicationReportByTimeTo);
            String pdfFilename = generatePdfReport(reportContent);
            StrutsUtil.expose("filename", pdfFilename, request);

        } catch (Exception e) {
            // The null checks allow for a failure before the application was stored and for a
            // delegate result that is null. In those cases null is logged as the name, and the
            // handler itself does not throw.
            QflexLoggerFactory.QFLEX_LOGGER.error("Error generating detailed PDF report for application '{}'",
                    applicationReportByTimeTo != null && applicationReportByTimeTo.getApplication() != null
                            ? applicationReportByTimeTo.getApplication().getApplication_nm() : null, e);
        }
        // Returned both after success and after a logged failure; only the successful path has
        // exposed "filename".
        return mapping.findForward("action.success");
    }

    public void setAppsReportDataSource(AppsReportDataSource appsReportDataSource) {
        this.appsReportDataSource = appsReportDataSource;
    }
}
