/*
 * Tests a broker's statistics subscriptions end to end: the app connects to an in-process Moquette
 * server on loopback, the test publishes there JSON snapshots built by snapshot under topics built
 * by topic, then reads what the app stored from the database or the statistics service. The MQTT
 * server is started once for the class. Before each test newIds runs and a broker is registered on
 * that server with a new client id; after each test its subscriptions are deleted through the app
 * and the queue manager jobs dropped. Subscriptions are added and changed through the app's pages
 * via subscribe and change, and awaitSnapshots polls the stored count because storing lags behind
 * publishing. BrokerReportsTest reuses the static helpers and the server.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.consumer.RemoteConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.data.WmbiFlowStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

/**
 * Statistics subscriptions of a broker: the app subscribes with Paho to a Moquette MQTT server on loopback
 * standing in for the broker's, and the test publishes there the JSON statistics snapshots IB9NODE would.
 */
class BrokerStatisticsTest {

    /**
     * UUIDs written into every snapshot. GROUPS maps the group names the tests use to their UUIDs;
     * a group not in it is written as null.
     */
    static final String BROKER_UUID = "5f2d3c1a-7b64-4e0f-9a1d-2c8e6b4f0a11";
    static final Map<String, String> GROUPS = Map.of("default", "8a41b6e2-3d5f-4c7a-b1e9-6f0d2a7c3e21",
            "billing", "9b52c7f3-4e60-4d8b-82fa-7a1e3b8d4f22");

    /**
     * Shared by all tests of this class and by BrokerReportsTest, which starts and stops it
     * through startMqtt and stopMqtt.
     */
    private static Server mqtt;
    private WebApp admin;
    private long broker;

    @BeforeAll
    static void startMqtt() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("host", "127.0.0.1");
        // Port 0 is passed in the settings, and mqttUrl builds the URL from the port the server
        // reports; anonymous clients are allowed and nothing is persisted.
        settings.setProperty("port", "0");
        settings.setProperty("allow_anonymous", "true");
        settings.setProperty("persistence_enabled", "false");
        settings.setProperty("data_path", "target/moquette/");
        mqtt = new Server();
        mqtt.startServer(new MemoryConfig(settings));
    }

    @AfterAll
    static void stopMqtt() {
        mqtt.stopServer();
    }

    static String mqttUrl() {
        return "tcp://127.0.0.1:" + mqtt.getPort();
    }

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        newIds();
        // A client id unique to each test, from nanoTime, so the app's client never shares one
        // with a client left from an earlier test.
        broker = BrokersTest.register(admin, "Main", "mqtt_url", mqttUrl(), "mqtt_client_id", "qflex-" + System.nanoTime());
    }

    /**
     * Has the brokers, execution groups, flows and nodes of this test take ids no earlier test took: QuestDB keeps the
     * statistics of earlier tests (and runs), which are found by these ids.
     */
    static void newIds() throws Exception {
        // The millisecond clock times ten keeps rising, so each table's next id starts above those
        // taken earlier; a clock of 1,000 would give ids from 10,000.
        long base = System.currentTimeMillis() * 10;
        for (String table : new String[] {"wmbi_brokers", "wmbi_exec_groups", "wmbi_flows", "wmbi_nodes"}) {
            WebApp.update("ALTER TABLE " + table + " AUTO_INCREMENT = " + base);
        }
    }

    /** Deletes the subscriptions through the app, which unsubscribes them: the next test reuses their ids. */
    @AfterEach
    void stop() throws Exception {
        // The subscriptions are deleted first, while the app still holds their broker, then the
        // jobs are dropped.
        deleteSubscriptions(admin);
        WebApp.dropQmanagerJobs();
    }

    static void deleteSubscriptions(WebApp admin) throws Exception {
        // With no subscriptions the id list is empty and change posts an empty selection, which
        // changes nothing.
        change(admin, "delete", list("SELECT wmbi_stats_subscription_id FROM wmbi_stats_subscriptions").toArray());
    }

    /** The first column of the rows of a query, as text. */
    static List<String> list(String sql) throws Exception {
        List<String> values = new ArrayList<>();
        // The connection and result set are closed even when the query fails; each value is read
        // as text, so ids come back as decimal strings.
        try (java.sql.Connection c = WebApp.connect(); java.sql.ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    static long flow(String name) throws Exception {
        // Looks up an id by name, with the name concatenated into the SQL, through WebApp.count
        // returning the single value selected.
        return WebApp.count("SELECT wmbi_flow_id FROM wmbi_flows WHERE flow_nm = '" + name + "'");
    }

    static long group(String name) throws Exception {
        return WebApp.count("SELECT wmbi_exec_group_id FROM wmbi_exec_groups WHERE exec_group_nm = '" + name + "'");
    }

    /** Adds a subscription through the app: the page that prepares it, then its form; gives the page after. */
    static String subscribe(WebApp admin, long broker, int type, long objectId, String... levels) throws Exception {
        // The page that prepares the subscription must show the new subscription heading before
        // the form is posted.
        String page = admin.get("/displaySubscriptions.do?wmbi_broker_id=" + broker + "&subscription_object_tp=" + type
                + "&subscription_object_id=" + objectId).body();
        assertTrue(page.contains("<h2>New subscription</h2>"), page);
        // The form alternates names and values. Each level passed is sent as "Y", and levels left
        // out are not sent at all; the first test shows those stored as 'N'.
        List<String> form = new ArrayList<>(List.of("wmbi_broker_id", "" + broker, "subscription_object_tp", "" + type,
                "subscription_object_id", "" + objectId));
        for (String level : levels) {
            form.add(level);
            form.add("Y");
        }
        return admin.post("/processNewStatsSubscription.do", form.toArray(new String[0])).body();
    }

    /** The JSON snapshot IB9NODE publishes for a flow, its period beginning at start and lasting a minute. */
    static String snapshot(String group, String flow, long start, long cpu, long messages, long bytes, long backouts, long mqErrors) {
        // Dates and times are formatted in UTC, times to microseconds, and the period ends 60
        // seconds after start.
        DateTimeFormatter date = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm:ss.SSSSSS").withZone(ZoneOffset.UTC);
        Instant from = Instant.ofEpochMilli(start);
        Instant to = from.plusSeconds(60);
        // Elapsed times are twice the CPU time, maximum CPU time is fixed at 500, and there is one
        // thread. The two nodes split the CPU time with integer arithmetic, cpu * 3 / 4 and cpu /
        // 4: 1200 gives 900 and 300, 800 gives 600 and 200, 300 gives 225 and 75. Every node and
        // terminal counts one invocation per message.
        return "{\"WMQIStatisticsAccounting\":{\"RecordType\":\"SnapShot\",\"RecordCode\":\"SnapShot\",\"MessageFlow\":{"
                + "\"BrokerLabel\":\"IB9NODE\",\"BrokerUUID\":\"" + BROKER_UUID + "\",\"ExecutionGroupName\":\"" + group + "\","
                + "\"ExecutionGroupUUID\":\"" + GROUPS.get(group) + "\",\"MessageFlowName\":\"" + flow + "\","
                + "\"StartDate\":\"" + date.format(from) + "\",\"StartTime\":\"" + time.format(from) + "\","
                + "\"EndDate\":\"" + date.format(to) + "\",\"EndTime\":\"" + time.format(to) + "\",\"AccountingOrigin\":\"Anonymous\","
                + "\"TotalElapsedTime\":" + 2 * cpu + ",\"MaximumElapsedTime\":900,\"MinimumElapsedTime\":100,\"TotalCPUTime\":" + cpu
                + ",\"MaximumCPUTime\":500,\"MinimumCPUTime\":50,\"TotalInputMessages\":" + messages + ",\"TotalSizeOfInputMessages\":" + bytes
                + ",\"NumberOfThreadsInPool\":1,\"TotalNumberOfCommits\":" + messages + ",\"TotalNumberOfBackouts\":" + backouts
                + ",\"TotalNumberOfMQErrors\":" + mqErrors + "},"
                + "\"NumberOfThreads\":1,\"ThreadStatistics\":[{\"Number\":1,\"TotalNumberOfInputMessages\":" + messages + ",\"TotalCPUTime\":" + cpu
                + ",\"TotalElapsedTime\":" + 2 * cpu + ",\"TotalSizeOfInputMessages\":" + bytes + ",\"MaximumSizeOfInputMessages\":" + bytes
                + ",\"MinimumSizeOfInputMessages\":0}],"
                + "\"NumberOfNodes\":2,\"Nodes\":["
                + "{\"Label\":\"Orders.IN\",\"Type\":\"ComIbmMQInputNode\",\"TotalCPUTime\":" + cpu * 3 / 4 + ",\"TotalElapsedTime\":" + cpu
                + ",\"CountOfInvocations\":" + messages + ",\"NumberOfInputTerminals\":0,\"NumberOfOutputTerminals\":2,"
                + "\"TerminalStatistics\":[{\"Label\":\"out\",\"Type\":\"Output\",\"CountOfInvocations\":" + messages + "}]},"
                + "{\"Label\":\"Route\",\"Type\":\"ComIbmComputeNode\",\"TotalCPUTime\":" + cpu / 4 + ",\"TotalElapsedTime\":" + cpu
                + ",\"CountOfInvocations\":" + messages + ",\"NumberOfInputTerminals\":1,\"NumberOfOutputTerminals\":1,"
                + "\"TerminalStatistics\":[{\"Label\":\"in\",\"Type\":\"Input\",\"CountOfInvocations\":" + messages + "}]}]}}";
    }

    static String topic(String group, String flow) {
        // The page shows an execution group subscription as the group followed by "/#", so one
        // subscription on default receives the topics of both flows.
        return "IBM/IntegrationBus/IB9NODE/Statistics/JSON/SnapShot/" + group + "/messageflows/" + flow;
    }

    /** Publishes these snapshots on the MQTT server as the broker does. */
    static void publish(String... topicsAndSnapshots) throws Exception {
        // A client id of its own per call, from nanoTime, so it never takes over the app's
        // session.
        MqttClient client = new MqttClient(mqttUrl(), "IB9NODE-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        for (int i = 0; i < topicsAndSnapshots.length; i += 2) {
            // Arguments alternate topic and payload, so their count must be even. Each payload is
            // sent as UTF-8 with QoS 1 and not retained, so a subscriber that starts later never
            // receives it.
            client.publish(topicsAndSnapshots[i], topicsAndSnapshots[i + 1].getBytes(StandardCharsets.UTF_8), 1, false);
        }
        client.disconnect();
        client.close();
    }

    /** Waits until the app has stored that many snapshots. */
    static void awaitSnapshots(long count) throws Exception {
        // Polls every 100 ms for up to 100 rounds, about ten seconds; the final assertEquals also
        // fails when more snapshots than expected were stored.
        for (int i = 0; i < 100 && WebApp.count("SELECT COUNT(*) FROM wmbi_snapshots") < count; i++) {
            Thread.sleep(100);
        }
        assertEquals(count, WebApp.count("SELECT COUNT(*) FROM wmbi_snapshots"));
    }

    private String subscribe(int type, long objectId, String... levels) throws Exception {
        return subscribe(admin, broker, type, objectId, levels);
    }

    /** Posts a bulk change (enable, disable or delete) of these subscriptions; gives the page after. */
    static String change(WebApp admin, String action, Object... ids) throws Exception {
        // The ids are joined with commas, or sent as an empty string when there are none. The
        // action is sent both as a field name and as its value, as a submit button of that name
        // would be posted.
        return admin.post("/processChangeStatsSubscriptions.do", "wmbi_stats_subscription_ids",
                Arrays.stream(ids).map(String::valueOf).collect(Collectors.joining(",")), action, action).body();
    }

    private String change(String action, Object... ids) throws Exception {
        return change(admin, action, ids);
    }

    static long subscription(int type, long objectId) throws Exception {
        return WebApp.count("SELECT wmbi_stats_subscription_id FROM wmbi_stats_subscriptions WHERE subscription_object_tp = " + type
                + " AND subscription_object_id = " + objectId);
    }

    private static long snapshots() throws Exception {
        return WebApp.count("SELECT COUNT(*) FROM wmbi_snapshots");
    }

    @Test
    void subscriptionsOfAFlowAndAnExecutionGroupAreAddedEnabledAndStoreTheStatisticsPublishedUntilDisabledOrDeleted() throws Exception {
        // start is a second ahead of now; the windows below run from start - 1000 to start + 60000
        // to take in the one-minute period.
        long start = System.currentTimeMillis() + 1000;
        String page = admin.get("/displaySubscriptions.do?wmbi_broker_id=" + broker + "&subscription_object_tp=3&subscription_object_id=" + flow("OrderIntake")).body();
        assertTrue(page.contains("Flow\nMain / default / OrderIntake,\ntopic " + topic("default", "OrderIntake")), page);
        subscribe(3, flow("OrderIntake"), "node_level", "thread_level");
        // levels left unticked are no
        page = subscribe(2, group("billing"));
        // The flow subscription shows yes for both levels and stays stopped until enabled.
        assertTrue(page.contains("<td>Flow</td><td>" + topic("default", "OrderIntake") + "</td><td>yes</td><td>yes</td>\n<td>stopped</td>"), page);
        assertTrue(page.contains("<td>Execution group</td><td>IBM/IntegrationBus/IB9NODE/Statistics/JSON/SnapShot/billing/#</td><td>no</td><td>no</td>"), page);
        assertTrue(page.contains("Execution group billing subscribed (stopped)"), page);
        long orders = subscription(3, flow("OrderIntake"));
        long billing = subscription(2, group("billing"));
        // The group subscription has 'N' for both levels and no status yet.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_stats_subscriptions WHERE node_level = 'N' AND thread_level = 'N' AND status IS NULL"
                + " AND wmbi_broker_id = " + broker + " AND wmbi_stats_subscription_id = " + billing));
        // none chosen: nothing changes
        change("enable");
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM wmbi_stats_subscriptions WHERE status = 1"));

        page = change("enable", orders, billing);
        assertTrue(page.contains("Flow OrderIntake subscribed (started)"), page);
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM wmbi_stats_subscriptions WHERE status = 1"));
        publish(topic("default", "OrderIntake"), snapshot("default", "OrderIntake", start, 1200, 3, 3072, 0, 0),
                topic("billing", "InvoiceBatch"), snapshot("billing", "InvoiceBatch", start, 400, 1, 512, 0, 0));
        awaitSnapshots(2);
        assertEquals(List.of("Orders.IN ComIbmMQInputNode out Output", "Route ComIbmComputeNode in Input"), list("SELECT CONCAT_WS(' ', node_nm, node_tp,"
                + " terminal_nm, terminal_tp) FROM wmbi_nodes JOIN wmbi_terminals USING (wmbi_node_id) WHERE wmbi_flow_id = " + flow("OrderIntake") + " ORDER BY node_nm"));
        // Only OrderIntake's two nodes are stored; InvoiceBatch's two nodes, published under a
        // subscription without the node level, are not.
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM wmbi_nodes"));
        WmbiStatisticsService stats = DaoFactory.getStatisticsService();
        List<WmbiFlowStat> flowStats = stats.findFlowStats(1, flow("OrderIntake"), start - 1000, start + 60000);
        assertEquals(1, flowStats.size());
        // 500 is the fixed MaximumCPUTime of every snapshot.
        assertEquals(500, flowStats.get(0).getMaxCpuTm());
        assertEquals(1, stats.findThreadStats(1, flow("OrderIntake"), start - 1000, start + 60000).size());
        // 900 and 300 are 1200 * 3 / 4 and 1200 / 4.
        assertEquals(List.of(900L, 300L), stats.findNodeStatsSummary(1, flow("OrderIntake"), start - 1000, start + 60000).getBeans().stream()
                .map(b -> b.getTotal_cpu_time()).toList());
        assertEquals(1, stats.findFlowStats(1, flow("InvoiceBatch"), start - 1000, start + 60000).size());
        // InvoiceBatch has flow statistics but no thread statistics; its subscription was added
        // without the thread level.
        assertTrue(stats.findThreadStats(1, flow("InvoiceBatch"), start - 1000, start + 60000).isEmpty());

        page = change("disable", orders);
        assertTrue(page.contains("Flow OrderIntake subscribed (stopped)") && page.contains("Execution group billing subscribed (started)"), page);
        // A disabled subscription stores status 0.
        assertEquals(0, WebApp.count("SELECT status FROM wmbi_stats_subscriptions WHERE wmbi_stats_subscription_id = " + orders));
        // Both flows publish again a minute later, but only billing is still started, so one more
        // snapshot, three in all, is awaited.
        publish(topic("default", "OrderIntake"), snapshot("default", "OrderIntake", start + 60000, 1200, 3, 3072, 0, 0),
                topic("billing", "PaymentNotify"), snapshot("billing", "PaymentNotify", start + 60000, 100, 1, 100, 0, 0));
        awaitSnapshots(3);
        // The one snapshot starting a minute after start is PaymentNotify's; OrderIntake's second
        // one was not stored.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_snapshots WHERE start_tm >= " + (start + 59000)));
        assertEquals(1, stats.findFlowStats(1, flow("PaymentNotify"), start, start + 120000).size());

        page = change("delete", billing);
        assertFalse(page.contains("<td>Execution group</td>"), page);
        assertEquals(List.of("" + orders), list("SELECT wmbi_stats_subscription_id FROM wmbi_stats_subscriptions"));
        // With nothing to wait for, the test sleeps a second and checks the deleted subscription's
        // publication was not stored.
        publish(topic("billing", "PaymentNotify"), snapshot("billing", "PaymentNotify", start + 120000, 100, 1, 100, 0, 0));
        Thread.sleep(1000);
        assertEquals(3, snapshots());
    }

    @Test
    void aStartedSubscriptionKeepsReceivingWhenAnotherOfItsBrokerIsEnabledLater() throws Exception {
        long start = System.currentTimeMillis() + 1000;
        subscribe(3, flow("OrderIntake"));
        subscribe(3, flow("OrderRouting"));
        change("enable", subscription(3, flow("OrderIntake")));
        // later: a time to live of a second stands for the ten minutes the app's MQTT clients were once kept
        Cache clients = CacheManager.getCacheManager("qflex").getCache("mqtt-listener-cache");
        // A one-second time to live, then 1.5 seconds of sleep, lets the cached client of the
        // first enabled subscription expire before the second is enabled. The finally resets it to
        // 0, which in Ehcache means no expiry.
        clients.getCacheConfiguration().setTimeToLiveSeconds(1);
        try {
            Thread.sleep(1500);
            change("enable", subscription(3, flow("OrderRouting")));
        } finally {
            clients.getCacheConfiguration().setTimeToLiveSeconds(0);
        }
        publish(topic("default", "OrderIntake"), snapshot("default", "OrderIntake", start, 1200, 3, 3072, 0, 0),
                topic("default", "OrderRouting"), snapshot("default", "OrderRouting", start, 300, 1, 2048, 0, 0));
        // Both snapshots must be stored, so enabling the second subscription has not cut off the
        // first.
        awaitSnapshots(2);
    }

    @Test
    void theCompanyJobSubscribesTheStartedSubscriptions() throws Exception {
        long start = System.currentTimeMillis() + 1000;
        subscribe(3, flow("OrderIntake"));
        subscribe(3, flow("OrderRouting"));
        // as after a restart: started in the database, not subscribed
        WebApp.update("UPDATE wmbi_stats_subscriptions SET status = 1 WHERE subscription_object_id = ?", flow("OrderIntake"));
        try {
            WebApp.loadCompanyJobs("wmbiStatsSubscriptionSchedulerService", "wmbiStatsSubscriptionGroup");
            publish(topic("default", "OrderRouting"), snapshot("default", "OrderRouting", start, 100, 1, 100, 0, 0),
                    topic("default", "OrderIntake"), snapshot("default", "OrderIntake", start, 1200, 3, 3072, 0, 0));
            // One snapshot is awaited: OrderRouting's subscription was never started, so its
            // publication must not be stored.
            awaitSnapshots(1);
            assertEquals(1, DaoFactory.getStatisticsService().findFlowStats(1, flow("OrderIntake"), start - 1000, start + 60000).size());
            assertTrue(DaoFactory.getStatisticsService().findFlowStats(1, flow("OrderRouting"), start - 1000, start + 60000).isEmpty());
        } finally {
            Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
            // The group's jobs are deleted even when the test fails, so later tests do not run
            // with them.
            scheduler.deleteJobs(new ArrayList<>(scheduler.getJobKeys(GroupMatcher.jobGroupEquals("wmbiStatsSubscriptionGroup"))));
        }
    }

    @Test
    void theFlowMonitorsOfTheAlertJobAlertOnTheFlowStatisticsOfTheirLastPollingInterval() throws Exception {
        long qmanager = admin.addQmanagerQM1("Main");
        AlertJobTest.quiet();
        WebApp.update("DELETE FROM monitors");
        DaoFactory.getAlertService().deleteAll(1);
        // The policy is inserted directly; the id read next assumes it is the only row.
        WebApp.update("INSERT INTO polling_policies (company_id, polling_policy_nm, minutes, hours, days_of_week, days_of_month) VALUES (1, 'Monthly', '0', '3', '?', '1')");
        long monthly = WebApp.count("SELECT polling_policy_id FROM polling_policies");
        // The snapshots start three minutes ago, inside the 5-minute polling interval of the
        // monitors created below.
        long start = System.currentTimeMillis() - 180000;
        subscribe(2, group("default"));
        change("enable", subscription(2, group("default")));
        // OrderIntake carries 2 backouts and 1 MQ error, OrderRouting none.
        publish(topic("default", "OrderIntake"), snapshot("default", "OrderIntake", start, 1200, 3, 3072, 2, 1),
                topic("default", "OrderRouting"), snapshot("default", "OrderRouting", start, 300, 1, 2048, 0, 0));
        awaitSnapshots(2);
        // aggregation timeouts, backouts, MQ errors, messages with errors, polled every 5 minutes on the monthly policy (RSS alerts)
        for (int trigger = 71; trigger <= 74; trigger++) {
            // Each request names both flows as monitored objects, so four triggers make the 8
            // monitors counted below.
            admin.post("/processNewMonitor.do", "monitor_type_id", "6", "trig_condition_type_id", "" + trigger, "monitor_object_ids", "" + flow("OrderIntake"),
                    "monitor_object_ids", "" + flow("OrderRouting"), "company_id", "1", "qmanager_id", "" + qmanager, "criticality_type_id", "2",
                    "polling_interval", "5", "occurrence_interval", "1", "status", "1", "polling_policy_ids", "" + monthly, "alert_type_ids", "5",
                    "message_text", "$monitor_nm");
        }
        List<String> alerted = new ArrayList<>();
        // Monitors are evaluated one by one in name order, and the collected texts keep that
        // order.
        for (String monitor : list("SELECT monitor_id FROM monitors ORDER BY monitor_nm")) {
            AlertJobTest.evaluate(Long.parseLong(monitor));
            AlertJobTest.alerts(Long.parseLong(monitor)).forEach(a -> alerted.add(a.getAlert_text()));
        }
        assertEquals(8, WebApp.count("SELECT COUNT(*) FROM monitors"));
        // Of the eight monitors only the two on OrderIntake's nonzero backouts and MQ errors raise
        // alerts.
        assertEquals(List.of("IB9NODE::default::OrderIntake::Flow backed out messages", "IB9NODE::default::OrderIntake::Flow has MQ errors"),
                alerted);
    }

    @Test
    void brokerStatisticsReceivedGoThroughTheMappersOfAStartedConsumer() throws Exception {
        // The file the consumer writes to; it may already hold lines from earlier tests or runs,
        // so only what lies past offset is read.
        Path log = Path.of("target", "qflex-home", "logs", "statistics", "stat-output.log");
        admin.post("/processNewLogStatConsumer.do", Map.of("name", "File", "status", "1"));
        String consumer = "" + WebApp.count("SELECT consumer_id FROM stat_consumers");
        // One mapper per statistics type, each a template over fields of the records it receives.
        String[][] mappers = {{"flow", "flow ${wmbiFlowName} backouts=${backouts?c}"}, {"node", "node ${wmbiNodeName} cpu=${cpuTm?c}"},
            {"terminal", "terminal ${wmbiTerminalName} invocations=${invocations?c}"}, {"thread", "thread ${seqNo?c} of ${wmbiFlowName} in=${inMsgs?c}"}};
        for (String[] m : mappers) {
            admin.post("/processNewStatMapper.do", "consumer_id", consumer, "stat_type", m[0], "pattern", m[1], "status", "1");
        }
        long offset = Files.exists(log) ? Files.size(log) : 0;
        try {
            subscribe(3, flow("OrderIntake"), "node_level", "thread_level");
            change("enable", subscription(3, flow("OrderIntake")));
            // The snapshot carries 2 backouts, which the flow mapper writes out.
            publish(topic("default", "OrderIntake"), snapshot("default", "OrderIntake", System.currentTimeMillis(), 1200, 3, 3072, 2, 0));
            String written = "";
            // Polls up to 100 times at 100 ms until a thread line appears. Math.min keeps the read
            // at the file's end if the file is shorter than offset.
            for (int i = 0; i < 100 && !written.contains("thread "); i++) {
                Thread.sleep(100);
                byte[] all = Files.exists(log) ? Files.readAllBytes(log) : new byte[0];
                written = new String(all, (int) Math.min(offset, all.length), all.length - (int) Math.min(offset, all.length), StandardCharsets.UTF_8);
            }
            // Backouts 2 come from the snapshot, node CPU from 1200 * 3 / 4 = 900 and 1200 / 4 =
            // 300, 3 invocations per terminal, and thread 1 from its 3 input messages.
            for (String line : new String[] {"flow OrderIntake backouts=2", "node Orders.IN cpu=900", "node Route cpu=300", "terminal out invocations=3",
                "terminal in invocations=3", "thread 1 of OrderIntake in=3"}) {
                assertTrue(written.contains(line + "\n"), written);
            }
        } finally {
            // The consumers of company 1 are stopped even when an assertion fails, so a started
            // consumer does not keep writing during later tests.
            RemoteConsumerService service = DaoFactory.getRemoteConsumerService();
            for (RemoteConsumer c : service.getRemoteConsumers(1)) {
                service.stopRemoteConsumer(1, c.getId());
            }
        }
    }
}
