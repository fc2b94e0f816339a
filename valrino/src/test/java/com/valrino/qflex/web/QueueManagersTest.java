/*
 * Tests adding, updating, deleting and discovering queue managers through the web app, and the
 * scheduled jobs that check reachability and refresh the inventory. Each test begins with the
 * administrator from WebApp.adminOfACleanCompany and no queue manager; most then add QM1 through
 * addQmanagerQM1. Queue manager jobs are dropped after each test. Results are checked three ways:
 * in the HTML of the responses, as row counts in the database, and as job counts per group in the
 * Quartz scheduler bean. Tests that discover QM2 set the qmanagers system property and clear it in
 * finally so that it does not leak into later tests.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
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
import com.valrino.qflex.types.license.EditionEnum;

/** Queue managers, the reachability check and the inventory refresh against the stand-in QM1. */
class QueueManagersTest {

    /**
     * Logged-in session, replaced before each test.
     */
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
    }

    /**
     * Number of Quartz job keys in the group, read from the Spring "scheduler" bean. A group with
     * no jobs gives 0.
     */
    private static int jobs(String group) throws Exception {
        return WebApp.springContext().getBean("scheduler", Scheduler.class).getJobKeys(GroupMatcher.jobGroupEquals(group)).size();
    }

    @Test
    void addsAQueueManagerWithItsObjectsDefaultMonitorsAndJobsButNotOneItCannotReach() throws Exception {
        // qmanagerQM1 builds the add form for QM1 with the given alias. The trailing arguments are
        // field/value pairs put into that form, here port 1415 instead of the default.
        HttpResponse<String> refused = admin.post("/processNewQmanager.do", WebApp.qmanagerQM1("Wrong port", "port", "1415"));
        assertTrue(refused.body().contains("Queue manager QM1 cannot be reached"), refused.body());
        // A refused add leaves no queue manager row at all.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM qmanagers"));

        long id = admin.addQmanagerQM1("Main");
        String page = admin.get("/displayQmanagers.do").body();
        // The address column is shown as host(port).
        assertTrue(page.contains("<td>Main</td><td>QM1</td><td>localhost(1414)</td>"), page);
        assertEquals(1, WebApp.count("SELECT connectable FROM qmanagers WHERE qmanager_id = " + id));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM queues WHERE queue_nm = 'SYSTEM.DEAD.LETTER.QUEUE' AND qmanager_id = " + id));
        // The channel and topic lookups do not filter by qmanager_id; there is only one queue
        // manager at this point.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM channels WHERE channel_nm = 'SYSTEM.DEF.SVRCONN'"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM topics WHERE topic_nm = 'SYSTEM.BASE.TOPIC'"));
        // command server, queue manager, dead letter and cluster transmission queues, the sender channel
        assertEquals(5, WebApp.count("SELECT COUNT(*) FROM monitors WHERE status = 1 AND qmanager_id = " + id));
        // One enabled collection policy with interval 1 is created with the queue manager.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM collection_policies WHERE status = 1 AND interval_val = 1 AND qmanager_id = " + id));
        assertEquals(1, jobs("collectionGroup"));
        // Five alert jobs, one for each of the five enabled monitors counted above, plus the
        // single collection job.
        assertEquals(5, jobs("alertsGroup"));
    }

    @Test
    void theStandbyAddressIsUsedWhenTheActiveOneIsNotServed() throws Exception {
        HttpResponse<String> refused = admin.post("/processNewQmanager.do",
                WebApp.qmanagerQM1("Nowhere", "port", "1499", "host_nm_passive", "localhost", "port_passive", "1498"));
        assertTrue(refused.body().contains("nothing listens at localhost(1498)"), refused.body());

        // With the standby on 1414 the add succeeds, and both ports are stored as entered.
        long id = admin.addQmanagerQM1("Standby", "port", "1499", "host_nm_passive", "localhost", "port_passive", "1414");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qmanagers WHERE port = 1499 AND port_passive = 1414 AND connectable = 1"));
        // Objects are loaded through the standby address, since the active port is not served.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM queues WHERE queue_nm = 'SYSTEM.DEFAULT.LOCAL.QUEUE' AND qmanager_id = " + id));
    }

    @Test
    void uploadedKeyAndTrustStoresAreKeptInTheSslFolderAndUsedForTheChannel() throws Exception {
        WebApp.onQM1(qm -> {
            IBMMqChannel channel = new IBMMqChannel();
            channel.addAttribute(MqChannelAttributeEnum.CHANNEL_NAME, "TLS.SVRCONN");
            channel.addAttribute(MqChannelAttributeEnum.CHANNEL_TYPE, MQConstants.MQCHT_SVRCONN);
            // The channel is given a TLS cipher spec, so a plain client connection to it cannot be
            // set up.
            channel.addAttribute(MqChannelAttributeEnum.SSL_CIPHER_SPEC, "TLS_RSA_WITH_AES_128_CBC_SHA256");
            qm.setChannel(channel);
        });
        // An empty PKCS12 store is created and saved under a password. The same bytes are uploaded
        // below as both the key store and the trust store.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        store.store(bytes, "secret".toCharArray());
        Map<String, String> form = WebApp.qmanagerQM1("Secure", "channel_nm", "TLS.SVRCONN", "ssl_cipher_spec", "TLS_RSA_WITH_AES_128_CBC_SHA256",
                "ssl_keystore_pwd", "secret", "ssl_truststore_pwd", "secret");

        // Posted without the TLS fields and with no files, the add fails on TLS set-up and the MQ
        // reason code appears in the page.
        HttpResponse<String> refused = admin.postMultipart("/processNewQmanager.do", WebApp.qmanagerQM1("Plain", "channel_nm", "TLS.SVRCONN"), Map.of());
        assertTrue(refused.body().contains("MQRC_SSL_INITIALIZATION_ERROR"), refused.body());

        Path ssl = Path.of("target", "qflex-home", "ssl").toAbsolutePath();
        // The files are removed first so the exists checks below prove that this upload wrote
        // them.
        Files.deleteIfExists(ssl.resolve("QM1_keystore.jks"));
        Files.deleteIfExists(ssl.resolve("QM1_truststore.jks"));
        // The uploads are named key.p12 and trust.p12, but they are stored as QM1_keystore.jks and
        // QM1_truststore.jks, named after the queue manager.
        admin.postMultipart("/processNewQmanager.do", form, Map.of("keystoreFile", Map.entry("key.p12", bytes.toByteArray()),
                "truststoreFile", Map.entry("trust.p12", bytes.toByteArray())));
        assertTrue(Files.exists(ssl.resolve("QM1_keystore.jks")));
        assertTrue(Files.exists(ssl.resolve("QM1_truststore.jks")));
        String page = admin.get("/displayQmanagers.do").body();
        // The edit form on the list page carries the absolute paths of the stored files.
        assertTrue(page.contains("name=\"ssl_keystore\" value=\"" + ssl.resolve("QM1_keystore.jks") + "\""), page);
        assertTrue(page.contains("name=\"ssl_truststore\" value=\"" + ssl.resolve("QM1_truststore.jks") + "\""), page);
    }

    @Test
    void updateSavesTheQueueManagerAndDisablingOrEnablingStopsOrStartsItsMonitorsAndCollection() throws Exception {
        long id = admin.addQmanagerQM1("Main");
        // Disabling sets status 0 while connectable stays 1, together with the new alias.
        admin.post("/processUpdateQmanager.do", WebApp.qmanagerQM1("Renamed", "qmanager_id", "" + id, "status", "0", "connectable", "1"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qmanagers WHERE qmanager_alias = 'Renamed' AND status = 0 AND connectable = 1"));
        // Disabling turns off every monitor and the collection policy and removes all of their
        // jobs.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM monitors WHERE status = 1"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM collection_policies WHERE status = 1"));
        assertEquals(0, jobs("collectionGroup") + jobs("alertsGroup"));

        // Sending status 1 again restores the five monitors, the policy and the six jobs, that is
        // five alert jobs plus one collection job.
        admin.post("/processUpdateQmanager.do", WebApp.qmanagerQM1("Renamed", "qmanager_id", "" + id, "status", "1"));
        assertEquals(5, WebApp.count("SELECT COUNT(*) FROM monitors WHERE status = 1"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM collection_policies WHERE status = 1"));
        assertEquals(6, jobs("collectionGroup") + jobs("alertsGroup"));
    }

    @Test
    void onlyAnEnabledQueueManagerIsCheckedAgainstTheQueueManagerOnUpdate() throws Exception {
        long id = admin.addQmanagerQM1("Main");
        // Enabled with the unreachable port, the update is refused. The form comes back with the
        // id still in it, and the stored port stays 1414.
        HttpResponse<String> refused = admin.post("/processUpdateQmanager.do", WebApp.qmanagerQM1("Main", "qmanager_id", "" + id, "status", "1", "port", "1415"));
        assertTrue(refused.body().contains("cannot be reached"), refused.body());
        assertTrue(refused.body().contains("name=\"qmanager_id\" value=\"" + id + "\""), refused.body());
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qmanagers WHERE port = 1414"));

        // With status 0 the same port is saved, because no reachability check is made while the
        // queue manager is disabled.
        admin.post("/processUpdateQmanager.do", WebApp.qmanagerQM1("Main", "qmanager_id", "" + id, "status", "0", "port", "1415"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qmanagers WHERE port = 1415 AND status = 0"));
    }

    @Test
    void deleteDropsTheQueueManagerItsObjectsMonitorsAndJobs() throws Exception {
        long id = admin.addQmanagerQM1("Main");
        // its queues report goes, that of a queue manager whose id starts with the same digits stays
        for (String query : new String[] {"&qmanager_id=" + id + "&queue_ids=1", "&qmanager_id=" + id + "1"}) {
            WebApp.update("INSERT INTO reports (report_type_id, name, action, query_string) VALUES (2, 'Queues', '/processQmReport', ?)", query);
        }
        // The response is the now empty queue manager list.
        HttpResponse<String> page = admin.get("/processDeleteQmanager.do?qmanager_id=" + id);
        assertTrue(page.body().contains("No queue managers."), page.body());
        // Only one queue manager existed, so every one of these tables must be empty after the
        // delete.
        for (String table : new String[] {"qmanagers", "queues", "channels", "monitors", "collection_policies"}) {
            assertEquals(0, WebApp.count("SELECT COUNT(*) FROM " + table), table);
        }
        // The report that only shares a prefix survives, so reports are matched on the whole
        // parameter value.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports WHERE query_string = '&qmanager_id=" + id + "1'"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM reports"));
        // None of the deleted queue manager's collection or alert jobs remain.
        assertEquals(0, jobs("collectionGroup") + jobs("alertsGroup"));
    }

    @Test
    void discoveredQueueManagersAreAddedTogetherAndOnesAlreadyKnownAreReported() throws Exception {
        // Set for the discovery test only, and cleared in finally.
        System.setProperty("qmanagers", "QM1@localhost:1414,QM2@localhost:1415");
        try {
            admin.addQmanagerQM1("Main");
            // The four comma lists are read in parallel, so the i-th entry of each describes one
            // queue manager. The lower-case qm1 clashes with the QM1 already added as "Main".
            HttpResponse<String> page = admin.post("/processDiscoveredQmanagers.do", Map.of("qmanagerNames", "QM2,qm1",
                    "hostNames", "localhost,localhost", "ports", "1415,1414", "channelNames", "SYSTEM.DEF.SVRCONN,SYSTEM.DEF.SVRCONN"));
            // The clash is reported using the name as it was typed.
            assertTrue(page.body().contains("Queue Manager (qm1) already exists."), page.body());
            assertTrue(page.body().contains("<td>QM2</td><td>QM2</td><td>localhost(1415)</td>"), page.body());
            // Two rows, Main and QM2; the clashing entry added nothing.
            assertEquals(2, WebApp.count("SELECT COUNT(*) FROM qmanagers"));
            // More than ten queues exist for QM2, so its objects were loaded when it was added.
            assertTrue(WebApp.count("SELECT COUNT(*) FROM queues q JOIN qmanagers m ON m.qmanager_id = q.qmanager_id WHERE m.qmanager_nm = 'QM2'") > 10);
        } finally {
            System.clearProperty("qmanagers");
        }
    }

    @Test
    void theExpressEditionDiscoversNoMoreThanFiveQueueManagers() throws Exception {
        // The edition is changed on the license held in the session state, with no request.
        admin.state().getCompany().getLicense().setEdition(EditionEnum.EXPRESS);
        // Six queue managers are offered in one post.
        HttpResponse<String> page = admin.post("/processDiscoveredQmanagers.do", Map.of("qmanagerNames", "A,B,C,D,E,F",
                "hostNames", "h,h,h,h,h,h", "ports", "1,2,3,4,5,6", "channelNames", "C,C,C,C,C,C"));
        assertTrue(page.body().contains("Express Version is limited up to 5 Queue Managers."), page.body());
        // Five are stored and the rest are refused with the message above.
        assertEquals(5, WebApp.count("SELECT COUNT(*) FROM qmanagers"));
    }

    @Test
    void theReachabilityCheckMarksAQueueManagerTheStandInDoesNotServe() throws Exception {
        long id = admin.addQmanagerQM1("Main");
        // Every queue manager row is moved to port 1499 directly in the database, then the checker
        // job is run once.
        WebApp.update("UPDATE qmanagers SET port = 1499");
        WebApp.loadCompanyJobs("qmanagerCheckerSchedulerService", "qmanagerCheckerGroup");
        // The check clears connectable, and the list then shows the queue manager as "not
        // available".
        assertEquals(0, WebApp.count("SELECT connectable FROM qmanagers WHERE qmanager_id = " + id));
        assertTrue(admin.get("/displayQmanagers.do").body().contains("<td>not available</td>"));
    }

    @Test
    void theInventoryRefreshAddsAQueueCreatedOnTheQueueManager() throws Exception {
        long id = admin.addQmanagerQM1("Main");
        // The queue is created on QM1 only. The app does not know it until the refresh below runs.
        WebApp.onQM1(qm -> {
            IBMMqQueue queue = new IBMMqQueue();
            queue.addAttribute(MqQueueAttributeEnum.Q_NAME, "APP.ORDERS");
            qm.setQueue(queue);
        });
        assertFalse(admin.get("/displayQueues.do?qmanager_id=" + id).body().contains("APP.ORDERS"));
        WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
        // After the refresh the queue is listed with the local queue type.
        assertTrue(admin.get("/displayQueues.do?qmanager_id=" + id).body().contains("<td>APP.ORDERS</td><td>CMQC.MQQT_LOCAL</td>"));
    }
}
