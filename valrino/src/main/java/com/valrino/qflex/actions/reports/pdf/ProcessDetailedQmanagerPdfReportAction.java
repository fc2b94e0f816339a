/*
 * Builds a PDF report for one queue manager over a requested time range and exposes the generated
 * file name to the success view. Unlike the other detailed reports, it loads no entity. Only the
 * id, the time settings and the session's company go onto the transfer object, which the injected
 * data source renders before the inherited generatePdfReport writes the file. Failures are logged
 * with the id and still return the success forward.
 */
package com.valrino.qflex.actions.reports.pdf;

import com.valrino.qflex.actions.reports.AbstractPdfReportAction;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerReportByTimeTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.reports.datasource.QmReportDataSource;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDetailedQmanagerPdfReportAction extends AbstractPdfReportAction {

    /**
     * Injected through setQmReportDataSource and dereferenced on each request.
     */
    private QmReportDataSource qmReportDataSource;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        var qmanagerReportTO = new QmanagerReportByTimeTO();
        try {
            var qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
            var currentCompanyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

            // The id is set before the time settings are read, so a failure in any later step is
            // logged with that id.
            qmanagerReportTO.setQmanager_id(qmanagerId);
            qmanagerReportTO.setDateTimeReport(extractReportParameters(request, qmanagerReportTO));
            qmanagerReportTO.setCompany_id(currentCompanyId);

            var report = new Report();
            report.setReport_type_id(1L);
            report.setQuery_string(request.getQueryString());

            // The company id is given both as an argument and on the transfer object.
            String reportContent = qmReportDataSource.processRequest(currentCompanyId, qmanagerReportTO);
            String pdfFilename = generatePdfReport(reportContent);
            StrutsUtil.expose("filename", pdfFilename, request);
        } catch (Exception e) {
            // Logs the id held by the transfer object, since no queue manager name is loaded here.
            QflexLoggerFactory.QFLEX_LOGGER.error("Error generating detailed PDF report for qmanagerId '{}'", qmanagerReportTO.getQmanager_id(), e);
        }
        // Returned whether or not the report was produced; only success has exposed "filename".
        return mapping.findForward("action.success");
    }

    public void setQmReportDataSource(QmReportDataSource qmReportDataSource) {
        this.qmReportDataSource = qmReportDataSource;
    }
}
