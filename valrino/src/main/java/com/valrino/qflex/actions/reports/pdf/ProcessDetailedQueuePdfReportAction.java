/*
 * Builds a PDF report for one queue over a requested time range and exposes the generated file
 * name to the success view. The queue is loaded by its id and stored with the id, the time
 * settings and the session's company on a transfer object. The injected data source renders that
 * object, and the inherited generatePdfReport writes the file. Failures are logged with the queue
 * name when it is known, and the success forward is returned either way.
 */
package com.valrino.qflex.actions.reports.pdf;

import com.valrino.qflex.actions.reports.AbstractPdfReportAction;
import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQueueReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.reports.datasource.QueueReportDataSource;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDetailedQueuePdfReportAction extends AbstractPdfReportAction {

    private QueueReportDataSource queueReportDataSource;
    /**
     * Obtained once when the action is constructed.
     */
    private QueueDAO queueDAO = DaoFactory.getQueueDao();

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        var detailedQueueReportTO = new DetailedQueueReportTO();
        try {
            var queueId = StrutsUtil.getLongParameter("queue_id", request);
            var currentCompanyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

            // Looked up by id alone; the company id is attached to the transfer object later.
            Queue queue = queueDAO.findByPK(queueId);

            // Storing the queue first means a failure in any later step can be logged with the
            // queue's name.
            detailedQueueReportTO.setQueue(queue);
            detailedQueueReportTO.setQueue_id(queueId);
            // extractReportParameters gets the same transfer object, and its return value is set
            // back on it as the date-time setting.
            detailedQueueReportTO.setDateTimeReport(extractReportParameters(request, detailedQueueReportTO));
            detailedQueueReportTO.setCompany_id(currentCompanyId);

            var report = new Report();
            report.setReport_type_id(20L);
            report.setQuery_string(request.getQueryString());

            // Depends on setQueueReportDataSource having been called; otherwise this throws and
            // the exception is only logged.
            String reportContent = queueReportDataSource.processRequest(currentCompanyId, detailedQueueReportTO);
            String pdfFilename = generatePdfReport(reportContent);
            StrutsUtil.expose("filename", pdfFilename, request);
        } catch (Exception e) {
            // Null is logged as the name when the failure came before setQueue or the lookup
            // returned nothing.
            QflexLoggerFactory.QFLEX_LOGGER.error("Error generating detailed PDF report for queue '{}'",
                    detailedQueueReportTO.getQueue() != null
                            ? detailedQueueReportTO.getQueue().getQueue_nm() : null, e);
        }
        // Same forward on both paths; "filename" is exposed only after success.
        return mapping.findForward("action.success");
    }

    public void setQueueReportDataSource(QueueReportDataSource queueReportDataSource) {
        this.queueReportDataSource = queueReportDataSource;
    }
}
