/*
 * Scheduled job that renders a stored report to a PDF in a temporary directory and mails it as an
 * attachment. executeInternal reads the SMTP properties, recipients, company id, Report and temp
 * directory from the job data. It gets the report content from the static ReportUtil and writes
 * the PDF through the static ReportService. It then sends the mail through GoogleMail or
 * SmtpAgentImpl, chosen by server name. Both static services must be installed with setReportUtil
 * and setReportService before any run. Once the temp file exists, any failure becomes a
 * JobExecutionException and the file is removed in finally.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.report.ReportService;
import com.valrino.qflex.report.exception.ReportGenerationException;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.qflex.util.GoogleMail;
import com.valrino.qflex.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Collectors;

import org.valrino.api.util.smtp.SmtpAgent;
import org.valrino.api.util.smtp.SmtpAgentImpl;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and sends report via e-mail
 *
 */
   public class MailReportJob extends AbstractQflexScheduledJob {
  private static final Logger log = LoggerFactory.getLogger("Qflex");

  public static final String JOB_DETAIL_GROUP_NAME = "rsJobGroup";
  public static final String TRIGGER_GROUP_NAME = "rsTriggerGroup";
  public static final String JOB_DETAIL_NAME = "report-schedule";
  public static final String TRIGGER_PREFIX = "rsst-";

  public static final String REPORT = "data.report";
  public static final String RECIPIENTS_LIST = "data.recipients";

  public static final String SMTP_PROPS = "properties.smtp";

  public static final String REPORT_DIR_TMP = "report.dir.tmp";

  public static final String REPORT_PREFIX = "report";
  public static final String REPORT_EXT = ".pdf";
  public static final String MESSAGE_RESOURCES = "message.resources";

  /**
   * These are static, so one instance installed through each setter serves every job instance.
   * Both stay null until their setter runs.
   */
  private static ReportUtil reportUtil;
  private static ReportService reportService;

  @Override
  public String getJobGroup() {
    return JOB_DETAIL_GROUP_NAME;
  }

  @Override
  public String getJobName() {
    return JOB_DETAIL_NAME;
  }

  @Override
  protected void executeInternal(JobExecutionContext context) throws JobExecutionException
  {
    JobDataMap dataMap = context.getJobDetail().getJobDataMap();
    Properties props = (Properties) dataMap.get(SMTP_PROPS);
    String server    = props.getProperty(QflexProperty.SMTP_SERVER_KEY);
    String from      = props.getProperty(QflexProperty.SMTP_EMAIL_FROM_KEY);
    String username  = props.getProperty(QflexProperty.SMTP_USERNAME_KEY);
    String password  = props.getProperty(QflexProperty.SMTP_PASSWORD_KEY);
    // A missing recipients entry makes Arrays.stream throw NullPointerException here, before the
    // temp file is created and outside the try block.
    String recipientsList = combine((String[]) dataMap.get(RECIPIENTS_LIST));
    // When SMTP_EMAIL_SEND_HTML is absent, the default "false" means the mail is sent as plain
    // text.
    Boolean sendAsHtml = Boolean.parseBoolean(props.getProperty(QflexProperty.SMTP_EMAIL_SEND_HTML, "false"));
    long companyId = dataMap.getLong("companyId");

    Report report = (Report) dataMap.get(REPORT);
    String reportTmpDir = (String) dataMap.get(REPORT_DIR_TMP);

    // The temp file is created before the try block. A failure here throws JobExecutionException
    // without reaching the delete in finally.
    File file = createTempFile(reportTmpDir);
    try
    {
      // The report type id is narrowed to int and passed with the stored query string. The
      // returned text is what generatePdfReport writes to the temp file.
      String reportContent = reportUtil.processReportByType(companyId,report.getReport_type_id().intValue(), report.getQuery_string());
      generatePdfReport(reportContent, file);

      String mailSubj = report.getName();
      // For a report named Daily, the body reads: Please, find report Daily in attachment.
      String mailBody = "Please, find report %s in attachment".formatted(mailSubj);

      // Any server name containing smtp.gmail.com uses GoogleMail on port 465. The two agents take
      // the sender and the recipients in different argument positions.
      if (server.contains("smtp.gmail.com")) {
        GoogleMail agent = new GoogleMail(username, password, server, "465");
        agent.setFileAttachment(file);
        agent.sendMessage(recipientsList, mailSubj, mailBody, from, sendAsHtml);
      } else {
        SmtpAgent agent = new SmtpAgentImpl(server, username, password);
        agent.setFileAttachment(file);
        agent.sendMessage(from, recipientsList, mailSubj, mailBody, sendAsHtml);
      }

    } catch (Exception e) {
      log.error("Failed send mail:", e);
      throw new JobExecutionException(e);
    } finally {
      // The file is removed when the run ends; if that fails, it is removed when the JVM exits.
      if (!file.delete()) {
        file.deleteOnExit();
      }
    }
  }

  private void generatePdfReport(String reportContent, File reportTmpFile) throws IOException, ReportGenerationException {
    Path outputPath = Path.of(reportTmpFile.getAbsolutePath());
    reportService.generateReport(reportContent, outputPath);
  }

  private static File createTempFile(String reportTmpDir) throws JobExecutionException
  {
    try
    {
      // File names start with REPORT_PREFIX and end with REPORT_EXT inside the given directory. An
      // unusable directory surfaces as the wrapped IOException.
      return File.createTempFile(REPORT_PREFIX,REPORT_EXT,new File(reportTmpDir));
    }
    catch (IOException e)
    {
      throw new JobExecutionException(e);
    }
  }

  /**
   * For the array {" a ", "b"}, the result is "a;b". An empty array gives an empty string.
   */
  private String combine(String[] recipients) {
    return Arrays.stream(recipients)
            .map(String::trim)
            .collect(Collectors.joining(";"));
  }

  public static void setReportUtil(ReportUtil reportUtil) {
    MailReportJob.reportUtil = reportUtil;
  }

  public static void setReportService(ReportService reportService) {
    MailReportJob.reportService = reportService;
  }
}
