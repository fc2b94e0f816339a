/*
 * Tests the statistics reports of the web app: queue manager, queue comparison, queue managers,
 * channel, application and detailed HTML and PDF reports, along with the chart and PDF files
 * served for them. collect creates APP.IN and APP.OUT on QM1 and refreshes the inventory. It runs
 * the collection job once as a baseline, sets from, and makes known traffic before collecting
 * again, so the expected counts are fixed. Most reports are asked for over window(), a millisecond
 * range starting at from. One test feeds QueueActivityProducer directly, with no HTTP.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.data.xy.IntervalXYDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valrino.api.mq.ibm.IBMMqChannel;
import org.valrino.api.mq.ibm.IBMMqMessage;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.business.chart.producers.QflexIdlingFilter;
import com.valrino.qflex.business.chart.producers.QueueActivityProducer;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.data.QueueStatistics;

/** Statistics reports of queue managers, queues, channels and applications on statistics collected from QM1. */
class ReportsTest {

    /**
     * Query-string fields for a report over the last hour; used by the detailed and PDF reports.
     */
    private static final String LAST_HOUR = "interval_days=0&interval_hours=1&interval_minutes=0";

    private WebApp admin;
    /**
     * Row id of "Main", added before each test.
     */
    private long qmanagerId;
    /** When this test's statistics begin: QuestDB keeps those of earlier tests, on the same ids. */
    private long from;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        qmanagerId = admin.addQmanagerQM1("Main");
        // as at start: the company's mail report jobs, which make the report folder
        WebApp.springContext().getBean("mailReportSchedulerService", com.valrino.qflex.scheduling.CompanySchedulerService.class).loadCompanyJobs(1);
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
    }

    /** Puts three messages on APP.IN and one on APP.OUT, gets one from APP.IN, and collects the statistics of QM1. */
    private void collect() throws Exception {
        WebApp.onQM1(qm -> {
            for (String name : new String[] {"APP.IN", "APP.OUT"}) {
                IBMMqQueue queue = new IBMMqQueue();
                queue.addAttribute(MqQueueAttributeEnum.Q_NAME, name);
                qm.setQueue(queue);
            }
        });
        // The refresh loads APP.IN and APP.OUT into the app so they get queue ids.
        WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
        // Built from the only collection policy row, the one created when "Main" was added.
        String job = "collectionByQMangerJob-1-" + WebApp.count("SELECT collection_policy_id FROM collection_policies");
        // The baseline run comes before from, so the window opens after it.
        WebApp.runJob("collectionGroup", job);
        from = System.currentTimeMillis();
        Thread.sleep(1100); // queue statistics count whole seconds since the last reset
        WebApp.onQM1(qm -> {
            // Three puts to APP.IN and one to APP.OUT, then one get from APP.IN: APP.IN has 3 in
            // and 1 out, APP.OUT 1 in and 0 out.
            for (String name : new String[] {"APP.IN", "APP.IN", "APP.IN", "APP.OUT"}) {
                IBMMqMessage message = new IBMMqMessage();
                message.setData("data");
                qm.putMessage(name, message);
            }
            qm.consumeMessages("APP.IN", 1);
            // The second collection runs inside the same callback, right after the traffic.
            WebApp.runJob("collectionGroup", job);
        });
    }

    /** The window of this test's statistics as request parameters. */
    private String window() {
        // The end lies a minute past now, so readings stamped during the request still fall
        // inside.
        return "report_by_datetime=true&start_tm=" + from + "&end_tm=" + (System.currentTimeMillis() + 60000);
    }

    static long queue(String name) throws Exception {
        // The name is placed inside the SQL string literal exactly as given.
        return WebApp.count("SELECT queue_id FROM queues WHERE queue_nm = '" + name + "'");
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the whole text shown when nothing matches; otherwise returns the first group.
        assertTrue(m.find(), text);
        return m.group(1);
    }

    @Test
    void aQueueManagerReportRunsByIntervalOrDateRangeIsSavedAndComparesQueues() throws Exception {
        collect();
        String form = admin.get("/qmanagerStatsReport.do?qmanager_id=" + qmanagerId).body();
        assertTrue(form.contains(">APP.IN</option>"), form);

        // This overload takes name/value pairs, so queue_ids can be sent twice, which a Map cannot
        // do.
        HttpResponse<String> page = admin.post("/processQmReport.do", "qmanager_id", "" + qmanagerId, "queue_ids", "" + queue("APP.IN"),
                "queue_ids", "" + queue("APP.OUT"), "report_by_datetime", "false", "interval_days", "0", "interval_hours", "1",
                "interval_minutes", "0", "report_type_id", "2", "report_name", "Hourly", "report_and_save", "Report and save");
        assertTrue(page.body().contains(">APP.OUT</a></td><td>"), page.body());
        // The saved query string holds interval_hours=1 before qmanager_id and the first queue id.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE name = 'Hourly' AND report_type_id = 2 AND action = '/processQmReport'"
                + " AND query_string LIKE '%interval_hours=1%qmanager_id=" + qmanagerId + "&queue_ids=" + queue("APP.IN") + "%'"));
        // The saved report's link is read from the form page and, once &amp; is unescaped, fetched
        // again.
        String saved = find("<a href=\"([^\"]+)\">Hourly</a>", admin.get("/qmanagerStatsReport.do?qmanager_id=" + qmanagerId).body());
        assertTrue(admin.get("/" + saved.replace("&amp;", "&")).body().contains(">APP.OUT</a></td><td>"));

        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        String tomorrow = java.time.LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // by dates, the first after the second
        page = admin.post("/processQmReport.do", Map.of("qmanager_id", "" + qmanagerId, "queue_ids", "-1", "report_by_datetime", "true",
                "start_dt", tomorrow, "end_dt", today));
        assertTrue(page.body().contains("Error: The start date must be before the end date."), page.body());
        // The window fields go in the URL and the rest in the form body.
        page = admin.post("/processQmReport.do?" + window(), Map.of("qmanager_id", "" + qmanagerId, "queue_ids", "-1"));
        // These are the counts collect made: APP.IN 3 and 1, APP.OUT 1 and 0.
        assertTrue(page.body().contains(">APP.IN</a></td><td>3</td><td>1</td>"), page.body());
        assertTrue(page.body().contains(">APP.OUT</a></td><td>1</td><td>0</td>"), page.body());

        page = admin.post("/processQueueStatsComparisonReport.do?" + window(), Map.of("qmanager_id", "" + qmanagerId, "queue_ids", ""));
        // An empty queue_ids value is refused.
        assertTrue(page.body().contains("Error: Select at least one queue."), page.body());
        page = admin.post("/processQueueStatsComparisonReport.do?" + window(), Map.of("qmanager_id", "" + qmanagerId,
                "queue_ids", queue("APP.IN") + "," + queue("APP.OUT")));
        assertTrue(page.body().contains("<tr><td>APP.IN</td><td>3</td><td>1</td>"), page.body());
        // The chart name is taken from the img tag and fetched, and the response must be a PNG.
        HttpResponse<byte[]> chart = admin.getBytes("/chart?name=" + find("<img src=\"chart\\?name=([^\"]+)\"", page.body()));
        assertEquals("image/png", chart.headers().firstValue("Content-Type").orElse(""));
    }

    @Test
    void theQueueManagersReportIsSavedAndComparesQueueManagers() throws Exception {
        collect();
        // A second queue manager, QM9, is added through discovery so there are two to compare.
        admin.post("/processDiscoveredQmanagers.do", Map.of("qmanagerNames", "QM9", "hostNames", "localhost", "ports", "1499",
                "channelNames", "SYSTEM.DEF.SVRCONN"));
        String other = "" + WebApp.count("SELECT qmanager_id FROM qmanagers WHERE qmanager_nm = 'QM9'");
        assertTrue(admin.get("/qmanagersStatsReport.do").body().contains("action=\"processQmsReport.do\""));
        HttpResponse<String> page = admin.post("/processQmsReport.do?" + window(), Map.of("report_type_id", "1", "report_name", "All", "report_and_save", "Report and save"));
        // Main's row adds up both queues: 3 + 1 = 4 in and 1 + 0 = 1 out.
        assertTrue(page.body().contains("<tr><td>Main</td><td>4</td><td>1</td>"), page.body());
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE name = 'All' AND report_type_id = 1 AND action = '/processQmsReport'"));

        page = admin.post("/processQmStatsComparisonReport.do?" + window(), Map.of("qmanager_ids", ""));
        // An empty qmanager_ids value is refused.
        assertTrue(page.body().contains("Error: Select at least one queue manager."), page.body());
        page = admin.post("/processQmStatsComparisonReport.do?" + window(), Map.of("qmanager_ids", qmanagerId + "," + other));
        assertTrue(page.body().contains("<tr><td>Main</td><td>4</td><td>1</td>"), page.body());
        assertTrue(page.body().contains("<img src=\"chart?name=bar-"), page.body());
    }

    @Test
    void aChannelReportRunsAndIsSaved() throws Exception {
        collect();
        long svrconn = WebApp.count("SELECT channel_id FROM channels WHERE channel_nm = 'SYSTEM.DEF.SVRCONN'");
        String form = admin.get("/qmanagerChannelStatsReport.do").body();
        assertTrue(form.contains("<option value=\"" + svrconn + "\">SYSTEM.DEF.SVRCONN</option>"), form);

        HttpResponse<String> page = admin.post("/processQmChannelReport.do", Map.of("qmanager_id", "" + qmanagerId, "report_by_datetime", "true",
                "start_dt", "", "end_dt", "12/31/2099"));
        assertTrue(page.body().contains("Error: Start date is not a valid date."), page.body());
        page = admin.post("/processQmChannelReport.do?" + window(), "qmanager_id", "" + qmanagerId, "channel_ids", "" + svrconn,
                "channel_ids", "" + WebApp.count("SELECT channel_id FROM channels WHERE channel_nm = 'SYSTEM.DEF.SENDER'"),
                "report_type_id", "6", "report_name", "Channels", "report_and_save", "Report and save");
        // the channel's readings (their totals add up the counts of its running instances, which differ with what ran before)
        find(">SYSTEM.DEF.SVRCONN</a></td><td>(\\d+)</td>", page.body());
        // The saved query string keeps the SVRCONN channel id.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE name = 'Channels' AND report_type_id = 6"
                + " AND action = '/processQmChannelReport' AND query_string LIKE '%channel_ids=" + svrconn + "%'"));
    }

    @Test
    void aChannelCollectedAgainWithoutTrafficKeepsTheCountsOfItsTraffic() throws Exception {
        // The channel is defined before collect, so the refresh inside collect loads it into the
        // app.
        WebApp.onQM1(qm -> {
            IBMMqChannel channel = new IBMMqChannel();
            channel.addAttribute(MqChannelAttributeEnum.CHANNEL_NAME, "DOCK.SVRCONN");
            channel.addAttribute(MqChannelAttributeEnum.CHANNEL_TYPE, MQConstants.MQCHT_SVRCONN);
            qm.setChannel(channel);
        });
        collect();
        String job = "collectionByQMangerJob-1-" + WebApp.count("SELECT collection_policy_id FROM collection_policies");
        // Runs the block as a client of QM1 on port 1414 through DOCK.SVRCONN, so the traffic
        // passes over that channel.
        WebApp.on("QM1", 1414, "DOCK.SVRCONN", client -> {
            // This run, made while connected, is the baseline for the channel's counts.
            WebApp.runJob("collectionGroup", job);
            for (int i = 0; i < 3; i++) {
                IBMMqMessage message = new IBMMqMessage();
                message.setData("data");
                client.putMessage("APP.OUT", message);
            }
            // All three messages put are taken off again.
            client.consumeMessages("APP.OUT", 3);
            WebApp.runJob("collectionGroup", job);
            WebApp.runJob("collectionGroup", job); // no traffic since the last run
        });
        long channel = WebApp.count("SELECT channel_id FROM channels WHERE channel_nm = 'DOCK.SVRCONN'");
        HttpResponse<String> page = admin.post("/processQmChannelReport.do?" + window(), Map.of("qmanager_id", "" + qmanagerId,
                "channel_ids", "" + channel));
        // After the third, idle run the row still shows non-zero figures from the traffic, the
        // last two being the three puts and three gets.
        assertTrue(page.body().contains(">DOCK.SVRCONN</a></td><td>6</td>\n<td>12</td><td>12</td><td>3</td><td>3</td>"), page.body());
    }

    /** Applications Billing (APP.IN as input) and Payroll (APP.OUT as output); gives their ids. */
    private static String[] applications() throws Exception {
        String[] ids = new String[2];
        // Each entry holds the application name, the queue and the destination purpose type id.
        String[][] apps = {{"Billing", "APP.IN", "1"}, {"Payroll", "APP.OUT", "2"}};
        for (int i = 0; i < 2; i++) {
            WebApp.update("INSERT INTO applications (application_nm, company_id) VALUES (?, 1)", apps[i][0]);
            // MAX gives the row just inserted, since ids only grow within this test.
            ids[i] = "" + WebApp.count("SELECT MAX(application_id) FROM applications");
            // Destination type 1 with the queue's id and name as the destination.
            WebApp.update("INSERT INTO application_destinations (application_id, destination_id, destination_type_id, destination_purpose_type_id,"
                    + " destination_nm) VALUES (?, ?, 1, ?, ?)", ids[i], queue(apps[i][1]), apps[i][2], apps[i][1]);
        }
        return ids;
    }

    @Test
    void anApplicationsReportRunsIsSavedAndComparesApplications() throws Exception {
        collect();
        String[] apps = applications();
        assertTrue(admin.get("/applicationsStatsReport.do").body().contains("<option value=\"" + apps[1] + "\">Payroll</option>"));
        HttpResponse<String> page = admin.post("/processAppsReport.do?" + window(), "application_ids", apps[0], "application_ids", apps[1],
                "report_type_id", "10", "report_name", "Apps", "report_and_save", "Report and save");
        // Billing's figures come from APP.IN's three puts, Payroll's from APP.OUT's one.
        assertTrue(page.body().contains(">Billing</a></td>\n<td>3</td><td>0</td><td>0</td>"), page.body());
        assertTrue(page.body().contains(">Payroll</a></td>\n<td>0</td><td>1</td><td>0</td>"), page.body());
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE name = 'Apps' AND report_type_id = 10 AND action = '/processAppsReport'"));
        // saved with one of them, it runs again on that one
        admin.post("/processAppsReport.do?" + window(), Map.of("application_ids", apps[1], "report_type_id", "10", "report_name", "Pay",
                "report_and_save", "Report and save"));
        String saved = find("<a href=\"([^\"]+)\">Pay</a>", admin.get("/applicationsStatsReport.do").body());
        page = admin.get("/" + saved.replace("&amp;", "&"));
        assertTrue(page.body().contains(">Payroll</a>") && !page.body().contains(">Billing</a>"), page.body());

        page = admin.post("/processAppStatsComparisonReport.do?" + window(), Map.of("application_ids", ""));
        // An empty application_ids value is refused.
        assertTrue(page.body().contains("Error: Select at least one application."), page.body());
        page = admin.post("/processAppStatsComparisonReport.do?" + window(), Map.of("application_ids", apps[0] + "," + apps[1]));
        assertTrue(page.body().contains("<tr><td>Billing</td><td>3</td><td>0</td><td>0</td></tr>"), page.body());
        assertTrue(page.body().contains("<img src=\"chart?name=bar-"), page.body());
    }

    @Test
    void theFirstStatisticsOfAQueueChartThatFallInAnIdleWindowAreChartedAsZero() throws Exception {
        List<QueueStatistics> stats = new ArrayList<>();
        for (long i = 0; i < 3; i++) {
            // Three one-second readings, each with 5 messages in, spanning 0–999, 1000–1999 and
            // 2000–2999 ms.
            stats.add(new QueueStatistics().setMessagesIn(5).setFetchStartTimeMs(i * 1000).setFetchEndTimeMs(i * 1000 + 999));
        }
        QueueStatsIdleness idle = new QueueStatsIdleness();
        // The idle window 0–500 ms overlaps only the first reading.
        idle.setIdle_start_tm(0L);
        idle.setIdle_end_tm(500L);
        // Charted over 0–3000 ms with every reading named APP.IN.
        IntervalXYDataset chart = new QueueActivityProducer(s -> "APP.IN", QueueStatistics::getMessagesIn, stats, 0L, 3000L,
                new QflexIdlingFilter(List.of(idle))).produceDataset();
        // The first point is charted as 0.0 and the other two keep 5.0.
        assertEquals(List.of(0.0, 5.0, 5.0), List.of(chart.getYValue(0, 0), chart.getYValue(0, 1), chart.getYValue(0, 2)));
    }

    @Test
    void detailedReportsOfAnApplicationChannelQueueManagerAndQueueAreShownAndMadeAsPdfWithTheirCharts() throws Exception {
        collect();
        String app = applications()[0];
        // Each row gives the path part, the id parameter and the expected page heading.
        String[][] reports = {
            {"Application", "application_id=" + app, "Application report Billing"},
            {"Channel", "channel_id=" + WebApp.count("SELECT channel_id FROM channels WHERE channel_nm = 'SYSTEM.DEF.SVRCONN'"), "Channel report SYSTEM.DEF.SVRCONN"},
            {"Qmanager", "qmanager_id=" + qmanagerId, "Queue manager report Main"},
            {"Queue", "queue_id=" + queue("APP.IN"), "Queue report APP.IN"}};
        for (String[] r : reports) {
            // Builds, for example, /processDetailedQueueHtmlReport.do?queue_id=…
            String page = admin.get("/processDetailed" + r[0] + "HtmlReport.do?" + r[1] + "&" + LAST_HOUR).body();
            assertTrue(page.contains("<h1>" + r[2] + "</h1>"), page);
            page = admin.get("/processDetailed" + r[0] + "PdfReport.do?" + r[1] + "&" + LAST_HOUR).body();
            // ISO-8859-1 maps each byte to one char, so markers in the PDF bytes can be searched
            // as text.
            String pdf = new String(admin.getBytes("/pdf?name=" + find("<a href=\"pdf\\?name=([^\"]+)\"", page)).body(), java.nio.charset.StandardCharsets.ISO_8859_1);
            assertTrue(pdf.startsWith("%PDF"), r[0]);
            // Both spacings of the image subtype are accepted.
            assertTrue(pdf.contains("/Subtype/Image") || pdf.contains("/Subtype /Image"), r[0] + " has no chart");
        }
        // No channel row has id 999 in this test, so the report fails with a message instead of a
        // link.
        String page = admin.get("/processDetailedChannelPdfReport.do?channel_id=999&" + LAST_HOUR).body();
        assertTrue(page.contains("The report could not be made."), page);
    }

    @Test
    void chartsAndPdfFilesAreServedOnlyToALoggedInUserAndOnlyFromTheirFolders() throws Exception {
        String page = admin.get("/processDetailedQmanagerPdfReport.do?qmanager_id=" + qmanagerId + "&" + LAST_HOUR).body();
        String pdf = "/pdf?name=" + find("<a href=\"pdf\\?name=([^\"]+)\"", page);
        assertEquals(200, admin.getBytes(pdf).statusCode());
        // Names that climb out of the folder with ../ get 404, as does a chart name that does not
        // exist.
        assertEquals(404, admin.getBytes("/pdf?name=../qflex-home/x").statusCode());
        assertEquals(404, admin.getBytes("/chart?name=../spring/applicationContext.xml").statusCode());
        assertEquals(404, admin.getBytes("/chart?name=bar-none.png").statusCode());
        // The same PDF link fetched through WebApp.client() instead of the logged-in session gets
        // 403.
        assertEquals(403, WebApp.client().getBytes(pdf).statusCode());
    }
}
