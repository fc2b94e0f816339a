/*
 * Tests mailing saved reports as PDF, either on the cron schedule of a polling policy or at once.
 * A schedule ties one saved report to a polling policy and a list of recipients, and it becomes a
 * Quartz job in rsJobGroup. A GreenMail SMTP server on a dynamic local port receives the mail.
 * Setup points the app's mail property at that server, adds the "Mornings" policy, loads the
 * company's mail report jobs and saves two reports: "Daily" of all queue managers and "Main
 * queues" of Main. The PDFs are pulled out of the mail bodies and the text of their first page is
 * read back.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valrino.qflex.scheduling.CompanySchedulerService;

/** Saved reports mailed as PDF on the schedule of a polling policy or at once, to GreenMail. */
class ReportSchedulesTest {

    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.createCopy("127.0.0.1").dynamicPort());

    private WebApp admin;
    /**
     * Ids of the saved reports and of the policy, kept as strings because they go straight into
     * form parameters.
     */
    private String daily;
    private String queues;
    private String policy;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        long qmanagerId = admin.addQmanagerQM1("Main");
        // This property row receives the GreenMail host and port.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.15'", "127.0.0.1:" + MAIL.getSmtp().getPort());
        // The cron fields are minute 30, hour 6, day of month ? and day of week *. With a seconds
        // field of 0 in front they give "0 30 6 ? * *", the expression checked in the first test.
        WebApp.update("INSERT INTO polling_policies (polling_policy_nm, company_id, minutes, hours, days_of_month, days_of_week) VALUES ('Mornings', 1, '30', '6', '?', '*')");
        // Read back with no filter, so this relies on "Mornings" being the only policy row.
        policy = "" + WebApp.count("SELECT polling_policy_id FROM polling_policies");
        // as at start: the company's mail report jobs, with its SMTP settings
        WebApp.springContext().getBean("mailReportSchedulerService", CompanySchedulerService.class).loadCompanyJobs(1);
        // Report type 1 over all queue managers with a one-day interval, saved as "Daily".
        admin.post("/processQmsReport.do", Map.of("report_by_datetime", "false", "interval_days", "1", "report_type_id", "1",
                "report_name", "Daily", "report_and_save", "Report and save"));
        // Report type 2 on Main with a one-hour interval, saved as "Main queues".
        admin.post("/processQmReport.do", Map.of("qmanager_id", "" + qmanagerId, "queue_ids", "-1", "report_by_datetime", "false",
                "interval_hours", "1", "report_type_id", "2", "report_name", "Main queues", "report_and_save", "Report and save"));
        daily = "" + WebApp.count("SELECT report_id FROM reports WHERE name = 'Daily'");
        queues = "" + WebApp.count("SELECT report_id FROM reports WHERE name = 'Main queues'");
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
    }

    private static Scheduler scheduler() {
        return WebApp.springContext().getBean("scheduler", Scheduler.class);
    }

    private static String schedule(String report) throws Exception {
        // Id of the schedule row for a report, assuming one schedule per report.
        return "" + WebApp.count("SELECT id FROM report_schedules WHERE report_id = " + report);
    }

    private static void awaitMails(int count) throws InterruptedException {
        // Polls every 100 ms, up to 600 times (about a minute), until the count is reached.
        for (int i = 0; i < 600 && MAIL.getReceivedMessages().length < count; i++) {
            Thread.sleep(100);
        }
        // Exact equality, so any extra mail also fails the test.
        assertEquals(count, MAIL.getReceivedMessages().length);
    }

    /** The text of the PDF reports mailed with this subject, one mail per recipient. */
    private static List<String> mailedReports(String subject) throws Exception {
        List<String> texts = new ArrayList<>();
        for (MimeMessage m : MAIL.getReceivedMessages()) {
            if (subject.equals(m.getSubject())) {
                // the attachment report<n>.pdf, in base64 after its part headers
                Matcher pdf = Pattern.compile("filename=report\\d+\\.pdf\\R(?:.+\\R)*\\R([A-Za-z0-9+/=\\r\\n]+)").matcher(GreenMailUtil.getBody(m));
                assertTrue(pdf.find(), GreenMailUtil.getBody(m));
                // The MIME decoder accepts the line breaks captured inside the base64 group. Only
                // page 1 is read.
                texts.add(new PdfTextExtractor(new PdfReader(Base64.getMimeDecoder().decode(pdf.group(1)))).getTextFromPage(1));
            }
        }
        return texts;
    }

    @Test
    void savedReportsAreScheduledSentNowAndDeleted() throws Exception {
        String page = admin.get("/reportSchedules.do").body();
        assertTrue(page.contains(">Daily (Queue managers report)</option>") && page.contains(">Main queues (Queue manager report)</option>"), page);
        assertTrue(page.contains("<option value=\"" + policy + "\">Mornings</option>") && page.contains("value=\"admin@localhost\""), page);

        // A recipient list made only of a space is refused and stores no schedule.
        HttpResponse<String> added = admin.post("/processAddReportSchedules.do", Map.of("report_ids", daily, "polling_policy_ids", policy, "email_list", " "));
        assertTrue(added.body().contains("Error: Enter at least one e-mail address."), added.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM report_schedules"));
        for (String report : new String[] {daily, queues}) {
            // The loop keeps the last response, which is the schedule list after "Main queues" was
            // added.
            added = admin.post("/processAddReportSchedules.do", Map.of("report_ids", report, "polling_policy_ids", policy,
                    "email_list", "ops@localhost, boss@localhost"));
        }
        assertTrue(added.body().contains("<tr><td>Main queues</td><td>Mornings</td><td>ops@localhost, boss@localhost</td>"), added.body());
        String[] ids = {schedule(daily), schedule(queues)};
        // The job key is "report-schedule-1-" followed by the schedule id, in rsJobGroup. Runs of
        // spaces are collapsed before the cron expression is compared.
        assertEquals("0 30 6 ? * *", ((CronTrigger) scheduler().getTriggersOfJob(new JobKey("report-schedule-1-" + ids[0], "rsJobGroup")).get(0))
                .getCronExpression().replaceAll(" +", " "));

        // Two schedules with two recipients each give four mails, two per subject.
        admin.get("/processGenerateReport.do?report_schedules_ids=" + ids[0] + "," + ids[1]);
        awaitMails(4);
        assertEquals(2, mailedReports("Daily").size());
        List<String> queueReports = mailedReports("Main queues");
        assertEquals(2, queueReports.size());
        // The queue report's first page names the queue manager it covers.
        assertTrue(queueReports.get(0).contains("Queue manager Main"), queueReports.get(0));

        // Deleting both schedules also removes their Quartz jobs.
        page = admin.get("/processDeleteReportSchedules.do?report_schedules_ids=" + ids[0] + "," + ids[1]).body();
        assertTrue(page.contains("No schedules."), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM report_schedules"));
        assertTrue(scheduler().getJobKeys(GroupMatcher.jobGroupEquals("rsJobGroup")).isEmpty());

        // One request deletes both reports, including the type-2 one, and returns the page of
        // report type 1.
        page = admin.get("/processDeleteReports.do?report_type_id=1&report_ids=" + daily + "," + queues).body();
        assertTrue(page.contains("<h1>Queue managers report</h1>"), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM reports"));
    }

    @Test
    void aScheduledReportIsMailedWhenItsPolicyFires() throws Exception {
        admin.post("/processAddReportSchedules.do", Map.of("report_ids", daily, "polling_policy_ids", policy, "email_list", "ops@localhost"));
        // The job is run at once instead of waiting for 06:30.
        WebApp.runJob("rsJobGroup", "report-schedule-1-" + schedule(daily));
        awaitMails(1);
        // the saved report's last day
        Matcher period = Pattern.compile("From (.+) to (.+)").matcher(mailedReports("Daily").get(0));
        assertTrue(period.find());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        // The saved one-day interval gives a period of 24 × 60 = 1440 minutes between the From and
        // To times, which are printed to the minute.
        assertEquals(24 * 60, Duration.between(LocalDateTime.parse(period.group(1), format), LocalDateTime.parse(period.group(2), format)).toMinutes());
    }
}
