/*
 * Produces the PDF node detail report. It fills a transfer object with the node id, company and
 * report period from the request, then asks the injected CPU report data source for the report
 * content for that company. That content is turned into a PDF file whose name is exposed to the
 * view. Any exception in these steps is logged with the node name if known, and the action still
 * forwards to success, so after a failure the view gets no filename.
 */
package com.valrino.wbi.actions.reports.nodes.pdf;

import com.valrino.qflex.actions.reports.AbstractPdfReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.reports.datasource.WmbiNodeCpuReportDataSource;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles PDF report generation request for WMB node detail.
 *
 */
public class ProcessNodeDetailPdfReportAction extends AbstractPdfReportAction {

    /**
     * Must be set through setWmbiNodeCpuReportDataSource before execute runs, because execute
     * calls it without a null check; if it is unset, the resulting exception is caught and only
     * logged.
     */
    private WmbiNodeCpuReportDataSource wmbiNodeCpuReportDataSource;

    @Override
    public ActionForward execute(final HttpServletRequest request,
            final HttpServletResponse response,
            final ActionMapping mapping,
            final ActionForm form) throws QflexApplicationException {

        // Created outside the try block so that the catch block can still read its node for the
        // log message.
        NodeDetailReportTO to = new NodeDetailReportTO();

        try {
            final Long wmbiNodeId = StrutsUtil.getLongParameter("wmbi_node_id", request);
            final long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

            to.setCompany_id(companyId);
            to.setWmbi_node_id(wmbiNodeId);
            to.setDateTimeReport(extractReportParameters(request, to));

            final Report report = new Report();
            report.setQuery_string(request.getQueryString());
            report.setReport_type_id(50L);

            // The data source receives the company id separately as well as inside the transfer
            // object.
            String reportContent = wmbiNodeCpuReportDataSource.processRequest(companyId, to);
            // The inherited generatePdfReport takes the report content and returns the file name
            // that the view reads as filename.
            final String pdfFilename = generatePdfReport(reportContent);
            StrutsUtil.expose("filename", pdfFilename, request);

        } catch (Exception e) {
            // the node may not be loaded yet when the failure happened
            QflexLoggerFactory.QFLEX_LOGGER.error("Error generating detailed PDF report for node '{}'",
                    to.getNode() != null ? to.getNode().getNode_nm() : null, e);
        }
        return mapping.findForward("action.success");
    }

    public void setWmbiNodeCpuReportDataSource(WmbiNodeCpuReportDataSource wmbiNodeCpuReportDataSource) {
        this.wmbiNodeCpuReportDataSource = wmbiNodeCpuReportDataSource;
    }

}
