/*
 * Builds a PDF report for one channel over a requested time range and passes the generated file
 * name to the success view. The channel is loaded by its id. It is stored with the id and the
 * session's company on a transfer object, together with the time settings read from the request.
 * The object goes straight to the injected data source, with no delegate step, and the content it
 * renders is turned into a file by the inherited generatePdfReport. Failures are logged and still
 * end in the success forward.
 */
package com.valrino.qflex.actions.reports.pdf;

import com.valrino.qflex.actions.reports.AbstractPdfReportAction;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedChannelReportTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.reports.datasource.ChannelReportDataSource;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDetailedChannelPdfReportAction extends AbstractPdfReportAction {

    private ChannelReportDataSource channelReportDataSource;
    /**
     * Fetched once at construction and shared by all requests handled by this instance.
     */
    private final ChannelDAO channelDAO = DaoFactory.getChannelDao();

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        var detailedChannelReportTO = new DetailedChannelReportTO();
        try {
            var channelId = StrutsUtil.getLongParameter("channel_id", request);
            var currentCompanyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
            // Looked up by the id alone; the company id is only added to the transfer object
            // afterwards.
            var channel = channelDAO.findByPK(channelId);

            // Because the channel is stored first, a failure in any later step is logged with the
            // channel's name.
            detailedChannelReportTO.setChannel(channel);
            detailedChannelReportTO.setChannelId(channelId);
            detailedChannelReportTO.setCompany_id(currentCompanyId);
            // The time settings returned by extractReportParameters are kept on the same object
            // that was passed in to it.
            detailedChannelReportTO.setDateTimeReport(extractReportParameters(request, detailedChannelReportTO));

            var report = new Report();
            report.setReport_type_id(25L);
            report.setQuery_string(request.getQueryString());

            // Needs the data source injected through setChannelReportDataSource; without it this
            // line throws, and the error is logged like any other failure.
            String reportContent = channelReportDataSource.processRequest(currentCompanyId, detailedChannelReportTO);
            String pdfFilename = generatePdfReport(reportContent);
            StrutsUtil.expose("filename", pdfFilename, request);

        } catch (Exception e) {
            // getChannel is null if the failure came before setChannel or the lookup returned
            // nothing. In that case null is logged in place of the name.
            QflexLoggerFactory.QFLEX_LOGGER.error("Error generating detailed PDF report for channel '{}'",
                    detailedChannelReportTO.getChannel() != null
                            ? detailedChannelReportTO.getChannel().getChannel_nm() : null, e);
        }
        // The same forward follows success and failure; only success has exposed "filename".
        return mapping.findForward("action.success");
    }

    public void setChannelReportDataSource(ChannelReportDataSource channelReportDataSource) {
        this.channelReportDataSource = channelReportDataSource;
    }
}
