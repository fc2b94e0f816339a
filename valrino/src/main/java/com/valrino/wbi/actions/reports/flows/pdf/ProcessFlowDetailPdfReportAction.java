/*
 * Builds a downloadable PDF detail report for one flow of the current company. It fills a
 * FlowDetailReportTO from the request, uses the report type to pick one of two injected data
 * sources, and turns that source's output into a PDF whose file name goes to the view. Both data
 * sources must be set through the setters before execute runs. Any failure is logged rather than
 * thrown, so the success forward is returned either way.
 */
package com.valrino.wbi.actions.reports.flows.pdf;

import com.valrino.qflex.actions.reports.AbstractPdfReportAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.reports.datasource.WmbiFlowDataReportDataSource;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.FlowDetailReportTO;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessFlowDetailPdfReportAction extends AbstractPdfReportAction {

    /**
     * Data source for every report type except FLOW_CPU_REPORT, including requests with no
     * report_type_id.
     */
    private WmbiFlowDataReportDataSource wmbiFlowDataReportDataSource;
    /**
     * Same type as the field above but a separate instance, used only for FLOW_CPU_REPORT.
     */
    private WmbiFlowDataReportDataSource wmbiFlowCpuReportDataSource;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        FlowDetailReportTO to = new FlowDetailReportTO();
        try {
            // The company comes from the session's application state, so the report covers only
            // the logged-in company's flow.
            long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
            Long wmbiFlowId = StrutsUtil.getLongParameter("wmbi_flow_id", request);

            to.setWmbi_flow_id(wmbiFlowId);
            to.setCompany_id(companyId);
            // extractReportParameters reads the time range from the request, and its result is
            // stored on the TO as the report's date and time.
            to.setDateTimeReport(extractReportParameters(request, to));

            Report report = new Report();
            // The Report keeps the raw query string, but this method never passes it on after
            // setting it.
            report.setQuery_string(request.getQueryString());

            // A missing report_type_id counts as the data volume report.
            Integer reportTypeId = Optional.ofNullable(StrutsUtil.getIntegerParameter("report_type_id", request))
                    .orElse(ReportTypeEnum.FLOW_DATA_REPORT.getValue());
            ReportTypeEnum reportTypeEnum = ReportTypeEnum.getEnum(reportTypeId);
            WmbiFlowDataReportDataSource dataSource = wmbiFlowDataReportDataSource;
            // Only FLOW_CPU_REPORT gets report type 30 and the CPU time chart. Every other value,
            // including the default, gets 40.
            if (ReportTypeEnum.FLOW_CPU_REPORT.equals(reportTypeEnum)) {
                report.setReport_type_id(30L);
                dataSource = wmbiFlowCpuReportDataSource;
            } else {
                report.setReport_type_id(40L);
            }

            // The chosen data source builds the report content from the company id and the filled
            // TO.
            String reportContent = dataSource.processRequest(companyId, to);

            // generatePdfReport turns that content into a PDF and returns its file name.
            String pdfFilename = generatePdfReport(reportContent);

            // The view reads the file name under "filename". When an exception is caught it is
            // never set.
            StrutsUtil.expose("filename", pdfFilename, request);
        } catch (Exception e) {
            // the flow may not be loaded yet when the failure happened
            QflexLoggerFactory.QFLEX_LOGGER.error("Error generating detailed PDF report for flow '{}'",
                    to.getFlow() != null ? to.getFlow().getFlow_nm() : null, e);
        }

        // Reached after both success and a caught exception, so the caller always gets
        // "action.success".
        return mapping.findForward("action.success");
    }

    public void setWmbiFlowDataReportDataSource(WmbiFlowDataReportDataSource wmbiFlowDataReportDataSource) {
        this.wmbiFlowDataReportDataSource = wmbiFlowDataReportDataSource;
    }

    public void setWmbiFlowCpuReportDataSource(WmbiFlowDataReportDataSource wmbiFlowCpuReportDataSource) {
        this.wmbiFlowCpuReportDataSource = wmbiFlowCpuReportDataSource;
    }
}
