/*
 * Gives PDF report actions two helpers: parameter parsing that only fills the transfer object, and
 * rendering of report content into a new PDF in the mail scheduler's temporary directory. The
 * scheduler service and the report service are both set through setters, and both must be set
 * before generatePdfReport runs.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.report.ReportService;
import com.valrino.qflex.report.exception.ReportGenerationException;
import com.valrino.qflex.scheduling.MailReportSchedulerService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPdfReportAction extends AbstractReportAction {

    private static final Logger log = LoggerFactory.getLogger("Qflex");
    protected MailReportSchedulerService mailReportSchedulerService;
    private ReportService reportService;

    protected static final String FILENAME_ATTR = "filename";

    /**
     * Passes exposeVars=false, so the time range is written to the TO but nothing is exposed on
     * the request.
     */
    @SuppressWarnings({"SameParameterValue"})
    protected boolean extractReportParameters(HttpServletRequest request, AbstractReportTO to) {
        return extractReportParameters(request, to, false);
    }

    protected String generatePdfReport(String reportContent) throws IOException, ReportGenerationException {

        String reportTmpDir = mailReportSchedulerService.getReportTmpDir().getFile().getAbsolutePath();

        // createTempFile first creates an empty, uniquely named report…pdf file, so concurrent
        // reports get distinct paths in the same directory.
        File file = File.createTempFile("report", ".pdf", new File(reportTmpDir));

        Path outputPath = Path.of(file.getAbsolutePath());
        reportService.generateReport(reportContent, outputPath);
        // Only the bare file name is returned, so a caller must resolve it against the same
        // temporary directory to reach the file.
        return outputPath.getFileName().toString();
    }

    public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
        this.mailReportSchedulerService = mailReportSchedulerService;
    }

    public void setReportService(ReportService reportService) {
        this.reportService = reportService;
    }
}
