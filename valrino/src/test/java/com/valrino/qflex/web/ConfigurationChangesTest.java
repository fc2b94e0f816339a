/*
 * End-to-end tests that drive the web app over HTTP, read its database through SQL counts and
 * connect to queue managers QM1 and QM2 directly to check what a change really did. Each test
 * starts from a clean company with QM1 registered as "Main", and from known "first" descriptions
 * on QM1. Most tests first run the shared collection helper, which leaves version 1.1 of each
 * filtered object plus a collected 1.1.1 change. The app's Quartz scheduler is fetched from the
 * Spring context so its jobs can be inspected or run at once. Teardown resets both queue managers
 * and removes the collection and deployment job groups, so tests do not depend on each other's
 * order.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;
import org.valrino.api.mq.ibm.IBMMqChannel;
import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.IBMMqQmanager;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.AbstractMqAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQmanagerAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

import com.valrino.qflex.scheduling.CompanySchedulerService;

/**
 * Configuration collection policies, the collection of changes from the stand-in QM1, their review,
 * approval, rejection and deployment and scheduled deployment.
 */
class ConfigurationChangesTest {

    /**
     * Quartz job group of the collection policies; each policy's job is named
     * "configCollectionByQMangerJob-1-" plus its config_collection_policy_id.
     */
    private static final String COLLECTIONS = "configCollectionGroup";

    private WebApp admin;
    private long qmanagerId;

    /**
     * Sets a "first" description on two queues, the receiver channel and QM1 itself before QM1 is
     * added, so every later collection has a known first version.
     */
    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        WebApp.onQM1(qm -> {
            qm.setQueue(queue("CFG.APP.QUEUE", "first"));
            qm.setQueue(queue("CFG.OTHER.QUEUE", "first"));
            qm.setChannel(channel("SYSTEM.DEF.RECEIVER", "first"));
            qm.setQmanager(qmanager(MqQmanagerAttributeEnum.Q_MGR_DESC, "first"));
        });
        qmanagerId = admin.addQmanagerQM1("Main");
    }

    @AfterEach
    void stop() throws Exception {
        // Jobs go before the queue managers are reset, so no collection or deployment can run
        // against a half-restored queue manager.
        WebApp.dropQmanagerJobs();
        for (String group : new String[] {COLLECTIONS, "configDeployGroup"}) {
            scheduler().deleteJobs(new java.util.ArrayList<>(scheduler().getJobKeys(GroupMatcher.jobGroupEquals(group))));
        }
        // Both queue managers are listed here because QM2 is also cleaned, and tests that never
        // called addQM2 did not set this property; the finally block clears it even when a reset
        // fails.
        System.setProperty("qmanagers", "QM1@localhost:1414,QM2@localhost:1415");
        try {
            for (int port : new int[] {1414, 1415}) {
                // The name is derived from the port: 1414 - 1413 gives QM1 and 1415 - 1413 gives
                // QM2.
                on("QM" + (port - 1413), port, qm -> {
                    // Configuration events are switched off and descriptions emptied on both queue
                    // managers, since the deployment tests write to QM2 as well.
                    qm.setQmanager(qmanager(MqQmanagerAttributeEnum.CONFIGURATION_EVENT, 0));
                    qm.setQmanager(qmanager(MqQmanagerAttributeEnum.Q_MGR_DESC, ""));
                    qm.setChannel(channel("SYSTEM.DEF.RECEIVER", ""));
                    for (String name : new String[] {"CFG.APP.QUEUE", "CFG.OTHER.QUEUE", "CFG.NEW.QUEUE"}) {
                        // A queue that does not exist comes back with a null name, which is how
                        // absent queues are told apart here and in the tests.
                        if (qm.getQueue(name).getQueueName() != null) {
                            qm.deleteQueue(name);
                        }
                    }
                    if (qm.getAllChannels().stream().anyMatch(c -> "CFG.SVRCONN".equals(c.getChannelName()))) {
                        qm.deleteChannel("CFG.SVRCONN");
                    }
                    // Pending configuration event messages are fetched and the result dropped, so
                    // events from this test are not left for the next one.
                    qm.getConfigChangeEventMessages();
                });
            }
        } finally {
            System.clearProperty("qmanagers");
        }
    }

    /** Runs that on a client connection to the stand-in queue manager of that name at localhost and that port. */
    private static void on(String name, int port, WebApp.OnQmanager step) throws Exception {
        WebApp.on(name, port, "SYSTEM.DEF.SVRCONN", step);
    }

    /**
     * Builds a queue definition carrying only its name and description, enough for a set call to
     * create or alter that one attribute.
     */
    private static IBMMqQueue queue(String name, String description) {
        IBMMqQueue queue = new IBMMqQueue();
        queue.addAttribute(MqQueueAttributeEnum.Q_NAME, name);
        queue.addAttribute(MqQueueAttributeEnum.Q_DESC, description);
        return queue;
    }

    private static IBMMqChannel channel(String name, String description) {
        IBMMqChannel channel = new IBMMqChannel();
        channel.addAttribute(MqChannelAttributeEnum.CHANNEL_NAME, name);
        channel.addAttribute(MqChannelAttributeEnum.DESC, description);
        return channel;
    }

    /**
     * Builds a queue manager definition carrying a single attribute, so each set call changes only
     * that attribute.
     */
    private static IBMMqQmanager qmanager(MqQmanagerAttributeEnum attribute, Object value) {
        IBMMqQmanager qmanager = new IBMMqQmanager();
        qmanager.addAttribute(attribute, value);
        return qmanager;
    }

    /** Waits until the query counts that many rows (a job the app started runs on its own). */
    private static void awaitCount(long expected, String sql) throws Exception {
        // Polls every 100 ms for at most 300 rounds, about 30 seconds, then asserts once more so a
        // timeout fails with the SQL as the message.
        for (int i = 0; i < 300 && WebApp.count(sql) != expected; i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, WebApp.count(sql), sql);
    }

    /**
     * Gives the highest change id of the named queue or channel in that status; the table comes
     * from the object word plus "s" (queue gives queues, channel gives channels), and the type id
     * is 1 for queues and 3 for otherwise. The tests expect 0 when no row matches.
     */
    private static long change(String object, String name, int status) throws Exception {
        String table = object + "s";
        return WebApp.count("SELECT MAX(c.config_object_change_id) FROM config_object_changes c JOIN " + table + " o ON o." + object
                + "_id = c.config_object_id AND c.config_object_type_id = " + ("queue".equals(object) ? 1 : 3)
                + " WHERE c.status = " + status + " AND o." + object + "_nm = '" + name + "'");
    }

    /**
     * Type id 2 holds the queue manager's own changes; with a single queue manager under
     * collection there is no name to filter on.
     */
    private static long qmanagerChange(int status) throws Exception {
        return WebApp.count("SELECT MAX(config_object_change_id) FROM config_object_changes WHERE config_object_type_id = 2 AND status = " + status);
    }

    /**
     * With configuration events on QM1, a collection of CFG.APP.QUEUE and SYSTEM.DEF.RECEIVER takes their first
     * version and QM1's; then their descriptions (and CFG.OTHER.QUEUE's) change from first to second and a collection
     * runs again.
     */
    private void collectFirstVersionsAndChanges() throws Exception {
        // Configuration events are enabled before the policy exists, so the policy's first
        // collection already sees QM1 with events on.
        WebApp.onQM1(qm -> qm.setQmanager(qmanager(MqQmanagerAttributeEnum.CONFIGURATION_EVENT, 1)));
        // The filters name CFG.NEW.QUEUE and CFG.SVRCONN, which do not exist yet, so a later test
        // can create them and be collected; CFG.OTHER.QUEUE is left out and must never show up in
        // the change log.
        admin.post("/processNewConfigCollection.do", Map.of("qmanager_id", "" + qmanagerId, "interval_val", "5",
                "interval_type_id", "2", "status", "1", "queue_filter", "CFG.APP.QUEUE,CFG.NEW.QUEUE",
                "channel_filter", "SYSTEM.DEF.RECEIVER,CFG.SVRCONN"));
        // Three rows of version 1.1 in status 2 are expected: CFG.APP.QUEUE, SYSTEM.DEF.RECEIVER
        // and QM1's own definition.
        awaitCount(3, "SELECT COUNT(*) FROM config_object_changes WHERE status = 2 AND change_nm = '1.1'");
        Thread.sleep(1100); // alteration times count whole seconds
        WebApp.onQM1(qm -> {
            qm.setQueue(queue("CFG.APP.QUEUE", "second"));
            qm.setQueue(queue("CFG.OTHER.QUEUE", "second"));
            qm.setChannel(channel("SYSTEM.DEF.RECEIVER", "second"));
            qm.setQmanager(qmanager(MqQmanagerAttributeEnum.Q_MGR_DESC, "second"));
        });
        // The collection is run at once instead of waiting out the policy's 5-unit interval.
        WebApp.runJob(COLLECTIONS, "configCollectionByQMangerJob-1-" + policyId());
    }

    @Test
    void changesOnTheQueueManagerAreCollectedWithTheirPreviousValues() throws Exception {
        String log = admin.get("/displayConfigChangeLog.do").body();
        assertTrue(log.contains("Message: No configuration changes were found."), log);
        collectFirstVersionsAndChanges();

        // Type ids 1 to 3 each get exactly one status-1 change numbered 1.1.1, the version after
        // 1.1.
        for (int type = 1; type <= 3; type++) {
            assertEquals(1, WebApp.count("SELECT COUNT(*) FROM config_object_changes WHERE status = 1 AND change_nm = '1.1.1'"
                    + " AND config_object_type_id = " + type), "type " + type);
        }
        long queueChange = change("queue", "CFG.APP.QUEUE", 1);
        // The stored change holds only the attribute that differs, so value finds a single row,
        // the new description.
        assertEquals("second", value(queueChange));
        log = admin.get("/displayConfigChangeLog.do").body();
        // Status-1 changes are shown as "(not approved)" in the log and link to the review page of
        // their object type.
        assertTrue(log.contains("<a href=\"queueUnsyncConfigAttributes.do?config_object_change_id=" + queueChange + "\">1.1.1</a> (not approved)"), log);
        assertTrue(log.contains("<a href=\"qmanagerUnsyncConfigAttributes.do?config_object_change_id=" + qmanagerChange(1) + "\">1.1.1</a>"), log);
        assertTrue(!log.contains("CFG.OTHER.QUEUE"), log);

        String review = admin.get("/queueUnsyncConfigAttributes.do?config_object_change_id=" + queueChange).body();
        assertTrue(review.contains("<h1>Queue CFG.APP.QUEUE on Main, version 1.1.1</h1>"), review);
        assertTrue(review.contains("<tr><td>Description</td><td>first</td><td>second</td></tr>"), review);
        review = admin.get("/channelUnsyncConfigAttributes.do?config_object_change_id=" + change("channel", "SYSTEM.DEF.RECEIVER", 1)).body();
        assertTrue(review.contains("<tr><td>Description</td><td>first</td><td>second</td></tr>"), review);
        review = admin.get("/qmanagerUnsyncConfigAttributes.do?config_object_change_id=" + qmanagerChange(1)).body();
        assertTrue(review.contains("<tr><td>Description</td><td>first</td><td>second</td></tr>"), review);
    }

    /** Adds QM2 (the stand-in's second queue manager, localhost port 1415) as "Second"; gives its qmanager_id. */
    private long addQM2() throws Exception {
        System.setProperty("qmanagers", "QM1@localhost:1414,QM2@localhost:1415");
        return admin.addQmanagerQM1("Second", "qmanager_nm", "QM2", "port", "1415");
    }

    private static Object attribute(Object mqObject, AbstractMqAttributeEnum attribute) {
        return ((IBMMqObject) mqObject).getAttributes().get(attribute);
    }

    @Test
    void changesAreApprovedRejectedAndDeployedToAnotherQueueManager() throws Exception {
        collectFirstVersionsAndChanges();
        long second = addQM2();

        HttpResponse<String> page = admin.post("/processQueueConfigAttributes.do", Map.of("config_object_change_id",
                "" + change("queue", "CFG.APP.QUEUE", 1), "approve", "Approve"));
        long approved = change("queue", "CFG.APP.QUEUE", 2);
        assertTrue(page.body().contains("<a href=\"queueConfigAttributes.do?config_object_change_id=" + approved + "\">1.2</a>"), page.body());
        assertEquals(0, change("queue", "CFG.APP.QUEUE", 1));
        String version = admin.get("/queueConfigAttributes.do?config_object_change_id=" + approved).body();
        // The version page lists the value of this version first and the earlier value second, the
        // reverse of the review page.
        assertTrue(version.contains("<tr><td>Description</td><td>second</td><td>first</td></tr>"), version);
        // QM2 is offered as a deployment target only because addQM2 registered it before this page
        // was loaded.
        assertTrue(version.contains("<option value=\"" + second + "\">Second</option>"), version);

        admin.post("/processChannelConfigAttributes.do", Map.of("config_object_change_id",
                "" + change("channel", "SYSTEM.DEF.RECEIVER", 1), "reject", "Reject"));
        // After both rejections no status-1 change remains anywhere, which the next assertion
        // checks.
        admin.post("/processQmanagerConfigAttributes.do", Map.of("config_object_change_id", "" + qmanagerChange(1), "reject", "Reject"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM config_object_changes WHERE status = 1"));
        WebApp.onQM1(qm -> {
            assertEquals("first", attribute(qm.getChannel("SYSTEM.DEF.RECEIVER"), MqChannelAttributeEnum.DESC));
            assertEquals("first", attribute(qm.getQmanager(), MqQmanagerAttributeEnum.Q_MGR_DESC));
        });

        // a deployment needs a target
        page = admin.post("/processQueueConfigAttributes.do", Map.of("config_object_change_id", "" + approved,
                "qmanager_id", "", "deploy_ind", "0", "deploy", "Deploy"));
        assertTrue(page.body().contains("Error: Select a queue manager."), page.body());
        // A failed deployment must not leave a policy row behind.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM config_deploy_policies"));

        admin.post("/processQueueConfigAttributes.do", Map.of("config_object_change_id", "" + approved,
                "qmanager_id", "" + second, "deploy_ind", "0", "deploy", "Deploy"));
        // After the rejection, the latest status-2 queue manager version is the collected 1.1 with
        // "first", so QM2 receives "first" while its queue gets the approved "second".
        admin.post("/processQmanagerConfigAttributes.do", Map.of("config_object_change_id", "" + qmanagerChange(2),
                "qmanager_id", "" + second, "deploy_ind", "0", "deploy", "Deploy"));
        // An immediate deployment (deploy_ind 0) is recorded as a policy already in status 4.
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM config_deploy_policies WHERE status = 4 AND target_qmanager_id = " + second));
        on("QM2", 1415, qm -> {
            assertEquals("second", attribute(qm.getQueue("CFG.APP.QUEUE"), MqQueueAttributeEnum.Q_DESC));
            assertEquals("first", attribute(qm.getQmanager(), MqQmanagerAttributeEnum.Q_MGR_DESC));
        });
    }

    /** The fields of a deployment of that change to that queue manager at that time. */
    private static Map<String, String> deployment(long changeId, long qmanagerId, LocalDateTime at) {
        // deploy_ind 1 asks for a scheduled deployment; the date goes as MM/dd/yyyy, with hour and
        // minute in separate fields, so seconds cannot be sent.
        return Map.of("config_object_change_id", "" + changeId, "qmanager_id", "" + qmanagerId, "deploy_ind", "1",
                "deploy_dt", at.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), "deploy_hours", "" + at.getHour(),
                "deploy_minutes", "" + at.getMinute(), "deploy", "Deploy");
    }

    @Test
    void aDeploymentSetForATimeIsAppliedThen() throws Exception {
        collectFirstVersionsAndChanges();
        long second = addQM2();
        // No approval happens in this test, so the status-2 version is the collected 1.1 with
        // description "first".
        long version = change("queue", "CFG.APP.QUEUE", 2);

        HttpResponse<String> page = admin.post("/processQueueConfigAttributes.do", deployment(version, second, LocalDateTime.now().minusHours(1)));
        assertTrue(page.body().contains("Error: The deployment date must be in the future."), page.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM config_deploy_policies"));

        // Three minutes ahead with seconds and nanos zeroed, so the time matches what the form can
        // carry; a time on the hour is moved one minute later.
        LocalDateTime at = LocalDateTime.now().plusMinutes(3).withSecond(0).withNano(0);
        at = at.getMinute() == 0 ? at.plusMinutes(1) : at;
        admin.post("/processQueueConfigAttributes.do", deployment(version, second, at));
        // The expected deploy_tm is the local time read in the JVM's default zone as epoch
        // milliseconds, e.g. 14:07:00 local in UTC+1 gives the millis of 13:07:00 UTC.
        long deployTm = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long policy = WebApp.count("SELECT config_deploy_policy_id FROM config_deploy_policies WHERE status = 1 AND deploy_tm = " + deployTm);
        String job = "configDeployJob-1-" + policy;
        Trigger trigger = scheduler().getTriggersOfJob(new JobKey(job, "configDeployGroup")).get(0);
        assertEquals(deployTm, trigger.getNextFireTime().getTime());
        // No fire time after the first one means the trigger fires exactly once.
        assertEquals(null, trigger.getFireTimeAfter(trigger.getNextFireTime()));
        on("QM2", 1415, qm -> assertEquals(null, qm.getQueue("CFG.APP.QUEUE").getQueueName()));

        // Running the job by hand stands in for waiting until the scheduled minute.
        WebApp.runJob("configDeployGroup", job); // as at that time
        on("QM2", 1415, qm -> assertEquals("first", attribute(qm.getQueue("CFG.APP.QUEUE"), MqQueueAttributeEnum.Q_DESC)));
        // With one policy row, the count query returns its status, which must be 4 after the run.
        assertEquals(4, WebApp.count("SELECT status FROM config_deploy_policies"));
    }

    @Test
    void whenJobsLoadAnOverdueDeploymentIsAppliedAndALaterOneScheduled() throws Exception {
        collectFirstVersionsAndChanges();
        long second = addQM2();
        // One policy is due a minute ago and the other an hour ahead, both in status 1, inserted
        // straight into the table so they exist before any job is loaded.
        long now = System.currentTimeMillis();
        WebApp.update("INSERT INTO config_deploy_policies (config_object_change_id, target_qmanager_id, status, deploy_tm) VALUES (?, ?, 1, ?)",
                change("queue", "CFG.APP.QUEUE", 2), second, now - 60000);
        WebApp.update("INSERT INTO config_deploy_policies (config_object_change_id, target_qmanager_id, status, deploy_tm) VALUES (?, ?, 1, ?)",
                change("channel", "SYSTEM.DEF.RECEIVER", 2), second, now + 3600000);

        // Loading the company's jobs must apply the overdue policy at once and schedule only the
        // later one, which leaves a single job in the deployment group.
        WebApp.springContext().getBean("configDeploymentSchedulerService", CompanySchedulerService.class).loadCompanyJobs(1);
        on("QM2", 1415, qm -> assertEquals("first", attribute(qm.getQueue("CFG.APP.QUEUE"), MqQueueAttributeEnum.Q_DESC)));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM config_deploy_policies WHERE status = 4 AND deploy_tm < " + now));
        assertEquals(1, jobs("configDeployGroup"));
    }

    @Test
    void rejectingANewQueueOrChannelRemovesItFromTheQueueManager() throws Exception {
        // The new queue and channel are created after the first collection, so they first appear
        // in the second run as status-1 changes with no approved version.
        collectFirstVersionsAndChanges();
        WebApp.onQM1(qm -> {
            qm.setQueue(queue("CFG.NEW.QUEUE", "new"));
            qm.setChannel(channel("CFG.SVRCONN", "new"));
        });
        // Queue and channel refresh jobs are loaded before the second collection runs.
        WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
        WebApp.runJob(COLLECTIONS, "configCollectionByQMangerJob-1-" + policyId());
        long newQueue = change("queue", "CFG.NEW.QUEUE", 1);
        long newChannel = change("channel", "CFG.SVRCONN", 1);
        assertEquals(0, change("queue", "CFG.NEW.QUEUE", 2));

        admin.post("/processQueueConfigAttributes.do", Map.of("config_object_change_id", "" + newQueue, "reject", "Reject"));
        HttpResponse<String> page = admin.post("/processChannelConfigAttributes.do", Map.of("config_object_change_id", "" + newChannel, "reject", "Reject"));
        // Any "Error" on the channel page would mean the rejection of a brand-new channel failed.
        assertTrue(!page.body().contains("Error"), page.body());
        // Rejecting a change with no approved version deletes its row and removes the object from
        // QM1 instead of restoring a value.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM config_object_changes WHERE config_object_change_id IN (" + newQueue + ", " + newChannel + ")"));
        WebApp.onQM1(qm -> {
            assertEquals(null, qm.getQueue("CFG.NEW.QUEUE").getQueueName());
            assertTrue(qm.getAllChannels().stream().noneMatch(c -> c.getChannelName().equals("CFG.SVRCONN")));
        });
    }

    @Test
    void aDeploymentToAQueueManagerThatCannotBeReachedIsReported() throws Exception {
        collectFirstVersionsAndChanges();
        // QM9 is registered on port 1499, where the test expects no queue manager to answer.
        admin.post("/processDiscoveredQmanagers.do", Map.of("qmanagerNames", "QM9", "hostNames", "localhost", "ports", "1499",
                "channelNames", "SYSTEM.DEF.SVRCONN"));
        long unreachable = WebApp.count("SELECT qmanager_id FROM qmanagers WHERE qmanager_nm = 'QM9'");
        long version = change("queue", "CFG.APP.QUEUE", 2);
        HttpResponse<String> page = admin.post("/processQueueConfigAttributes.do", Map.of("config_object_change_id", "" + version,
                "qmanager_id", "" + unreachable, "deploy_ind", "0", "deploy", "Deploy"));
        // The failure names the target's qmanager_id and keeps the user on the version page of the
        // change.
        assertTrue(page.body().contains("Error: Could not deploy configuration change (" + unreachable + ")."), page.body());
        assertTrue(page.body().contains("<h1>Queue CFG.APP.QUEUE on Main, version 1.1</h1>"), page.body());
    }

    /** The one value of the change's attributes (it changed one attribute). */
    private static String value(long changeId) throws Exception {
        // Reads all attribute rows of the change and asserts there is exactly one, so a change
        // that stored extra attributes fails here.
        try (java.sql.Connection c = WebApp.connect(); java.sql.Statement st = c.createStatement();
             java.sql.ResultSet rs = st.executeQuery("SELECT attribute_val FROM config_attributes WHERE config_object_change_id = " + changeId)) {
            assertTrue(rs.next());
            String value = rs.getString(1);
            assertTrue(!rs.next(), "more than one attribute");
            return value;
        }
    }

    private static Scheduler scheduler() {
        return WebApp.springContext().getBean("scheduler", Scheduler.class);
    }

    private static int jobs(String group) throws Exception {
        return scheduler().getJobKeys(GroupMatcher.jobGroupEquals(group)).size();
    }

    /**
     * The highest policy id is the one just created, since each test starts with no policies.
     */
    private static long policyId() throws Exception {
        return WebApp.count("SELECT MAX(config_collection_policy_id) FROM config_collection_policies");
    }

    @Test
    void aPolicyIsAddedShownUpdatedStoppedStartedAndDeleted() throws Exception {
        // The queue manager list of the form offers QM1 under its name "Main".
        String list = admin.get("/displayConfigCollections.do").body();
        assertTrue(list.contains("<option value=\"" + qmanagerId + "\">Main</option>"), list);
        admin.post("/processNewConfigCollection.do", Map.of("qmanager_id", "" + qmanagerId, "interval_val", "10",
                "interval_type_id", "1", "status", "1", "queue_filter", "APP.IN,APP.OUT", "channel_filter", ""));
        long id = policyId();
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM config_collection_policies WHERE interval_val = 10 AND status = 1"
                + " AND queue_filter = 'APP.IN,APP.OUT' AND qmanager_id = " + qmanagerId));
        SimpleTrigger trigger = (SimpleTrigger) scheduler().getTriggersOfJob(new JobKey("configCollectionByQMangerJob-1-" + id, COLLECTIONS)).get(0);
        // interval_type_id 1 counts minutes: 10 gives 600000 ms between runs.
        assertEquals(10 * 60000L, trigger.getRepeatInterval());
        list = admin.get("/displayConfigCollections.do").body();
        assertTrue(list.contains("<tr><td>Main</td><td>10 Minute</td>\n<td>APP.IN,APP.OUT</td><td></td><td>running</td>"), list);

        String edit = admin.get("/configCollection.do?config_collection_policy_id=" + id).body();
        assertTrue(edit.contains("name=\"queue_filter\" value=\"APP.IN,APP.OUT\""), edit);
        admin.post("/processUpdateConfigCollection.do", Map.of("config_collection_policy_id", "" + id, "qmanager_id", "" + qmanagerId,
                "interval_val", "2", "interval_type_id", "2", "status", "1", "queue_filter", "", "channel_filter", "APP.SVRCONN"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM config_collection_policies WHERE interval_val = 2 AND interval_type_id = 2"
                + " AND channel_filter = 'APP.SVRCONN' AND status = 1"));
        trigger = (SimpleTrigger) scheduler().getTriggersOfJob(new JobKey("configCollectionByQMangerJob-1-" + id, COLLECTIONS)).get(0);
        // interval_type_id 2 counts hours: 2 gives 7200000 ms, so the update replaced the job's
        // trigger.
        assertEquals(2 * 3600000L, trigger.getRepeatInterval());

        // a bulk change with no policy selected changes nothing
        admin.post("/processChangeConfigCollections.do", Map.of("config_collection_policy_ids", "", "delete", "Delete"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM config_collection_policies"));

        admin.post("/processChangeConfigCollections.do", Map.of("config_collection_policy_ids", "" + id, "disable", "Disable"));
        // With one policy the query returns its status, 0 once disabled, and the disabled policy's
        // job is removed.
        assertEquals(0, WebApp.count("SELECT status FROM config_collection_policies"));
        assertEquals(0, jobs(COLLECTIONS));
        // Enabling schedules the job again and the list shows the policy as running.
        HttpResponse<String> page = admin.post("/processChangeConfigCollections.do", Map.of("config_collection_policy_ids", "" + id, "enable", "Enable"));
        assertTrue(page.body().contains("<td>running</td>"), page.body());
        assertEquals(1, jobs(COLLECTIONS));
        page = admin.post("/processChangeConfigCollections.do", Map.of("config_collection_policy_ids", "" + id, "delete", "Delete"));
        assertTrue(page.body().contains("No configuration collections."), page.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM config_collection_policies"));
        assertEquals(0, jobs(COLLECTIONS));
    }

    @Test
    void onePolicyReplacesThePolicyOfEveryQueueManager() throws Exception {
        // QM9 gives the company a second queue manager, so "every queue manager" means two.
        admin.post("/processDiscoveredQmanagers.do", Map.of("qmanagerNames", "QM9", "hostNames", "localhost", "ports", "1499",
                "channelNames", "SYSTEM.DEF.SVRCONN"));
        admin.post("/processNewConfigCollection.do", Map.of("qmanager_id", "" + qmanagerId, "interval_val", "10",
                "interval_type_id", "1", "status", "1"));

        // Main already has a policy; the all-queue-managers policy must replace it, leaving one
        // policy and one job per queue manager rather than three.
        admin.post("/processNewConfigCollectionForAllQmanagers.do", Map.of("interval_val", "15", "interval_type_id", "1", "status", "1",
                "queue_filter", "APP.IN"));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM config_collection_policies WHERE interval_val = 15 AND queue_filter = 'APP.IN'"));
        assertEquals(2, WebApp.count("SELECT COUNT(DISTINCT qmanager_id) FROM config_collection_policies"));
        assertEquals(2, jobs(COLLECTIONS));
    }
}
