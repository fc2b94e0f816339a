/*
 * Drives the web app as the administrator returned by WebApp.adminOfACleanCompany, with QM1
 * registered as "Main" before each test, and checks the queue, topic and channel pages and the
 * rows behind them. Changes are made directly on QM1 through WebApp.onQM1. The inventory refresh
 * job is then run by hand, so the app's tables catch up only when a test asks for it. Queue
 * manager jobs are dropped after each test so that scheduled work from one test cannot run into
 * the next.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.valrino.api.mq.ibm.IBMMqChannel;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

import com.ibm.mq.constants.MQConstants;

/** The queues, topics and channels of a queue manager added through the app. */
class QueueManagerObjectsTest {

    /**
     * Logged-in session used for every request. It is replaced before each test.
     */
    private WebApp admin;
    /**
     * Row id of "Main", passed as qmanager_id in the query strings of the queue, topic and channel
     * requests.
     */
    private long qmanagerId;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        // The queue manager is added through the admin session, so the session has to exist first.
        qmanagerId = admin.addQmanagerQM1("Main");
    }

    @AfterEach
    void stop() throws Exception {
        // Without this, the collection and alert jobs scheduled when QM1 was added would stay in
        // the shared scheduler.
        WebApp.dropQmanagerJobs();
    }

    /**
     * Named for id lookups but also used below for MAX and COUNT queries; it returns whatever
     * single number WebApp.count gives for the query.
     */
    private static long id(String sql) throws Exception {
        return WebApp.count(sql);
    }

    @Test
    void queuesAndTopicsOfAQueueManagerAreListedAndATopicShown() throws Exception {
        String queues = admin.get("/displayQueues.do?qmanager_id=" + qmanagerId).body();
        assertTrue(queues.contains("<h1>Queues of Main</h1>"), queues);
        // Each row holds the queue name, its type as a constant name and, after a line break, the
        // monitor flag. The match is on the exact text, newline included.
        assertTrue(queues.contains("<tr><td>SYSTEM.DEFAULT.ALIAS.QUEUE</td><td>CMQC.MQQT_ALIAS</td>\n<td>no</td></tr>"), queues);
        // the dead letter queue has a default monitor, the local default queue none
        assertTrue(queues.contains("<tr><td>SYSTEM.DEAD.LETTER.QUEUE</td><td>CMQC.MQQT_LOCAL</td>\n<td>yes</td></tr>"), queues);
        assertTrue(queues.contains("<tr><td>SYSTEM.DEFAULT.LOCAL.QUEUE</td><td>CMQC.MQQT_LOCAL</td>\n<td>no</td></tr>"), queues);

        String topics = admin.get("/displayTopics.do?qmanager_id=" + qmanagerId).body();
        // The id is read from the database so the link target can be matched exactly.
        long topicId = id("SELECT topic_id FROM topics WHERE topic_nm = 'SYSTEM.DEFAULT.TOPIC'");
        assertTrue(topics.contains("<a href=\"topic.do?topic_id=" + topicId + "\">SYSTEM.DEFAULT.TOPIC</a>"), topics);
        // For the base topic only the link text is checked, since its id is not looked up.
        assertTrue(topics.contains(">SYSTEM.BASE.TOPIC</a>"), topics);
        String topic = admin.get("/topic.do?topic_id=" + topicId).body();
        assertTrue(topic.contains("<h1>Topic SYSTEM.DEFAULT.TOPIC</h1>"), topic);
    }

    @Test
    void aQueueAndAChannelGoneFromTheQueueManagerAreDisabledAndTheirRowsEnabledAgainWhenTheyReturn() throws Exception {
        // Step 0 defines the queue and channel, step 1 deletes them and step 2 defines them again,
        // so only step 1 has defined false.
        for (int step = 0; step < 3; step++) {
            boolean defined = step != 1;
            // The lambda reads defined, which is a fresh effectively final local on each pass.
            WebApp.onQM1(qm -> {
                if (defined) {
                    IBMMqQueue queue = new IBMMqQueue();
                    queue.addAttribute(MqQueueAttributeEnum.Q_NAME, "APP.BACK");
                    qm.setQueue(queue);
                    IBMMqChannel channel = new IBMMqChannel();
                    channel.addAttribute(MqChannelAttributeEnum.CHANNEL_NAME, "BACK.SVRCONN");
                    channel.addAttribute(MqChannelAttributeEnum.CHANNEL_TYPE, MQConstants.MQCHT_SVRCONN);
                    qm.setChannel(channel);
                } else {
                    qm.deleteQueue("APP.BACK");
                    qm.deleteChannel("BACK.SVRCONN");
                }
            });
            // One refresh per step, so the assertions see QM1's state after each change.
            WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
            // Expected maximum status is 0 at steps 0 and 2 and 10 at step 1. MAX covers every row
            // of that name, so a stray extra row with another status would show here.
            assertEquals(defined ? 0 : 10, id("SELECT MAX(status) FROM queues WHERE queue_nm = 'APP.BACK'"), "step " + step);
            assertEquals(defined ? 0 : 10, id("SELECT MAX(status) FROM channels WHERE channel_nm = 'BACK.SVRCONN'"), "step " + step);
        }
        // After three refreshes there is still one row each: the returning object reuses its row
        // instead of adding another.
        assertEquals(1, id("SELECT COUNT(*) FROM queues WHERE queue_nm = 'APP.BACK'"));
        assertEquals(1, id("SELECT COUNT(*) FROM channels WHERE channel_nm = 'BACK.SVRCONN'"));
    }

    @Test
    void aChannelIsAddedOnlyWhenTheQueueManagerDefinesItAndTheAppDoesNotHaveIt() throws Exception {
        // The channel exists on QM1, but no refresh runs, so the app has no row for it yet.
        WebApp.onQM1(qm -> {
            IBMMqChannel channel = new IBMMqChannel();
            channel.addAttribute(MqChannelAttributeEnum.CHANNEL_NAME, "APP.SVRCONN");
            channel.addAttribute(MqChannelAttributeEnum.CHANNEL_TYPE, MQConstants.MQCHT_SVRCONN);
            qm.setChannel(channel);
        });
        // Type 7 is the type shown as CMQXC.MQCHT_SVRCONN on the page returned at the end of this
        // test.
        HttpResponse<String> unknown = admin.post("/processNewChannel.do", Map.of("qmanager_id", "" + qmanagerId,
                "channel_nm", "APP.NONE", "channel_tp", "7", "status", "0"));
        assertTrue(unknown.body().contains("Channel APP.NONE is not defined on queue manager QM1."), unknown.body());
        // The name is sent in lower case, and the message shows it in upper case, so it is
        // upper-cased before being compared with existing rows.
        HttpResponse<String> known = admin.post("/processNewChannel.do", Map.of("qmanager_id", "" + qmanagerId,
                "channel_nm", "system.def.svrconn", "channel_tp", "7", "status", "0"));
        assertTrue(known.body().contains("Channel SYSTEM.DEF.SVRCONN is already defined."), known.body());

        // Accepted because QM1 defines APP.SVRCONN and the app has no row for it. The response is
        // the channel list with the new link.
        HttpResponse<String> page = admin.post("/processNewChannel.do", Map.of("qmanager_id", "" + qmanagerId,
                "channel_nm", "APP.SVRCONN", "channel_tp", "7", "status", "0"));
        assertTrue(page.body().contains(">APP.SVRCONN</a></td><td>CMQXC.MQCHT_SVRCONN</td>"), page.body());
        // Only APP.SVRCONN is stored; the refused APP.NONE left no row.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM channels WHERE channel_nm IN ('APP.SVRCONN', 'APP.NONE')"));
    }

    @Test
    void aChannelIsShownUpdatedAndDeletedWithItsMonitor() throws Exception {
        // A channel loaded with QM1's objects when "Main" was added.
        long sender = id("SELECT channel_id FROM channels WHERE channel_nm = 'SYSTEM.DEF.SENDER'");
        String channel = admin.get("/channel.do?channel_id=" + sender).body();
        // On the channel form, type value 1 is the option labelled CMQXC.MQCHT_SENDER.
        assertTrue(channel.contains("<option value=\"1\" selected>CMQXC.MQCHT_SENDER</option>"), channel);

        HttpResponse<String> updated = admin.post("/processUpdateChannel.do", Map.of("channel_id", "" + sender,
                "qmanager_id", "" + qmanagerId, "channel_nm", "SYSTEM.DEF.SENDER", "channel_tp", "1", "status", "1"));
        assertFalse(updated.body().contains(">SYSTEM.DEF.SENDER</a>"), updated.body());
        // The posted status 1 is stored on the channel row.
        assertEquals(1, WebApp.count("SELECT status FROM channels WHERE channel_id = " + sender));

        // Before the deletes there is exactly one type-3 monitor, and its object id is the sender
        // channel.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitors WHERE monitor_type_id = 3 AND monitor_object_id = " + sender));
        long server = id("SELECT channel_id FROM channels WHERE channel_nm = 'SYSTEM.DEF.SERVER'");
        // The server channel is deleted first and its response is ignored. The page from the
        // second delete shows that both are gone.
        admin.get("/processDeleteChannel.do?channel_id=" + server);
        HttpResponse<String> page = admin.get("/processDeleteChannel.do?channel_id=" + sender);
        assertTrue(page.body().contains("<h1>Channels of Main</h1>"), page.body());
        assertFalse(page.body().contains(">SYSTEM.DEF.SERVER</a>"), page.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM channels WHERE channel_id IN (" + sender + ", " + server + ")"));
        // No type-3 monitor remains anywhere, so deleting the sender also deleted its monitor.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM monitors WHERE monitor_type_id = 3"));
        // QueueManagersTest counts five alert jobs right after QM1 is added. Four remain here, one
        // fewer, after the sender and its monitor are deleted.
        assertEquals(4, WebApp.springContext().getBean("scheduler", Scheduler.class).getJobKeys(GroupMatcher.jobGroupEquals("alertsGroup")).size());
    }
}
