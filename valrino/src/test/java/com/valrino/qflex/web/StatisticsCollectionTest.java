/*
 * Exercises statistics collection policies through the web pages, checking both the database rows
 * and the Quartz jobs that each change adds or removes. It then runs collection jobs against queue
 * manager QM1 and reads the results back from the statistics services and the dashboard. Each test
 * starts from a clean company with QM1 added as Main, which gives exactly one policy, and queue
 * manager jobs are dropped after each test. Collection jobs are named collectionByQMangerJob-1-
 * plus the policy id, in the group collectionGroup.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.JobKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.valrino.api.mq.ibm.IBMMqMessage;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.ChannelStatistics;
import com.valrino.qflex.statistics.data.QueueStatistics;

/** Statistics collection policies, the operations console and the collection itself on the stand-in QM1. */
class StatisticsCollectionTest {

    private WebApp admin;
    private long qmanagerId;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        // The id of Main is needed both in form fields and in the expected page text.
        qmanagerId = admin.addQmanagerQM1("Main");
    }

    @AfterEach
    void stop() throws Exception {
        // Jobs are dropped after every test, so jobs scheduled by one test do not remain for the
        // next.
        WebApp.dropQmanagerJobs();
    }

    private static Scheduler scheduler() {
        return WebApp.springContext().getBean("scheduler", Scheduler.class);
    }

    private static int jobs(String group) throws Exception {
        // Counts the job keys in one Quartz group; tests compare it with the number of enabled
        // policies or monitors.
        return scheduler().getJobKeys(GroupMatcher.jobGroupEquals(group)).size();
    }

    private static long policyId() throws Exception {
        // WebApp.count is used to read the single id the query yields, which needs exactly one
        // policy row.
        return WebApp.count("SELECT collection_policy_id FROM collection_policies");
    }

    @Test
    void aPolicyIsShownUpdatedDeletedAndAddedAgainWithItsJob() throws Exception {
        long id = policyId();
        String list = admin.get("/displayCollections.do").body();
        // The policy made with the queue manager is listed with a one-minute interval.
        assertTrue(list.contains("<td>1 Minute</td>"), list);
        String edit = admin.get("/collection.do?collection_policy_id=" + id).body();
        assertTrue(edit.contains("name=\"qmanager_id\" value=\"" + qmanagerId + "\""), edit);

        // The interval is changed to 5 of type 2, with a queue filter and a channel filter.
        admin.post("/processUpdateCollection.do", Map.of("collection_policy_id", "" + id, "qmanager_id", "" + qmanagerId,
                "interval_val", "5", "interval_type_id", "2", "filter", "SYSTEM.", "channel_filter", "SYSTEM.ADMIN"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM collection_policies WHERE interval_val = 5 AND interval_type_id = 2"
                + " AND filter = 'SYSTEM.' AND channel_filter = 'SYSTEM.ADMIN' AND status = 1"));
        SimpleTrigger trigger = (SimpleTrigger) scheduler().getTriggersOfJob(new JobKey("collectionByQMangerJob-1-" + id, "collectionGroup")).get(0);
        // 5 × 3,600,000 ms is five hours, so interval type 2 counts hours, and the job is
        // rescheduled with the new interval.
        assertEquals(5 * 3600000L, trigger.getRepeatInterval());

        HttpResponse<String> deleted = admin.get("/processDeleteCollection.do?collection_policy_id=" + id);
        // After the delete the page offers a link to make a new policy for the same queue manager,
        // and both the row and its job are gone.
        assertTrue(deleted.body().contains("<a href=\"newCollection.do?qmanager_id=" + qmanagerId + "\">new</a>"), deleted.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM collection_policies"));
        assertEquals(0, jobs("collectionGroup"));

        String form = admin.get("/newCollection.do?qmanager_id=" + qmanagerId).body();
        assertTrue(form.contains("<h1>New statistics collection for Main</h1>"), form);
        // A new policy of 2 with interval type 1 is enabled at once and scheduled again.
        admin.post("/processNewCollection.do", Map.of("qmanager_id", "" + qmanagerId, "interval_val", "2", "interval_type_id", "1"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM collection_policies WHERE interval_val = 2 AND status = 1 AND qmanager_id = " + qmanagerId));
        assertEquals(1, jobs("collectionGroup"));
    }

    @Test
    void onePolicyReplacesThePolicyOfEveryQueueManager() throws Exception {
        // Adding the discovered QM9 at localhost:1499 gives it a policy of its own, which makes
        // two in total.
        admin.post("/processDiscoveredQmanagers.do", Map.of("qmanagerNames", "QM9", "hostNames", "localhost", "ports", "1499",
                "channelNames", "SYSTEM.DEF.SVRCONN"));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM collection_policies"));

        // The policy for all queue managers replaces the existing ones rather than adding to them:
        // there are still two rows, one per queue manager, both with the new interval, and two
        // jobs.
        HttpResponse<String> page = admin.post("/processNewCollectionForAllQmanagers.do", Map.of("interval_val", "3", "interval_type_id", "2"));
        assertTrue(page.body().contains("Statistics collection was added for all queue managers."), page.body());
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM collection_policies WHERE interval_val = 3 AND interval_type_id = 2"));
        assertEquals(2, WebApp.count("SELECT COUNT(DISTINCT qmanager_id) FROM collection_policies"));
        assertEquals(2, jobs("collectionGroup"));
    }

    @Test
    void theOperationsConsoleStopsAndStartsCollectionsAndMonitors() throws Exception {
        long id = policyId();
        // Disabling sets the status to 0 and removes the policy's job; enabling schedules it again
        // and lists Main as running.
        admin.post("/processChangeCollectionsStatus.do", Map.of("collection_policy_ids", "" + id, "btnStatus", "Disable"));
        assertEquals(0, WebApp.count("SELECT status FROM collection_policies"));
        assertEquals(0, jobs("collectionGroup"));
        HttpResponse<String> page = admin.post("/processChangeCollectionsStatus.do", Map.of("collection_policy_ids", "" + id, "btnStatus", "Enable"));
        assertTrue(page.body().contains("<tr><td>Main</td><td>running</td>"), page.body());
        assertEquals(1, jobs("collectionGroup"));

        // Builds the comma-separated pair of the lowest and highest monitor id, for example "3,4".
        String monitors = WebApp.count("SELECT MIN(monitor_id) FROM monitors") + "," + WebApp.count("SELECT MAX(monitor_id) FROM monitors");
        admin.post("/processChangeMonitorsStatus.do", Map.of("monitor_ids", monitors, "btnStatus", "Disable"));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM monitors WHERE status = 0"));
        // Three alert jobs remain once the two monitors are stopped.
        assertEquals(3, jobs("alertsGroup"));

        // a monitored object that is gone keeps its monitor stopped
        WebApp.update("DELETE FROM channels WHERE channel_nm = 'SYSTEM.DEF.SENDER'");
        // Re-enabling both fails for the monitor whose channel was deleted: one monitor stays at
        // status 0, and only one job is added back, taking the count from 3 to 4.
        page = admin.post("/processChangeMonitorsStatus.do", Map.of("monitor_ids", monitors, "btnStatus", "Enable"));
        assertTrue(page.body().contains("Error: The object monitored by SYSTEM.DEF.SENDER::Main::Channel not running does not exist any more."), page.body());
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitors WHERE status = 0"));
        assertEquals(4, jobs("alertsGroup"));
    }

    private static long dailyThroughput(WebApp app) throws Exception {
        // Takes the fourth column of Main's dashboard row, the daily throughput; the assertion
        // fails if the row is missing.
        Matcher m = Pattern.compile("<tr><td>Main</td><td>\\d+</td><td>\\d+</td><td>(\\d+)</td></tr>")
                .matcher(app.get("/welcome.do").body());
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }

    @Test
    void putsAndGetsOnTheQueueManagerAreCollectedIntoQuestDbAndShownOnTheDashboard() throws Exception {
        // APP.STATS is defined on QM1, and the refresh job then loads it into the queues table so
        // its id can be read.
        WebApp.onQM1(qm -> {
            IBMMqQueue queue = new IBMMqQueue();
            queue.addAttribute(MqQueueAttributeEnum.Q_NAME, "APP.STATS");
            qm.setQueue(queue);
        });
        WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
        long queueId = WebApp.count("SELECT queue_id FROM queues WHERE queue_nm = 'APP.STATS'");
        long channelId = WebApp.count("SELECT channel_id FROM channels WHERE channel_nm = 'SYSTEM.DEF.SVRCONN'");
        String job = "collectionByQMangerJob-1-" + policyId();
        // The time is taken before the first run, so the query window covers both collections.
        long start = System.currentTimeMillis();
        // The first run sets the baseline, before any traffic, that the later counts are compared
        // with.
        WebApp.runJob("collectionGroup", job);
        long before = dailyThroughput(admin);
        Thread.sleep(1100); // queue statistics count whole seconds since the last reset

        WebApp.onQM1(qm -> {
            // Three messages are put and one is consumed, and the job runs again inside the same
            // QM1 callback.
            for (String text : List.of("one", "two", "three")) {
                IBMMqMessage message = new IBMMqMessage();
                message.setData(text);
                qm.putMessage("APP.STATS", message);
            }
            qm.consumeMessages("APP.STATS", 1);
            WebApp.runJob("collectionGroup", job);
        });

        // The window ends one second after now so the last sample is inside it.
        List<QueueStatistics> queueStats = DaoFactory.getQueueStatisticsService()
                .findQueueStatisticsByDatetime(1, queueId, start, System.currentTimeMillis() + 1000);
        // The collected samples add up to exactly the three puts and the one get.
        assertEquals(3, queueStats.stream().mapToLong(QueueStatistics::getMessagesIn).sum());
        assertEquals(1, queueStats.stream().mapToLong(QueueStatistics::getMessagesOut).sum());
        List<ChannelStatistics> channelStats = DaoFactory.getChannelStatisticsService()
                .findChannelsStatisticsByDatetime(1, new long[] {channelId}, start, System.currentTimeMillis() + 1000);
        assertEquals(List.of(0L, 4L, 0L), channelStats.stream().map(ChannelStatistics::getMessages).toList(), "the collection before the traffic, then the test's and the job's connection to QM1");
        // The dashboard's daily throughput rises by the same four messages counted for the
        // channel.
        assertEquals(before + 4, dailyThroughput(admin));
    }

    @Test
    void queuesOfAnExcludedPrefixAndAQueueManagerThatCannotBeReachedGiveNoStatistics() throws Exception {
        // The filter is a comma-separated list of queue name prefixes with a trailing empty entry;
        // the dead letter queue is still collected, so neither that empty entry nor the two
        // prefixes exclude it.
        WebApp.update("UPDATE collection_policies SET filter = 'SYSTEM.ADMIN., SYSTEM.DEFAULT., '");
        long local = WebApp.count("SELECT queue_id FROM queues WHERE queue_nm = 'SYSTEM.DEFAULT.LOCAL.QUEUE'");
        long deadLetter = WebApp.count("SELECT queue_id FROM queues WHERE queue_nm = 'SYSTEM.DEAD.LETTER.QUEUE'");
        String job = "collectionByQMangerJob-1-" + policyId();
        // A run before the window and another after a gap of more than one second leave exactly
        // one sample inside the window.
        WebApp.runJob("collectionGroup", job);
        long start = System.currentTimeMillis();
        Thread.sleep(1100);
        WebApp.runJob("collectionGroup", job);
        // SYSTEM.DEFAULT.LOCAL.QUEUE starts with an excluded prefix, so no sample is stored for
        // it.
        assertTrue(DaoFactory.getQueueStatisticsService().findQueueStatisticsByDatetime(1, local, start, start + 60000).isEmpty());
        assertEquals(1, DaoFactory.getQueueStatisticsService().findQueueStatisticsByDatetime(1, deadLetter, start, start + 60000).size());

        // With the port changed, QM1 cannot be reached, and a run in a new window stores nothing
        // even for the dead letter queue.
        WebApp.update("UPDATE qmanagers SET port = 1499");
        start = System.currentTimeMillis();
        Thread.sleep(1100);
        WebApp.runJob("collectionGroup", job);
        assertTrue(DaoFactory.getQueueStatisticsService().findQueueStatisticsByDatetime(1, deadLetter, start, start + 60000).isEmpty());
    }
}
