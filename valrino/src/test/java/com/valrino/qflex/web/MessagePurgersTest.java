/*
 * Exercises the message purger pages and their Quartz jobs on queue manager QM1, through admin
 * posts, SQL counts on message_purger_policies and the jobs of msgPurgerGroup. Each test starts
 * with a clean company and QM1 added as Main, whose id goes into every form. Afterwards it drops
 * the queue manager jobs and every job left in the group. age reaches by reflection into the
 * in-process queue manager registered as QM1 and moves put times back, so a test can purge by age
 * without waiting. The order has to be: put, then age, then purge or run a job.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.http.HttpResponse;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.JobKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.valrino.api.mq.MqMessage;

import com.ibm.mq.MQMessage;

/** Message purger policies and the scheduled purge on queues of the stand-in QM1. */
class MessagePurgersTest {

    /**
     * The job group of purger jobs; jobs() counts it to tell how many policies are scheduled.
     */
    private static final String GROUP = "msgPurgerGroup";
    private WebApp admin;
    private long qmanagerId;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        qmanagerId = admin.addQmanagerQM1("Main");
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
        // Without this, a job left by one test could fire and purge queues of the next.
        scheduler().deleteJobs(List.copyOf(scheduler().getJobKeys(GroupMatcher.jobGroupEquals(GROUP))));
    }

    private static Scheduler scheduler() {
        return WebApp.springContext().getBean("scheduler", Scheduler.class);
    }

    private static int jobs() throws Exception {
        return scheduler().getJobKeys(GroupMatcher.jobGroupEquals(GROUP)).size();
    }

    private static long policyOf(String queue) throws Exception {
        // Finds a policy by its queue's name. Each test adds at most one policy per queue, so the
        // join gives a single id.
        return QueueBrowserTest.id("SELECT message_purger_policy_id FROM message_purger_policies p JOIN queues q ON q.queue_id = p.queue_id"
                + " WHERE q.queue_nm = ?", queue);
    }

    /**
     * Moves the put time of every message on a queue of the stand-in QM1 back by that many milliseconds, as if they had
     * waited that long: the stand-in, like a queue manager, stamps the put time itself.
     */
    static void age(String queue, long millis) throws Exception {
        // The static RUNNING map holds running queue managers by name; each one maps its queues by
        // name, and each queue holds a list of messages.
        Class<?> type = Class.forName("org.valrino.api.mq.ibm.standin.StandInQmanager");
        Object qmanager = ((Map<?, ?>) field(type, "RUNNING").get(null)).get("QM1");
        Object q = ((Map<?, ?>) field(type, "queues").get(qmanager)).get(queue);
        // Holds the queue manager's monitor while put times change, so code that synchronizes on
        // the same object sees either none or all of the changes.
        synchronized (qmanager) {
            // putDateTime is a Calendar. The cast to int limits millis to about 24.8 days; for
            // example, 30 * 60000 moves each message back 1,800,000 ms, which is 30 minutes.
            for (Object m : (List<?>) field(q.getClass(), "messages").get(q)) {
                ((MQMessage) m).putDateTime.add(Calendar.MILLISECOND, (int) -millis);
            }
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // setAccessible lets private and static fields be read; a name that does not exist throws
        // NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static List<String> texts(String queue) throws Exception {
        return QueueBrowserTest.messages(queue).stream().map(MqMessage::getData).toList();
    }

    @Test
    void policiesAreAddedForSeveralQueuesUpdatedStartedStoppedRunAndDeleted() throws Exception {
        long in = QueueBrowserTest.queue("APP.PURGE.IN");
        long out = QueueBrowserTest.queue("APP.PURGE.OUT");
        // The new-purger form lists each queue as an option whose value is its queue id.
        String form = admin.get("/displayMessagePurgers.do").body();
        assertTrue(form.contains("<option value=\"" + in + "\">APP.PURGE.IN</option>"), form);
        assertTrue(form.contains("<option value=\"" + out + "\">APP.PURGE.OUT</option>"), form);

        // no queue chosen: nothing is added
        admin.post("/processNewMessagePurgers.do", "qmanager_id", "" + qmanagerId, "status", "0", "interval_val", "1",
                "interval_type_id", "1", "purger_interval_val", "1", "purger_interval_type_id", "2");
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM message_purger_policies"));
        // queue_ids is sent once per queue, so one post adds a policy for each. As the row check
        // shows, interval type 1 renders as Minute and type 2 as Hour.
        HttpResponse<String> added = admin.post("/processNewMessagePurgers.do", "qmanager_id", "" + qmanagerId, "queue_ids", "" + in,
                "queue_ids", "" + out, "status", "0", "interval_val", "5", "interval_type_id", "1", "purger_interval_val", "1",
                "purger_interval_type_id", "2");
        assertTrue(added.body().contains("<td>Main</td><td>APP.PURGE.IN</td><td>5 Minute</td>\n<td>1 Hour</td>\n<td>stopped</td>"), added.body());
        // Once a queue has a policy, it drops out of the queue options on the returned page.
        assertFalse(added.body().contains(">APP.PURGE.IN</option>"), added.body());
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM message_purger_policies WHERE status = 0 AND interval_val = 5"));
        long inPolicy = policyOf("APP.PURGE.IN");
        long outPolicy = policyOf("APP.PURGE.OUT");

        // The change page takes the ids as one comma-separated value, and the name of the pressed
        // button (enable, disable, purge, delete) selects the action.
        String both = inPolicy + "," + outPolicy;
        admin.post("/processChangeMessagePurgers.do", Map.of("message_purger_policy_ids", both, "enable", "Enable"));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM message_purger_policies WHERE status = 1"));
        // Enabling schedules one job per policy in GROUP.
        assertEquals(2, jobs());

        // a running policy changed on its page runs at its new interval
        String edit = admin.get("/messagePurger.do?message_purger_policy_id=" + inPolicy).body();
        assertTrue(edit.contains("<h1>Message purger of APP.PURGE.IN</h1>"), edit);
        assertTrue(edit.contains("<input type=\"hidden\" name=\"status\" value=\"1\">"), edit);
        // status 1 is posted as the hidden field holds it, so the policy stays running. Interval 2
        // of type 2 means 2 hours, and purger age 3 of type 1 means 3 minutes.
        admin.post("/processUpdateMessagePurger.do", Map.of("message_purger_policy_id", "" + inPolicy, "queue_id", "" + in, "status", "1",
                "interval_val", "2", "interval_type_id", "2", "purger_interval_val", "3", "purger_interval_type_id", "1"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM message_purger_policies WHERE interval_val = 2 AND interval_type_id = 2"
                + " AND purger_interval_val = 3 AND purger_interval_type_id = 1 AND message_purger_policy_id = " + inPolicy));
        // Job names are msgPurgerByQJob-1- followed by the policy id. The updated trigger must now
        // repeat every 2 * 3,600,000 = 7,200,000 ms.
        SimpleTrigger trigger = (SimpleTrigger) scheduler().getTriggersOfJob(new JobKey("msgPurgerByQJob-1-" + inPolicy, GROUP)).get(0);
        assertEquals(2 * 3600000L, trigger.getRepeatInterval());
        HttpResponse<String> stopped = admin.post("/processChangeMessagePurgers.do", Map.of("message_purger_policy_ids", "" + outPolicy,
                "disable", "Disable"));
        assertTrue(stopped.body().contains("<td>APP.PURGE.OUT</td><td>5 Minute</td>\n<td>1 Hour</td>\n<td>stopped</td>"), stopped.body());
        // Disabling OUT removes its job and leaves IN's, so the count goes from 2 to 1.
        assertEquals(1, jobs());

        // purge now: the messages older than each policy's age go
        QueueBrowserTest.put("APP.PURGE.IN", "old in");
        QueueBrowserTest.put("APP.PURGE.OUT", "old out");
        // IN's age limit is now 3 minutes, so its message aged 4 minutes goes. OUT's limit is
        // still 1 hour, so its 30-minute message stays. "new in" is put after the aging and stays
        // fresh.
        age("APP.PURGE.IN", 4 * 60000);
        age("APP.PURGE.OUT", 30 * 60000);
        QueueBrowserTest.put("APP.PURGE.IN", "new in");
        admin.post("/processChangeMessagePurgers.do", Map.of("message_purger_policy_ids", both, "purge", "Purge now"));
        assertEquals(List.of("new in"), texts("APP.PURGE.IN"));
        assertEquals(List.of("old out"), texts("APP.PURGE.OUT"));

        HttpResponse<String> deleted = admin.post("/processChangeMessagePurgers.do", Map.of("message_purger_policy_ids", both, "delete", "Delete"));
        assertTrue(deleted.body().contains("No message purgers."), deleted.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM message_purger_policies"));
        assertEquals(0, jobs());
    }

    /** Adds a stopped policy for the queue through the page: every hour, purging what is older than an hour. */
    private long addPolicy(long queueId, String queue) throws Exception {
        // Interval 1 of type 2 runs hourly and purger 1 of type 2 sets an age of one hour. Status
        // 0 leaves the policy stopped, with no job.
        admin.post("/processNewMessagePurgers.do", "qmanager_id", "" + qmanagerId, "queue_ids", "" + queueId, "status", "0",
                "interval_val", "1", "interval_type_id", "2", "purger_interval_val", "1", "purger_interval_type_id", "2");
        return policyOf(queue);
    }

    @Test
    void atStartTheStartedPoliciesGetJobsThatPurgeTheMessagesOlderThanTheirAge() throws Exception {
        long started = addPolicy(QueueBrowserTest.queue("APP.PURGE.JOB"), "APP.PURGE.JOB");
        addPolicy(QueueBrowserTest.queue("APP.PURGE.IDLE"), "APP.PURGE.IDLE");
        // Started straight in the database, so no job exists until loadCompanyJobs reads the
        // started policies.
        WebApp.update("UPDATE message_purger_policies SET status = 1 WHERE message_purger_policy_id = " + started);
        for (String queue : List.of("APP.PURGE.JOB", "APP.PURGE.IDLE")) {
            QueueBrowserTest.put(queue, "old");
            // Each "old" message moves two hours back, past the one-hour age, while "new" is put
            // afterwards and stays fresh.
            age(queue, 2 * 3600000);
            QueueBrowserTest.put(queue, "new");
        }
        // Only the started policy gets a job, and its purge has run by the time of the checks
        // below. The stopped APP.PURGE.IDLE keeps both messages.
        WebApp.loadCompanyJobs("messagePurgerSchedulerService", GROUP);
        assertEquals(1, jobs());
        assertEquals(List.of("new"), texts("APP.PURGE.JOB"));
        assertEquals(List.of("old", "new"), texts("APP.PURGE.IDLE"));

        // a message of exactly the policy's age goes too, on the next run
        age("APP.PURGE.JOB", 3600000);
        WebApp.runJob(GROUP, "msgPurgerByQJob-1-" + started);
        assertEquals(List.of(), texts("APP.PURGE.JOB"));
    }

    @Test
    void aPolicyForAllQueuesReplacesTheExistingOnesKeepingTheirSettingsAndJobs() throws Exception {
        long queueId = QueueBrowserTest.queue("APP.PURGE.ALL");
        long existing = addPolicy(queueId, "APP.PURGE.ALL");
        // Enabled first, so a running policy with its own settings and job exists for the
        // all-queues post to keep.
        admin.post("/processChangeMessagePurgers.do", Map.of("message_purger_policy_ids", "" + existing, "enable", "Enable"));
        // The queues with status 0, which must equal the policy count afterwards, one policy per
        // queue.
        int queues = (int) WebApp.count("SELECT COUNT(*) FROM queues WHERE status = 0");

        // Posts -1 as queue_id and queue_ids to cover every queue. Interval 3 of type 3 renders as
        // 3 Day.
        HttpResponse<String> page = admin.post("/processNewMessagePurgers.do", "qmanager_id", "" + qmanagerId, "queue_id", "-1",
                "queue_ids", "-1", "status", "0", "interval_val", "3", "interval_type_id", "3", "purger_interval_val", "4",
                "purger_interval_type_id", "3");
        // The existing policy keeps its 1 Hour settings and stays running, while a newly covered
        // queue such as SYSTEM.DEAD.LETTER.QUEUE gets the posted 3 and 4 days, stopped.
        assertTrue(page.body().contains("<td>Main</td><td>APP.PURGE.ALL</td><td>1 Hour</td>\n<td>1 Hour</td>\n<td>running</td>"), page.body());
        assertTrue(page.body().contains("<td>Main</td><td>SYSTEM.DEAD.LETTER.QUEUE</td><td>3 Day</td>\n<td>4 Day</td>\n<td>stopped</td>"), page.body());
        assertEquals(queues, WebApp.count("SELECT COUNT(*) FROM message_purger_policies"));
        // The same id shows the existing row was kept in place, not deleted and added again.
        assertEquals(existing, policyOf("APP.PURGE.ALL"));
        assertEquals(1, jobs());
        // Its job survives under its old name, and the new stopped policies add no jobs, so the
        // count stays at 1.
        assertTrue(scheduler().checkExists(new JobKey("msgPurgerByQJob-1-" + existing, GROUP)));
    }
}
