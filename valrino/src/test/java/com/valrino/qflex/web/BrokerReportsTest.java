/*
 * Checks the broker statistics reports of a company admin on data the test provides itself. Before
 * each test a broker is registered on BrokerStatisticsTest's MQTT server, and its default
 * execution group is subscribed with node and thread levels and enabled. Three snapshots are then
 * published, and the test waits until all three are stored. Each test opens report forms and posts
 * or gets report requests that window() limits to this test's ten minutes. It compares HTML cells
 * with sums of the published figures, follows saved report links, or fetches the PDF and chart a
 * page links to. Subscriptions are deleted after each test, while the MQTT server lives for the
 * whole class.
 */
package com.valrino.qflex.web;

import static com.valrino.qflex.web.BrokerStatisticsTest.flow;
import static com.valrino.qflex.web.BrokerStatisticsTest.group;
import static com.valrino.qflex.web.BrokerStatisticsTest.snapshot;
import static com.valrino.qflex.web.BrokerStatisticsTest.topic;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Reports on broker statistics: flows by broker, the detail of a flow, nodes by flow, the detail of a node,
 * on snapshots of the default execution group of IB9NODE that the test publishes on a Moquette MQTT server.
 */
class BrokerReportsTest {

    private WebApp admin;
    /**
     * Id of the registered broker, used in form options and report parameters.
     */
    private long broker;
    /** When this test's statistics begin: QuestDB keeps those of earlier tests, on the same ids. */
    private long from;

    @BeforeAll
    static void startMqtt() throws Exception {
        BrokerStatisticsTest.startMqtt();
    }

    @AfterAll
    static void stopMqtt() {
        BrokerStatisticsTest.stopMqtt();
    }

    /**
     * Two snapshots of OrderIntake a minute apart (CPU time 1200 then 800, 3 then 2 messages of 3072 then 1024 bytes) and
     * one of OrderRouting (300, 1 message of 2048 bytes), through a subscription of their execution group with nodes
     * and threads. A node Orders.IN takes 3/4 of the CPU time of a flow, a node Route the rest.
     */
    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        // Fresh ids, so statistics kept from earlier tests are never summed with this test's.
        BrokerStatisticsTest.newIds();
        // as at start: the company's mail report jobs, which make the report folder
        WebApp.springContext().getBean("mailReportSchedulerService", com.valrino.qflex.scheduling.CompanySchedulerService.class).loadCompanyJobs(1);
        // A client id unique to this run, from nanoTime, so the app's MQTT client never shares one
        // with a client still connected from an earlier test.
        broker = BrokersTest.register(admin, "Main", "mqtt_url", BrokerStatisticsTest.mqttUrl(), "mqtt_client_id", "qflex-" + System.nanoTime());
        BrokerStatisticsTest.subscribe(admin, broker, 2, group("default"), "node_level", "thread_level");
        BrokerStatisticsTest.change(admin, "enable", BrokerStatisticsTest.subscription(2, group("default")));
        // from is taken after the subscription is enabled and before publishing; the snapshots
        // start 1 and 61 seconds later, inside window().
        from = System.currentTimeMillis();
        BrokerStatisticsTest.publish(topic("default", "OrderIntake"), snapshot("default", "OrderIntake", from + 1000, 1200, 3, 3072, 0, 0),
                topic("default", "OrderIntake"), snapshot("default", "OrderIntake", from + 61000, 800, 2, 1024, 0, 0),
                topic("default", "OrderRouting"), snapshot("default", "OrderRouting", from + 1000, 300, 1, 2048, 0, 0));
        // Waits for all three snapshots, or fails, before any report runs.
        BrokerStatisticsTest.awaitSnapshots(3);
    }

    @AfterEach
    void stop() throws Exception {
        BrokerStatisticsTest.deleteSubscriptions(admin);
    }

    /** The window of this test's statistics as request parameters. */
    private String window() {
        // Ten minutes from from, in epoch milliseconds; the snapshots run from from + 1000 to from
        // + 121000, well inside.
        return "report_by_datetime=true&start_tm=" + from + "&end_tm=" + (from + 600000);
    }

    private static String find(String regex, String text) {
        // Returns the first capture group of the first match and fails the test with the whole
        // text when the pattern is not found.
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.find(), text);
        return m.group(1);
    }

    private String pdf(String page) throws Exception {
        // Fetches the PDF the page links to and decodes it as ISO-8859-1, which maps each byte to
        // one character, so markers like "%PDF" and "/Subtype/Image" can be searched in binary
        // content.
        return new String(admin.getBytes("/pdf?name=" + find("<a href=\"pdf\\?name=([^\"]+)\"", page)).body(), StandardCharsets.ISO_8859_1);
    }

    @Test
    void flowSummariesByBrokerOfCpuTimeAndDataVolumeRunAndAreSaved() throws Exception {
        String form = admin.get("/flowCpuTimeByBrokerReport.do").body();
        assertTrue(form.contains("action=\"processFlowCpuTimeSummaryByBrokerReport.do\"") && form.contains("<option value=\"" + broker + "\">Main</option>"), form);
        // The window goes in the query string and the other fields in the form body. OrderIntake
        // sums to 1200 + 800 = 2000 CPU, 3 + 2 = 5 messages and 3072 + 1024 = 4096 bytes; with
        // OrderRouting's 300, 1 and 2048 the totals are 2300, 6 and 6144.
        String page = admin.post("/processFlowCpuTimeSummaryByBrokerReport.do?" + window(), Map.of("wmbi_broker_id", "" + broker,
                "report_type_id", "3", "report_name", "Cpu", "report_and_save", "Report and save")).body();
        assertTrue(page.contains(">OrderIntake</a></td><td>default</td><td>2000</td><td>5</td><td>4096</td>"), page);
        assertTrue(page.contains(">OrderRouting</a></td><td>default</td><td>300</td><td>1</td><td>2048</td>"), page);
        assertTrue(page.contains("<th>Total</th><th></th><th>2300</th><th>6</th><th>6144</th>"), page);
        // The saved report keeps its action without the .do suffix and a query string ending with
        // the broker parameter.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE name = 'Cpu' AND report_type_id = 3"
                + " AND action = '/processFlowCpuTimeSummaryByBrokerReport' AND query_string LIKE '%wmbi_broker_id=" + broker + "'"));
        // The saved report is linked by its name on the form page; the escaped &amp; in that link
        // is turned back into & before it is requested.
        String saved = find("<a href=\"([^\"]+)\">Cpu</a>", admin.get("/flowCpuTimeByBrokerReport.do").body());
        assertTrue(admin.get("/" + saved.replace("&amp;", "&")).body().contains("<th>Total</th><th></th><th>2300</th>"));

        form = admin.get("/flowDataVolumeByBrokerReport.do").body();
        assertTrue(form.contains("action=\"processFlowDataVolumeSummaryByBrokerReport.do\"") && form.contains("value=\"4\""), form);
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        String tomorrow = java.time.LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // A start of tomorrow and an end of today must be refused.
        page = admin.post("/processFlowDataVolumeSummaryByBrokerReport.do", Map.of("wmbi_broker_id", "" + broker, "report_type_id", "4",
                "report_by_datetime", "true", "start_dt", tomorrow, "end_dt", today)).body();
        assertTrue(page.contains("Error: The start date must be before the end date."), page);
        page = admin.post("/processFlowDataVolumeSummaryByBrokerReport.do?" + window(), Map.of("wmbi_broker_id", "" + broker, "report_type_id", "4")).body();
        assertTrue(page.contains("<h1>Flow data volume of broker Main</h1>"), page);
        // Each flow row links to its detail report, carrying the same report type and window.
        assertTrue(page.contains("report_type_id=4&amp;" + window().replace("&", "&amp;") + "\">OrderIntake</a>"), page);
    }

    @Test
    void theDetailReportOfAFlowShowsItsCpuTimeOrDataVolumeAndIsMadeAsPdf() throws Exception {
        String flow = "wmbi_flow_id=" + flow("OrderIntake") + "&" + window();
        String page = admin.get("/processFlowDetailHtmlReport.do?report_type_id=3&" + flow).body();
        // The two records are the two OrderIntake snapshots.
        assertTrue(page.contains("<h1>Flow Cpu Time Detail Report OrderIntake</h1>") && page.contains("2 statistics records."), page);
        assertTrue(page.contains("<td>1200</td>") && page.contains("<td>800</td>"), page);
        page = admin.get("/processFlowDetailHtmlReport.do?report_type_id=4&" + flow).body();
        assertTrue(page.contains("<h1>Flow Data Volume Detail Report OrderIntake</h1>") && page.contains("<td>3</td>") && page.contains("<td>1</td>"), page);

        // The empty entry requests the PDF without a report type; each PDF must hold an image, the
        // chart.
        for (String type : new String[] {"report_type_id=3&", "report_type_id=4&", ""}) {
            String pdf = pdf(admin.get("/processFlowDetailPdfReport.do?" + type + flow).body());
            assertTrue(pdf.startsWith("%PDF"), type);
            assertTrue(pdf.contains("/Subtype/Image") || pdf.contains("/Subtype /Image"), type + " has no chart");
        }
        // a report type that is not one
        page = admin.get("/processFlowDetailPdfReport.do?report_type_id=9&" + flow).body();
        assertTrue(page.contains("The report could not be made."), page);
    }

    @Test
    void theNodesOfAFlowAreSummedComparedAndSaved() throws Exception {
        long intake = flow("OrderIntake");
        String form = admin.get("/nodeCpuStatsByFlowReport.do?wmbi_broker_id=" + broker + "&wmbi_exec_group_id=" + group("default")).body();
        // The form offers the flows and also the execution groups, here billing as well as
        // default.
        assertTrue(form.contains("<option value=\"" + intake + "\">OrderIntake</option>") && form.contains("<option value=\"" + group("billing") + "\">billing</option>"), form);
        // Orders.IN takes 1200 * 3 / 4 + 800 * 3 / 4 = 900 + 600 = 1500 of the flow's 2000 CPU,
        // and Route 300 + 200 = 500. Each row also shows the flow's 2000 and its 5 messages, so
        // the totals double those to 4000 and 10.
        String page = admin.post("/processNodeCpuStatsSummaryByFlowReport.do?" + window(), Map.of("wmbi_flow_id", "" + intake,
                "report_type_id", "5", "report_name", "Nodes", "report_and_save", "Report and save")).body();
        assertTrue(page.contains(">Orders.IN</a></td><td>1500</td><td>2000</td><td>5</td>") && page.contains(">Route</a></td><td>500</td><td>2000</td><td>5</td>"), page);
        assertTrue(page.contains("<th>Total</th><th>2000</th><th>4000</th><th>10</th>"), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE name = 'Nodes' AND report_type_id = 5 AND query_string LIKE '%wmbi_flow_id=" + intake + "'"));
        String saved = find("<a href=\"([^\"]+)\">Nodes</a>", admin.get("/nodeCpuStatsByFlowReport.do").body());
        assertTrue(admin.get("/" + saved.replace("&amp;", "&")).body().contains("<th>Total</th><th>2000</th>"));

        // An empty start date is refused even with a valid end date.
        page = admin.post("/processNodeComparisonByFlowReport.do", Map.of("wmbi_flow_id", "" + intake, "report_by_datetime", "true",
                "start_dt", "", "end_dt", "12/31/2099")).body();
        assertTrue(page.contains("Error: Start date is not a valid date."), page);
        page = admin.post("/processNodeComparisonByFlowReport.do?" + window(), Map.of("wmbi_flow_id", "" + intake)).body();
        assertTrue(page.contains("<tr><td>Orders.IN</td><td>1500</td><td>2000</td><td>5</td></tr>"), page);
    }

    @Test
    void theDetailReportOfANodeIsShownWithItsChartAsChartDataAndAsPdf() throws Exception {
        // The node is found by node and flow name together, since both flows in the snapshots have
        // a node named Orders.IN.
        String node = "wmbi_node_id=" + WebApp.count("SELECT wmbi_node_id FROM wmbi_nodes JOIN wmbi_flows USING (wmbi_flow_id)"
                + " WHERE node_nm = 'Orders.IN' AND flow_nm = 'OrderIntake'") + "&" + window();
        String page = admin.get("/processNodeDetailReport.do?" + node).body();
        // 900 and 600 are Orders.IN's share of the two OrderIntake snapshots.
        assertTrue(page.contains("<h1>Node report Orders.IN</h1>") && page.contains("<td>900</td>") && page.contains("<td>600</td>"), page);
        // The chart the page embeds is fetched by its name and must be served as PNG.
        HttpResponse<byte[]> chart = admin.getBytes("/chart?name=" + find("<img src=\"chart\\?name=([^\"]+)\"", page));
        assertEquals("image/png", chart.headers().firstValue("Content-Type").orElse(""));
        page = admin.get("/processNodeDetailHtmlReport.do?" + node).body();
        assertTrue(page.contains("2 statistics records.") && page.contains("<td>900</td>") && page.contains("<td>600</td>"), page);
        String pdf = pdf(admin.get("/processNodeDetailPdfReport.do?" + node).body());
        assertTrue(pdf.startsWith("%PDF") && (pdf.contains("/Subtype/Image") || pdf.contains("/Subtype /Image")));
    }
}
