/*
 * Tests the queue browser pages against QM1 through the admin session. Pages and downloads are
 * compared with messages read straight from the queue manager through WebApp.onQM1. queue()
 * defines and empties a queue, then runs the company's refresh job so the app's queues table holds
 * its id; tests call it before using any queue id. put() and messages() act on QM1 directly,
 * bypassing the web app, so setup and checks do not depend on the pages under test. Tests cover
 * browsing, viewing one message, putting, dumping and restoring, saving, purging, and the errors
 * for refused access.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.ibm.IBMMqMessage;
import org.valrino.api.mq.ibm.IBMMqMessageHeader;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

import com.ibm.mq.constants.MQConstants;

/** The queue browser on queues of the stand-in QM1: browse, one message, put, dump and restore, purge and save. */
class QueueBrowserTest {

    /**
     * Session used for every request, rebuilt before each test.
     */
    private WebApp admin;
    /**
     * Id of QM1 as registered for this company under the alias "Main".
     */
    private long qmanagerId;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        qmanagerId = admin.addQmanagerQM1("Main");
    }

    @AfterEach
    void stop() throws Exception {
        // Drops the queue manager jobs so the next test starts without them.
        WebApp.dropQmanagerJobs();
    }

    /** Defines an empty local queue of that name on QM1 (as the company's app knows it after an inventory refresh); gives its queue_id. */
    static long queue(String name) throws Exception {
        WebApp.onQM1(qm -> {
            IBMMqQueue queue = new IBMMqQueue();
            queue.addAttribute(MqQueueAttributeEnum.Q_NAME, name);
            qm.setQueue(queue);
            // Consumes every message id from 0 on, so a queue left over from an earlier test
            // starts empty.
            qm.consumeMessagesByIds(name, qm.getMessageIds(name, 0));
        });
        // Runs the refresh job so the queue gets a row in the queues table that the lookup below
        // can find.
        WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
        return id("SELECT queue_id FROM queues WHERE queue_nm = ?", name);
    }

    /** The first column of the first row of a query with bind values. */
    static long id(String sql, Object... values) throws Exception {
        // Binds each value in order to parameters 1, 2 and so on; rs.next() is not checked, so the
        // query must match a row.
        try (java.sql.Connection c = WebApp.connect(); java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            try (java.sql.ResultSet rs = st.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /** Puts text messages (MQSTR) on a queue of QM1, each with its correlation id "CORREL-<text>". */
    static void put(String queue, String... texts) throws Exception {
        WebApp.onQM1(qm -> {
            for (String text : texts) {
                IBMMqMessage message = new IBMMqMessage();
                IBMMqMessageHeader header = new IBMMqMessageHeader();
                header.setMessageFormat("MQSTR");
                // The correlation id is set as text; the dump test compares it before and after a
                // restore.
                header.setCorrelationId("CORREL-" + text);
                message.setMessageHeader(header);
                message.setData(text);
                qm.putMessage(queue, message);
            }
        });
    }

    /**
     * The lambda cannot return a value, so it fills this list, which is returned once onQM1
     * finishes.
     */
    static List<MqMessage> messages(String queue) throws Exception {
        List<MqMessage> messages = new ArrayList<>();
        WebApp.onQM1(qm -> messages.addAll(qm.getAllMessages(queue)));
        return messages;
    }

    @Test
    void aRangeOfMessagesIsBrowsedAndOneIsShownWithItsHeader() throws Exception {
        long queueId = queue("APP.BROWSE");
        // Messages are put in order, so browsing numbers 2 to 3 covers "two" and "three".
        put("APP.BROWSE", "one", "two", "three");
        String browser = admin.get("/browser.do").body();
        assertTrue(browser.contains("<b>Main</b>"), browser);
        assertTrue(browser.contains("<option value=\"" + queueId + "\">APP.BROWSE</option>"), browser);

        // The message numbers are 1-based and inclusive, so message 1 ("one") must be left out.
        String page = admin.post("/processBrowser.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId,
                "from_msg", "2", "till_msg", "3")).body();
        assertTrue(page.contains("<h2>Messages on APP.BROWSE</h2>"), page);
        assertTrue(page.contains("<td>two</td>") && page.contains("<td>three</td>"), page);
        assertFalse(page.contains("<td>one</td>"), page);

        // A negative first number gives an error and no message table.
        HttpResponse<String> wrong = admin.post("/processBrowser.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId,
                "from_msg", "-1"));
        assertTrue(wrong.body().contains("Error: The first message number must be greater than zero."), wrong.body());
        assertFalse(wrong.body().contains("<h2>Messages on"), wrong.body());

        // Index 1 is "two", the second message put.
        MqMessage two = messages("APP.BROWSE").get(1);
        String message = admin.get("/browserMessage.do?message_id=" + two.getId() + "&queue_id=" + queueId).body();
        assertTrue(message.contains("<h1>Message " + two.getId() + "</h1>"), message);
        assertTrue(message.contains("<tr><th>Correlation id</th><td>" + two.getMessageHeader().getCorrelationId() + "</td></tr>"), message);
        assertTrue(message.contains("<tr><th>Format</th><td>MQSTR</td></tr>"), message);
        assertTrue(message.contains("<pre>two</pre>"), message);
    }

    @Test
    void aMessageIsPutFromTextOrFromALoadedFileWithItsHeaderFields() throws Exception {
        long queueId = queue("APP.PUT");
        long replyId = queue("APP.REPLY");
        String form = admin.post("/processBrowser.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId, "put", "Put")).body();
        assertTrue(form.contains("<h1>Put a message on APP.PUT</h1>"), form);
        // Header fields shared by both puts; "source" and the reply-to ids are added per request.
        Map<String, String> fields = Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId, "target_q_nm", "APP.PUT",
                "replyto_qmanager_string", "QM2", "replyto_queue_string", "APP.ANSWERS", "correlID_string", "ORDER-7",
                "msg_type", "1", "persistence", "1", "format_string", "MQSTR", "expiry_string", "6000");
        // "hello" is 5 characters, matching the count in the reported message.
        HttpResponse<String> put = admin.postMultipart("/processBrowserPut.do", with(fields, "source", "hello"), Map.of());
        assertTrue(put.body().contains("Message: A message of 5 characters was put on queue APP.PUT."), put.body());

        // a file is loaded into the text, with the queues of the chosen reply-to queue manager, then put
        HttpResponse<String> loaded = admin.postMultipart("/processBrowserPut.do", with(fields, "load", "Load",
                "replyto_qmanager_id", "" + qmanagerId), Map.of("theFile", Map.entry("order.xml", "<order>\n8</order>".getBytes(StandardCharsets.UTF_8))));
        // The loaded file "<order>\n8</order>" is 7 + 1 + 1 + 8 = 17 bytes.
        assertTrue(loaded.body().contains("Message: Loaded order.xml (17 bytes)."), loaded.body());
        // The loaded text is HTML-escaped inside the textarea, with its newline kept.
        assertTrue(loaded.body().contains("&lt;order&gt;\n8&lt;/order&gt;</textarea>"), loaded.body());
        // Choosing a reply-to queue manager by id fills the reply queue list with its queues.
        assertTrue(loaded.body().contains("<option value=\"" + replyId + "\">APP.REPLY</option>"), loaded.body());
        // This put gives the reply-to queue by id instead of by name.
        admin.postMultipart("/processBrowserPut.do", with(fields, "source", "<order>\n8</order>", "replyto_qmanager_id", "" + qmanagerId,
                "replyto_queue_id", "" + replyId), Map.of());

        List<MqMessage> messages = messages("APP.PUT");
        assertEquals(2, messages.size());
        IBMMqMessageHeader first = (IBMMqMessageHeader) messages.get(0).getMessageHeader();
        assertEquals("hello", messages.get(0).getData());
        // The correlation id comes back as hex of a fixed-length field, so after decoding, padding
        // and NUL characters are stripped before comparing with "ORDER-7".
        assertEquals("ORDER-7", new String(java.util.HexFormat.of().parseHex(first.getCorrelationId()), StandardCharsets.UTF_8).trim().replace("\0", ""));
        assertEquals(1, first.getMessageType().getValue());
        assertEquals(1, first.getPersistence().getValue());
        assertEquals("MQSTR", first.getMessageFormat());
        assertEquals(6000, first.getExpiry());
        assertEquals("APP.ANSWERS", first.getReplyToQueueName());
        assertEquals("QM2", first.getReplyToQmanagerName());
        assertEquals("<order>\n8</order>", messages.get(1).getData());
        assertEquals("APP.REPLY", messages.get(1).getMessageHeader().getReplyToQueueName());
        // The reply-to queue manager chosen by id is stored under its name, QM1.
        assertEquals("QM1", messages.get(1).getMessageHeader().getReplyToQmanagerName());
    }

    @Test
    void aDumpedQueueRestoredGivesTheSameMessages() throws Exception {
        long queueId = queue("APP.DUMP");
        // The second text holds markup characters and a non-ASCII letter, so the dump must escape
        // and keep them.
        put("APP.DUMP", "first", "second <&> \u00e9");
        List<MqMessage> before = messages("APP.DUMP");
        HttpResponse<String> dump = admin.post("/processBrowserDump.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId));
        assertEquals("attachment; filename=\"queue_dump_APP.DUMP.xml\"", dump.headers().firstValue("content-disposition").orElse("").trim());
        assertTrue(dump.body().startsWith("<?xml"), dump.body());
        // The queue is emptied so the restore must bring back both messages on its own.
        WebApp.onQM1(qm -> qm.consumeMessagesByIds("APP.DUMP", qm.getMessageIds("APP.DUMP", 0)));

        // With no file the error names an empty file, hence the double space, and nothing is put.
        HttpResponse<String> none = admin.postMultipart("/processBrowserRestore.do", Map.of("queue_id", "" + queueId, "messagesPerTransaction", "1"), Map.of());
        assertTrue(none.body().contains("Error: File  could not be loaded."), none.body());
        assertEquals(0, messages("APP.DUMP").size());

        // The body is encoded as US-ASCII, so the data compare equal only if the dump carries the
        // accented letter in ASCII form.
        admin.postMultipart("/processBrowserRestore.do", Map.of("queue_id", "" + queueId, "messagesPerTransaction", "1"),
                Map.of("backupFilename", Map.entry("queue_dump_APP.DUMP.xml", dump.body().getBytes(StandardCharsets.US_ASCII))));
        List<MqMessage> after = messages("APP.DUMP");
        assertEquals(2, after.size());
        // Order, data and correlation id must all survive the dump and restore.
        for (int i = 0; i < 2; i++) {
            assertEquals(before.get(i).getData(), after.get(i).getData());
            assertEquals(before.get(i).getMessageHeader().getCorrelationId(), after.get(i).getMessageHeader().getCorrelationId());
            assertEquals("MQSTR", after.get(i).getMessageHeader().getMessageFormat());
        }
    }

    @Test
    void selectedMessagesAreSavedToATextFileOrPurged() throws Exception {
        long queueId = queue("APP.SELECT");
        put("APP.SELECT", "one", "two", "three");
        List<MqMessage> all = messages("APP.SELECT");
        // The first and third messages are selected, leaving "two" out.
        String selected = all.get(0).getId() + "," + all.get(2).getId();
        Map<String, String> range = Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId, "message_ids", selected);

        HttpResponse<String> saved = admin.post("/processBrowserResults.do", with(range, "operation", "save"));
        assertEquals("attachment; filename=\"messages.txt\"", saved.headers().firstValue("content-disposition").orElse("").trim());
        assertTrue(saved.body().contains("Message ID:       " + all.get(0).getId()), saved.body());
        assertTrue(saved.body().contains("Data:\none\n") && saved.body().contains("Data:\nthree\n"), saved.body());
        // The message left out must not appear anywhere in the saved file.
        assertFalse(saved.body().contains("two"), saved.body());

        // Purging removes the selected messages and redraws the browser with what remains.
        HttpResponse<String> purged = admin.post("/processBrowserPurge.do", range);
        assertTrue(purged.body().contains("<h2>Messages on APP.SELECT</h2>"), purged.body());
        assertTrue(purged.body().contains("<td>two</td>"), purged.body());
        assertFalse(purged.body().contains("<td>one</td>") || purged.body().contains("<td>three</td>"), purged.body());
        assertEquals(List.of("two"), messages("APP.SELECT").stream().map(MqMessage::getData).toList());
    }

    @Test
    void refusalsOfTheQueueManagerAndQueuesOfAnotherCompanyAreReported() throws Exception {
        long queueId = queue("APP.INHIBITED");
        // Redefining the queue with the same name sets put-inhibited on it.
        WebApp.onQM1(qm -> {
            IBMMqQueue queue = new IBMMqQueue();
            queue.addAttribute(MqQueueAttributeEnum.Q_NAME, "APP.INHIBITED");
            queue.addAttribute(MqQueueAttributeEnum.INHIBIT_PUT, MQConstants.MQQA_PUT_INHIBITED);
            qm.setQueue(queue);
        });
        HttpResponse<String> put = admin.postMultipart("/processBrowserPut.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId,
                "target_q_nm", "APP.INHIBITED", "source", "lost", "msg_type", "8", "persistence", "2"), Map.of());
        // The queue manager's reason code is reported by name and number, and nothing reaches the
        // queue.
        assertTrue(put.body().contains("Error: The message could not be put: MQRC_PUT_INHIBITED (2051)"), put.body());
        assertEquals(0, messages("APP.INHIBITED").size());

        // a queue of another company's queue manager (the same QM1) is not read
        queue("APP.THEIRS");
        put("APP.THEIRS", "theirs");
        String messageId = messages("APP.THEIRS").get(0).getId();
        // Company 2 gets a queue manager with the same name, host, port and channel, so the queue
        // is reachable on QM1 but belongs to another company.
        WebApp.update("INSERT INTO qmanagers (company_id, qmanager_nm, qmanager_alias, host_nm, port, channel_nm, status) VALUES (?, ?, ?, ?, ?, ?, ?)",
                2, "QM1", "Theirs", "localhost", 1414, "SYSTEM.DEF.SVRCONN", 1);
        WebApp.update("INSERT INTO queues (qmanager_id, queue_nm, queue_tp, status) VALUES (?, ?, ?, ?)",
                id("SELECT qmanager_id FROM qmanagers WHERE qmanager_alias = ?", "Theirs"), "APP.THEIRS", 1, 0);
        // The row just inserted has the highest queue id.
        long theirs = id("SELECT MAX(queue_id) FROM queues");
        // Each operation on the other company's queue id must refuse: no message page, no saved
        // data, no browse rows, no dump file, a purge error and no put.
        String refused = admin.get("/browserMessage.do?message_id=" + messageId + "&queue_id=" + theirs).body();
        assertTrue(refused.contains("Error: Could not load queue message (" + messageId + ")."), refused);
        Map<String, String> theirQueue = Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + theirs, "message_ids", messageId);
        assertFalse(admin.post("/processBrowserResults.do", with(theirQueue, "operation", "save")).body().contains("theirs"));
        assertFalse(admin.post("/processBrowser.do", theirQueue).body().contains("<td>theirs</td>"));
        assertTrue(admin.post("/processBrowserDump.do", theirQueue).headers().firstValue("content-disposition").isEmpty());
        assertTrue(admin.post("/processBrowserPurge.do", theirQueue).body().contains("Error: Could not purge queue messages."));
        admin.postMultipart("/processBrowserPut.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + theirs,
                "target_q_nm", "APP.THEIRS", "source", "ours", "msg_type", "8", "persistence", "2"), Map.of());
        assertEquals(List.of("theirs"), messages("APP.THEIRS").stream().map(MqMessage::getData).toList());

        // a queue manager that cannot be reached: an error, and no file for a dump
        WebApp.update("UPDATE qmanagers SET port = ? WHERE qmanager_id = ?", 1499, qmanagerId);
        String browsed = admin.post("/processBrowser.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId)).body();
        assertTrue(browsed.contains("Error: Could not browse queue"), browsed);
        HttpResponse<String> dump = admin.post("/processBrowserDump.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId));
        assertTrue(dump.headers().firstValue("content-disposition").isEmpty());
        assertTrue(dump.body().contains("<h1>Queue browser</h1>") && dump.body().contains("Error: Could not save queue messages."), dump.body());
        // The message id "1" is never looked up, because the purge fails on connecting.
        String purged = admin.post("/processBrowserPurge.do", Map.of("qmanager_id", "" + qmanagerId, "queue_id", "" + queueId, "message_ids", "1")).body();
        assertTrue(purged.contains("<h1>Queue browser</h1>") && purged.contains("Error: Could not purge queue messages."), purged);
    }

    /**
     * Copies into a LinkedHashMap because the Map.of arguments cannot be changed; later pairs
     * overwrite a field of the same name, and the base fields keep their order ahead of the added
     * ones.
     */
    private static Map<String, String> with(Map<String, String> fields, String... more) {
        Map<String, String> all = new java.util.LinkedHashMap<>(fields);
        for (int i = 0; i < more.length; i += 2) {
            all.put(more[i], more[i + 1]);
        }
        return all;
    }
}
