/*
 * Drives the app's own Quartz jobs and commands against queue manager QM1 and the QuestDB message
 * store, checking what the capture job takes off STORE-purpose queues and what the cleanup job
 * deletes. Each test starts with a clean company, QM1 added as Main and the queue manager jobs
 * dropped. The capture and cleanup job groups are emptied afterwards, so jobs left by one test
 * cannot fire in the next. Applications are made through the create and assign commands as the
 * admin user, queues and messages go through QueueBrowserTest helpers, and results are read back
 * through DaoFactory's message service.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.context.ApplicationContext;
import org.valrino.api.mq.MqMessage;

import com.valrino.qflex.business.commands.applications.AssignApplicationDestinationsCommand;
import com.valrino.qflex.business.commands.applications.CreateApplicationCommand;
import com.valrino.qflex.business.commands.applications.transferobjects.AssignApplicationDestinationsTO;
import com.valrino.qflex.business.commands.applications.transferobjects.CreateApplicationTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.enums.DestinationPurposeTypeEnum;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.message.MessageDaoImpl;
import com.valrino.qflex.statistics.data.Message;
import com.valrino.qflex.statistics.request.PageRequest;
import com.valrino.qflex.statistics.request.SortOrder;
import com.valrino.qflex.statistics.request.SortRequest;
import com.valrino.qflex.statistics.request.message.FindMessagesRequest;
import com.valrino.qflex.statistics.response.FindResponse;

/** Capture of the messages of application queues that store them into QuestDB, and their cleanup. */
class MessageCaptureTest {

    /**
     * The Quartz groups that loadCompanyJobs puts the capture and cleanup jobs into; stop()
     * deletes every job in both.
     */
    private static final String CAPTURE = "queueMessageCollectionGroup";
    private static final String CLEANUP = "messageCleanupGroup";
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        admin.addQmanagerQM1("Main");
        WebApp.dropQmanagerJobs();
    }

    @AfterEach
    void stop() throws Exception {
        // Called at both ends of a test, so queue manager jobs from setup or from the test itself
        // do not outlive it.
        WebApp.dropQmanagerJobs();
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        for (String group : List.of(CAPTURE, CLEANUP)) {
            // getJobKeys returns a Set, and copying it to a List suits Quartz's deleteJobs, which
            // takes a List of keys.
            scheduler.deleteJobs(List.copyOf(scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group))));
        }
    }

    /** The messages captured for company 1, as the app's message service finds them. */
    private static List<Message> captured() {
        FindMessagesRequest request = new FindMessagesRequest();
        // Page 0 with 1000 rows covers every capture a test makes. The null queue filter differs
        // from the store-only search below, which passes queue ids.
        request.setPageRequest(new PageRequest(0L, 1000L));
        return DaoFactory.getMessageService().findMessagesByCompanyQueues(1, null, request).getItems();
    }

    /** The app's QuestDB table of captured messages, for rows captured days ago (a capture is stamped with the time it is written). */
    private static final class MessageTable extends MessageDaoImpl {

        MessageTable() throws Exception {
            // Subclasses the app's message DAO on the same engine and the message table, so a row
            // can be written with a put time the normal path would not give it.
            super(engine(), "message");
        }

        private static QuestdbCairoEngine engine() throws Exception {
            // DaoFactory keeps its Spring context in a private static field, and reflection reads
            // it so this DAO uses the app's own questdbEngine bean.
            java.lang.reflect.Field context = DaoFactory.class.getDeclaredField("context");
            context.setAccessible(true);
            return ((ApplicationContext) context.get(null)).getBean("questdbEngine", QuestdbCairoEngine.class);
        }

        void addCapturedFiveDaysAgo() {
            // The result of checkTableBeforeUse(1) is used as the table name for company 1.
            // dateadd('d', -5, systimestamp()) stamps the row five days back, which is what the
            // retention run measures.
            update("insert into " + checkTableBeforeUse(1) + " (messageId, data, companyId, putTime)"
                    + " values (rnd_uuid4(), 'five days old', 1, dateadd('d', -5, systimestamp()))");
        }
    }

    private static List<String> capturedTexts() {
        // Only the data text of each capture, for checks of presence rather than order.
        return captured().stream().map(Message::getData).toList();
    }

    /** An application of company 1 with a queue for each purpose given (queue_id, purpose), made by the app's commands. */
    private void application(String name, Object... queuesAndPurposes) throws Exception {
        // The create command runs first, because the assign step needs the application id that it
        // sets on the CreateApplicationTO.
        Application application = new Application();
        application.setApplication_nm(name);
        application.setCompany_id(1L);
        CreateApplicationTO created = new CreateApplicationTO();
        created.setApplication(application);
        CreateApplicationCommand create = new CreateApplicationCommand(created);
        create.setUser(admin.state().getQflexUser());
        create.run();
        List<ApplicationDestination> destinations = new java.util.ArrayList<>();
        // Arguments come in pairs, so i steps by 2: (storeId, STORE, inId, INPUT) yields two queue
        // destinations. Each id must be a boxed Long, and an odd count throws on
        // queuesAndPurposes[i + 1].
        for (int i = 0; i < queuesAndPurposes.length; i += 2) {
            ApplicationDestination destination = new ApplicationDestination();
            destination.setDestination_id((Long) queuesAndPurposes[i]);
            destination.setDestination_type_id(ApplicationDestination.DESTINATION_TYPE_QUEUE);
            destination.setDestination_purpose_type_id(((DestinationPurposeTypeEnum) queuesAndPurposes[i + 1]).value());
            destinations.add(destination);
        }
        AssignApplicationDestinationsTO assigned = new AssignApplicationDestinationsTO();
        assigned.setApplication_id(created.getApplication().getApplication_id());
        assigned.setApplicationDestinations(destinations);
        AssignApplicationDestinationsCommand assign = new AssignApplicationDestinationsCommand(assigned);
        assign.setUser(admin.state().getQflexUser());
        assign.run();
    }

    @Test
    void theMessagesOfStoreQueuesAreTakenOffTheQueueIntoQuestDb() throws Exception {
        long store = QueueBrowserTest.queue("APP.ORDERS.STORE");
        // Only APP.ORDERS.STORE has the STORE purpose; APP.ORDERS.IN is an INPUT queue, and its
        // message must stay on it.
        application("Orders", store, DestinationPurposeTypeEnum.STORE, QueueBrowserTest.queue("APP.ORDERS.IN"), DestinationPurposeTypeEnum.INPUT);
        QueueBrowserTest.put("APP.ORDERS.STORE", "order 1", "order 2", "order 3");
        QueueBrowserTest.put("APP.ORDERS.IN", "request");
        // Browsed before the job runs, to keep the MQ ids and correlation id that the captured
        // rows must carry.
        List<MqMessage> stored = QueueBrowserTest.messages("APP.ORDERS.STORE");

        // Taken just before the job, so the search below counts only this run's captures.
        long capture = System.currentTimeMillis();
        // The store queue is expected empty right after this call, so the capture has already run
        // by the time it returns.
        WebApp.loadCompanyJobs("collectQueueMessagesSchedulerService", CAPTURE);
        assertEquals(0, QueueBrowserTest.messages("APP.ORDERS.STORE").size());
        // a search of the store queue by pages of two counts the three messages captured there
        FindMessagesRequest request = new FindMessagesRequest().setPutTimeFrom(capture - 1);
        request.setPageRequest(new PageRequest(0L, 2L));
        request.setSortRequest(new SortRequest("putTime", SortOrder.DESC));
        FindResponse<Message> page = DaoFactory.getMessageService().findMessagesByCompanyQueues(1, new long[] {store}, request);
        assertEquals(2, page.getItems().size());
        assertEquals(3, page.getTotalRecords());
        assertEquals(List.of("request"), QueueBrowserTest.messages("APP.ORDERS.IN").stream().map(MqMessage::getData).toList());
        List<String> ids = stored.stream().map(MqMessage::getId).toList();
        // captured() spans all of company 1, so rows are narrowed to this test's MQ ids. Their
        // order must match the put order, order 1 to order 3.
        List<Message> orders = captured().stream().filter(m -> ids.contains(m.getId())).toList();
        assertEquals(List.of("order 1", "order 2", "order 3"), orders.stream().map(Message::getData).toList());
        assertEquals(stored.get(0).getId(), orders.get(0).getId());
        assertEquals(stored.get(0).getMessageHeader().getCorrelationId(), orders.get(0).getCorrelationId());
        assertEquals("APP.ORDERS.STORE", orders.get(0).getQueueName());
        assertEquals(store, orders.get(0).getQueueId());
        assertEquals(1, orders.get(0).getCompanyId());
        // the job leaves no connection open: only this one is running on the channel
        WebApp.onQM1(qm -> assertEquals(1, ((org.valrino.api.mq.ibm.IBMMqChannel) qm.getChannel("SYSTEM.DEF.SVRCONN")).getConnectionCount()));
    }

    @Test
    void aStoreQueueThatCannotBeReachedLeavesTheOthersCaptured() throws Exception {
        // Archive, whose store queue is on a queue manager nothing listens for, comes first (applications go by name)
        WebApp.update("INSERT INTO qmanagers (company_id, qmanager_nm, qmanager_alias, host_nm, port, channel_nm, status) VALUES (?, ?, ?, ?, ?, ?, ?)",
                1, "QM9", "Down", "localhost", 1499, "SYSTEM.DEF.SVRCONN", 1);
        // The QM9 row was inserted without an explicit id, so its id is looked up by alias for the
        // queue's foreign key.
        WebApp.update("INSERT INTO queues (qmanager_id, queue_nm, queue_tp, status) VALUES (?, ?, ?, ?)",
                QueueBrowserTest.id("SELECT qmanager_id FROM qmanagers WHERE qmanager_alias = ?", "Down"), "APP.LOST.STORE", 1, 0);
        // The queue id is read back by name, because the insert above let the database choose it.
        application("Archive", QueueBrowserTest.id("SELECT queue_id FROM queues WHERE queue_nm = ?", "APP.LOST.STORE"), DestinationPurposeTypeEnum.STORE);
        application("Audit", QueueBrowserTest.queue("APP.AUDIT.STORE"), DestinationPurposeTypeEnum.STORE);
        QueueBrowserTest.put("APP.AUDIT.STORE", "audited");
        String id = QueueBrowserTest.messages("APP.AUDIT.STORE").get(0).getId();

        // The run must carry on past Archive's failing queue: the audit queue ends empty, and its
        // message is in QuestDB under the same MQ id.
        WebApp.loadCompanyJobs("collectQueueMessagesSchedulerService", CAPTURE);
        assertEquals(0, QueueBrowserTest.messages("APP.AUDIT.STORE").size());
        assertTrue(captured().stream().anyMatch(m -> id.equals(m.getId()) && "audited".equals(m.getData())));
    }

    @Test
    void capturedMessagesOlderThanTheRetentionSettingAreDropped() throws Exception {
        // One row five days old and one from now, so settings of 0 and 3 days split them
        // differently.
        new MessageTable().addCapturedFiveDaysAgo();
        DaoFactory.getMessageService().put(new Message().setMessageId(UUID.randomUUID()).setData("just captured").setCompanyId(1));

        // no retention (0 days): nothing goes
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = ?", "0", "db.qflex_properties.43");
        // With the setting at 0, both rows are still expected after loading the cleanup jobs, so 0
        // keeps everything rather than dropping all.
        WebApp.loadCompanyJobs("messageCleanupSchedulerService", CLEANUP);
        assertTrue(capturedTexts().containsAll(List.of("five days old", "just captured")), "" + capturedTexts());

        // Three days lies between the two rows: the five-day-old one must go and the one just
        // captured must stay.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = ?", "3", "db.qflex_properties.43");
        // Runs the already registered cleanup job by name instead of reloading it, so the new
        // 3-day value must be read when the job runs, not when it was loaded.
        WebApp.runJob(CLEANUP, "messageCleanupByCompanyJob-1-1");
        assertFalse(capturedTexts().contains("five days old"), "" + capturedTexts());
        assertTrue(capturedTexts().contains("just captured"), "" + capturedTexts());
    }
}
