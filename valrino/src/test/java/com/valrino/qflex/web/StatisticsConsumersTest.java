/*
 * Exercises statistics consumers of three kinds (LOG, LOGSTASH, GRAYLOG) and their mappers through
 * the admin web pages, checking the returned HTML, the stat_consumers and stat_mappers rows, and
 * the live state that RemoteConsumerService reports for company 1. The delivery tests open
 * loopback Listener sockets, create consumers aimed at their ports, add mappers, then call
 * collect(), which runs the collection job around real queue traffic on QM1. They then read what
 * reached the log file under qflex.home or each listener. Each test starts from a clean company,
 * and @AfterEach stops company 1's consumers before dropping the queue manager jobs.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valrino.api.mq.ibm.IBMMqMessage;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.consumer.RemoteConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;

/**
 * Statistics consumers and their mappers, and the forwarding of collected statistics to a log file
 * under qflex.home and to plain TCP/UDP listeners on loopback standing in for Logstash and Graylog.
 */
class StatisticsConsumersTest {

    /**
     * The queue collect() puts to and reads from; every mapper output asserted in the delivery
     * tests names it through ${queueName}.
     */
    private static final String QUEUE = "SYSTEM.DEFAULT.LOCAL.QUEUE";
    /**
     * Relative to the working directory; the file keeps growing across tests, so tests read only
     * what was appended after an offset taken before collecting.
     */
    private static final Path LOG_FILE = Path.of("target", "qflex-home", "logs", "statistics", "stat-output.log");

    /**
     * Admin session of a freshly cleaned company, replaced before each test.
     */
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
    }

    @AfterEach
    void stop() throws Exception {
        // Runs even when a test failed midway, so no started consumer of company 1 is left running
        // into the next test.
        stopConsumers();
        WebApp.dropQmanagerJobs();
    }

    /**
     * Consumers outlive cleanDatabase in the service, and the next test's consumers reuse the same ids. Tests stop them
     * before closing their listeners: a Logstash TCP consumer that lost its listener takes a minute to stop.
     */
    private static void stopConsumers() {
        RemoteConsumerService service = DaoFactory.getRemoteConsumerService();
        // Only company 1's consumers are listed, so the company 2 consumer inserted straight into
        // the table in the last test is not touched here.
        for (RemoteConsumer consumer : service.getRemoteConsumers(1)) {
            service.stopRemoteConsumer(1, consumer.getId());
        }
    }

    /**
     * Binds the values to the statement's placeholders in order, since JDBC indexes start at 1,
     * and returns the first column of the first row as a long; later rows are ignored. For example
     * id("SELECT consumer_id FROM stat_consumers WHERE name = ?", "File") binds "File" to
     * parameter 1.
     */
    private static long id(String sql, Object... values) throws Exception {
        try (Connection c = WebApp.connect(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                // No row gives -1, an id no consumer or mapper has, so a missing row shows up in a
                // failing request or assertion.
                return rs.next() ? rs.getLong(1) : -1;
            }
        }
    }

    /**
     * Looks up by name alone, across companies; the tests give every consumer a distinct name so
     * one row matches.
     */
    private static long consumer(String name) throws Exception {
        return id("SELECT consumer_id FROM stat_consumers WHERE name = ?", name);
    }

    /**
     * Asks the running service, not the database, so it reflects whether the consumer was actually
     * started or stopped; a consumer missing from company 1's list counts as not running.
     */
    private static boolean running(long consumerId) {
        return DaoFactory.getRemoteConsumerService().getRemoteConsumers(1).stream()
                .anyMatch(c -> c.getId() == consumerId && c.isRunning());
    }

    /**
     * The response is ignored, so a refused mapper is caught only by later assertions; enabled is
     * sent as status "1", disabled as "0".
     */
    private void addMapper(long consumerId, String type, String pattern, boolean enabled) throws Exception {
        admin.post("/processNewStatMapper.do", "consumer_id", "" + consumerId, "stat_type", type, "pattern", pattern,
                "status", enabled ? "1" : "0");
    }

    /** Two puts and a get on QM1's queue between two runs of the collection job of a new queue manager. */
    private void collect() throws Exception {
        // Adding QM1 creates the collection policy whose job is built into the name on the next
        // line and run twice.
        admin.addQmanagerQM1("Main");
        String job = "collectionByQMangerJob-1-" + WebApp.count("SELECT collection_policy_id FROM collection_policies");
        // This first run comes before any traffic, so the second run reports only the two puts and
        // the one get made between them.
        WebApp.runJob("collectionGroup", job);
        Thread.sleep(1100); // queue statistics count whole seconds since the last reset
        WebApp.onQM1(qm -> {
            for (String text : List.of("one", "two")) {
                IBMMqMessage message = new IBMMqMessage();
                message.setData(text);
                qm.putMessage(QUEUE, message);
            }
            // Takes one of the two messages, which is what makes the mappers print in=2 out=1
            // while one message stays on the queue.
            qm.consumeMessages(QUEUE, 1);
        });
        WebApp.runJob("collectionGroup", job);
    }

    private static long logFileSize() throws IOException {
        // A missing file counts as size 0, so an offset taken before the first write makes
        // logFileFrom read the whole file.
        return Files.exists(LOG_FILE) ? Files.size(LOG_FILE) : 0;
    }

    /**
     * Throws when the file does not exist, which is why the last assertion of the mapper test
     * checks the size first and relies on && short-circuiting.
     */
    private static String logFileFrom(long offset) throws IOException {
        byte[] all = Files.readAllBytes(LOG_FILE);
        // The offset is a byte count, so the string starts at the first byte written after the
        // offset was taken.
        return new String(all, (int) offset, all.length - (int) offset, StandardCharsets.UTF_8);
    }

    /** A plain listener on loopback in place of Logstash or Graylog: TCP messages end with a newline or a NUL byte. */
    private static final class Listener implements AutoCloseable {
        /**
         * Exactly one of tcp and udp is non-null, chosen by the constructor flag.
         */
        private final ServerSocket tcp;
        private final DatagramSocket udp;
        /**
         * The single client connection, accepted on the first next() call and then reused for
         * every later TCP message.
         */
        private Socket connection;

        Listener(boolean overTcp) throws IOException {
            // Port 0 lets the system pick a free port, which port() reports so the consumer can be
            // pointed at it; backlog 5 is ample for one consumer.
            tcp = overTcp ? new ServerSocket(0, 5, InetAddress.getLoopbackAddress()) : null;
            udp = overTcp ? null : new DatagramSocket(0, InetAddress.getLoopbackAddress());
            if (overTcp) {
                // TCP allows 10 s for the consumer to connect; UDP waits 1 s per datagram, and
                // that timeout is what ends readUntil(null).
                tcp.setSoTimeout(10000);
            } else {
                udp.setSoTimeout(1000);
            }
        }

        String port() {
            return "" + (tcp != null ? tcp.getLocalPort() : udp.getLocalPort());
        }

        /** The next message, or null when none comes in time. */
        private String next() throws IOException {
            try {
                if (udp != null) {
                    // 65536 bytes holds any UDP payload, and each datagram is taken as one whole
                    // message.
                    DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
                    udp.receive(packet);
                    return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                }
                if (connection == null) {
                    connection = tcp.accept();
                    // Once connected, each read waits at most 2 s, so a quiet consumer ends the
                    // reading by timeout rather than blocking.
                    connection.setSoTimeout(2000);
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                // Reads byte by byte up to a newline or NUL terminator, which is not kept in the
                // message.
                for (int b = in.read(); b != '\n' && b != 0; b = in.read()) {
                    if (b < 0) {
                        // End of stream means the consumer closed the connection; any bytes read
                        // so far for this message are dropped.
                        return null;
                    }
                    message.write(b);
                }
                return message.toString(StandardCharsets.UTF_8);
            } catch (SocketTimeoutException e) {
                return null;
            }
        }

        /** The messages received until one contains that text, or until none comes any more (text null). */
        String readUntil(String text) throws IOException {
            // Each message is followed by a newline in the result, so tests can match whole
            // messages such as "udp queue SYSTEM.DEFAULT.LOCAL.QUEUE\n"; nothing received gives
            // "".
            StringBuilder all = new StringBuilder();
            for (String message = next(); message != null; message = next()) {
                all.append(message).append('\n');
                if (text != null && message.contains(text)) {
                    break;
                }
            }
            return all.toString();
        }

        @Override
        public void close() throws IOException {
            // The accepted connection is closed before the server socket that produced it.
            if (connection != null) {
                connection.close();
            }
            if (tcp != null) {
                tcp.close();
            } else {
                udp.close();
            }
        }
    }

    @Test
    void consumersOfTheThreeKindsAreAddedShownChangedAndDeleted() throws Exception {
        // The Graylog form also offers the compression and TCPTLS options and links to the
        // Logstash form.
        String form = admin.get("/newGraylogStatConsumer.do").body();
        assertTrue(form.contains("action=\"/processNewGraylogStatConsumer.do\""), form);
        assertTrue(form.contains("<option value=\"GZIP\">GZIP</option>") && form.contains("<option value=\"tcptls\">TCPTLS</option>"), form);
        assertTrue(form.contains("<a href=\"newLogstashStatConsumer.do\">LOGSTASH</a>"), form);

        // Size and history limits end up in the consumer's JSON config, as the count query below
        // checks.
        admin.post("/processNewLogStatConsumer.do", Map.of("name", "File", "status", "1", "maxFileSizeMb", "5", "maxHistory", "3"));
        // a status other than 1 (started) gives a stopped consumer
        admin.post("/processNewLogstashStatConsumer.do", Map.of("name", "Stash", "status", "2", "host", "127.0.0.1",
                "port", "4999", "appenderType", "tcp"));
        // Each create request answers with the consumer list, so the last response shows all three
        // consumers.
        String list = admin.post("/processNewGraylogStatConsumer.do", Map.of("name", "Gray", "status", "1", "host", "127.0.0.1",
                "port", "12201", "appenderType", "udp", "compressionMethod", "NONE")).body();
        long file = consumer("File");
        long stash = consumer("Stash");
        long gray = consumer("Gray");
        // Columns are name, kind, an empty cell, stored status and whether the consumer is
        // running.
        assertTrue(list.contains(">File</a></td><td>LOG</td><td></td><td>started</td><td>yes</td>"), list);
        assertTrue(list.contains(">Stash</a></td><td>LOGSTASH</td><td></td><td>stopped</td><td>no</td>"), list);
        assertTrue(list.contains(">Gray</a></td><td>GRAYLOG</td><td></td><td>started</td><td>yes</td>"), list);
        // The LIKE patterns depend on the stored JSON spacing ("key" : value), so a change of JSON
        // formatting breaks these counts.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_consumers WHERE cons_type = 'LOG' AND status = 1"
                + " AND config LIKE '%\"maxFileSizeMb\" : 5,%\"maxHistory\" : 3%'"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_consumers WHERE cons_type = 'GRAYLOG'"
                + " AND config LIKE '%\"compressionMethod\" : \"NONE\"%' AND config LIKE '%\"appenderType\" : \"udp\"%'"));
        // Status 1 at creation starts the consumer at once, while status 2 leaves it stopped.
        assertTrue(running(file) && running(gray) && !running(stash));

        String view = admin.get("/statisticConsumer.do?consumer_id=" + stash).body();
        assertTrue(view.contains("<tr><th>host</th><td>127.0.0.1</td></tr>") && view.contains("<tr><th>port</th><td>4999</td></tr>"), view);
        String edit = admin.get("/updateLogstashStatConsumer.do?consumer_id=" + stash).body();
        assertTrue(edit.contains("name=\"port\" value=\"4999\"") && edit.contains("<option value=\"tcp\" selected>"), edit);
        // Updating with status 1 starts the stopped consumer, now aimed at port 5000.
        list = admin.post("/processUpdateLogstashStatConsumer.do", Map.of("consumer_id", "" + stash, "name", "Stash", "status", "1",
                "host", "127.0.0.1", "port", "5000", "appenderType", "tcp")).body();
        assertTrue(list.contains(">Stash</a></td><td>LOGSTASH</td><td></td><td>started</td><td>yes</td>"), list);
        // Only Stash's config has port 5000; Gray's 12201 does not match the pattern.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_consumers WHERE status = 1 AND config LIKE '%\"port\" : 5000%'"));
        assertTrue(running(stash));

        // Deleting is a GET request and also stops the running consumer, as running(gray) turning
        // false shows.
        list = admin.get("/processDeleteStatConsumer.do?consumer_id=" + gray).body();
        assertFalse(list.contains(">Gray</a>"), list);
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM stat_consumers"));
        assertFalse(running(gray));
    }

    @Test
    void mappersAreAddedChangedAndDeletedAndKeepTheirType() throws Exception {
        // Posted without a status, so this consumer is never started.
        admin.post("/processNewLogStatConsumer.do", Map.of("name", "File"));
        long file = consumer("File");
        String form = admin.get("/createStatMapper.do?consumer_id=" + file).body();
        assertTrue(form.contains("<option value=\"queue\" selected>Queue</option>"), form);
        assertTrue(form.contains(">queue=${queueName} qmanager=${qmanagerName} messagesIn=${messagesIn?c} messagesOut=${messagesOut?c}"
                + " highDepth=${highDepth?c}</textarea>"), form);

        addMapper(file, "queue", "q=${queueName}", true);
        addMapper(file, "channel", "c=${channelName}", true);
        String list = admin.get("/displayStatisticMappers.do?consumer_id=" + file).body();
        assertTrue(list.contains("<tr><td>queue</td><td>enabled</td>") && list.contains("<tr><td>channel</td><td>enabled</td>"), list);
        // Looking a mapper up by type alone works because each type has exactly one mapper at this
        // point.
        long queue = id("SELECT mapper_id FROM stat_mappers WHERE stat_type = 'queue'");
        long channel = id("SELECT mapper_id FROM stat_mappers WHERE stat_type = 'channel'");

        String edit = admin.get("/updateStatMapper.do?mapper_id=" + channel).body();
        assertTrue(edit.contains("<tr><th>Statistics</th><td>Channel</td></tr>") && edit.contains(">c=${channelName}</textarea>"), edit);
        // The update sends stat_type queue and no status; the row afterwards keeps type channel
        // and has status 0, so the type cannot be changed and a missing status disables the
        // mapper.
        admin.post("/processUpdateStatMapper.do", "mapper_id", "" + channel, "consumer_id", "" + file, "stat_type", "queue",
                "pattern", "ch=${channelName}");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_mappers WHERE mapper_id = " + channel
                + " AND stat_type = 'channel' AND pattern = 'ch=${channelName}' AND status = 0"));
        // With the queue mapper enabled and the channel mapper now disabled, the consumer list
        // shows 1 enabled of 2.
        assertTrue(admin.get("/displayStatisticConsumers.do").body().contains("\">1 of 2</a>"));

        list = admin.get("/processDeleteStatMapper.do?mapper_id=" + queue).body();
        assertFalse(list.contains("<td>queue</td>"), list);
        assertTrue(list.contains("<tr><td>channel</td><td>disabled</td>"), list);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_mappers"));

        // a mapper for a consumer that is gone is refused
        String page = admin.post("/processNewStatMapper.do", "consumer_id", "" + (file + 1), "stat_type", "queue", "pattern", "x").body();
        assertTrue(page.contains("Error: Could not create statistics mapper."), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_mappers"));
    }

    @Test
    void collectedQueueStatisticsGoToTheLogFileLogstashAndGraylog() throws Exception {
        // Logstash is reached over TCP and Graylog over UDP here, the other way round from the
        // next test.
        try (Listener logstash = new Listener(true); Listener graylog = new Listener(false)) {
            admin.post("/processNewLogStatConsumer.do", Map.of("name", "File", "status", "1"));
            admin.post("/processNewLogstashStatConsumer.do", Map.of("name", "Stash", "status", "1", "host", "127.0.0.1",
                    "port", logstash.port(), "appenderType", "tcp"));
            admin.post("/processNewGraylogStatConsumer.do", Map.of("name", "Gray", "status", "1", "host", "127.0.0.1",
                    "port", graylog.port(), "appenderType", "udp", "compressionMethod", "NONE"));
            for (String name : List.of("File", "Stash", "Gray")) {
                // Each pattern starts with its consumer's name so every output can be traced, e.g.
                // "File SYSTEM.DEFAULT.LOCAL.QUEUE in=2 out=1".
                addMapper(consumer(name), "queue", name + " ${queueName} in=${messagesIn?c} out=${messagesOut?c}", true);
            }
            // Taken before collecting so only this test's lines are searched.
            long offset = logFileSize();
            collect();

            assertTrue(logFileFrom(offset).contains("File " + QUEUE + " in=2 out=1\n"), logFileFrom(offset));
            String json = logstash.readUntil("Stash " + QUEUE);
            // Logstash receives JSON with the mapper output under "message"; Graylog receives GELF
            // with it under "short_message".
            assertTrue(json.contains("\"message\":\"Stash " + QUEUE + " in=2 out=1\""), json);
            String gelf = graylog.readUntil("Gray " + QUEUE);
            assertTrue(gelf.contains("\"short_message\":\"Gray " + QUEUE + " in=2 out=1\""), gelf);
            stopConsumers();
        }
    }

    @Test
    void onlyEnabledMappersOfStartedConsumersSendAndAFaultyPatternSendsNothing() throws Exception {
        try (Listener logstash = new Listener(false); Listener graylog = new Listener(true)) {
            // The consumer-level pattern wraps each mapper output, so the queue mapper's text
            // arrives as "udp queue SYSTEM.DEFAULT.LOCAL.QUEUE".
            admin.post("/processNewLogstashStatConsumer.do", Map.of("name", "Stash", "status", "1", "host", "127.0.0.1",
                    "port", logstash.port(), "appenderType", "udp", "pattern", "udp %msg"));
            admin.post("/processNewGraylogStatConsumer.do", Map.of("name", "Gray", "status", "1", "host", "127.0.0.1",
                    "port", graylog.port(), "appenderType", "tcp", "poolSize", "1"));
            admin.post("/processNewLogStatConsumer.do", Map.of("name", "File"));
            addMapper(consumer("Stash"), "queue", "queue ${queueName}", true);
            // Disabled, so no "channel" message may reach the UDP listener.
            addMapper(consumer("Stash"), "channel", "channel ${channelName}", false);
            // The unclosed ${queueName makes this pattern faulty; no queue message reaches
            // Graylog, while the same consumer's channel mapper still sends "channel
            // SYSTEM.DEF.SVRCONN".
            addMapper(consumer("Gray"), "queue", "queue ${queueName", true);
            addMapper(consumer("Gray"), "channel", "channel ${channelName}", true);
            // File was created without a status and so never started; its enabled mapper must
            // write nothing to the log file.
            addMapper(consumer("File"), "queue", "stopped ${queueName}", true);
            long offset = logFileSize();
            collect();

            // With null, reading goes on until a 1 s UDP timeout, collecting everything the
            // consumer sent.
            String udp = logstash.readUntil(null);
            assertTrue(udp.contains("udp queue " + QUEUE + "\n"), udp);
            assertFalse(udp.contains("channel "), udp);
            String tcp = graylog.readUntil(null);
            assertTrue(tcp.contains("\"short_message\":\"channel SYSTEM.DEF.SVRCONN\""), tcp);
            assertFalse(tcp.contains("queue "), tcp);
            // logFileFrom runs only when the file grew, so a file that was never created is not
            // read.
            assertFalse(logFileSize() > offset && logFileFrom(offset).contains("stopped "));
            stopConsumers();
        }
    }

    @Test
    void aStartedConsumerRunsWithItsChangedSettingsAndAStoppedOneSendsNoMore() throws Exception {
        try (Listener first = new Listener(false); Listener second = new Listener(false)) {
            admin.post("/processNewLogstashStatConsumer.do", Map.of("name", "Stash", "status", "1", "host", "127.0.0.1",
                    "port", first.port(), "appenderType", "udp"));
            long stash = consumer("Stash");
            addMapper(stash, "queue", "queue ${queueName}", true);
            // Changing the port of a started consumer makes it send to the new listener before any
            // collection runs.
            admin.post("/processUpdateLogstashStatConsumer.do", Map.of("consumer_id", "" + stash, "name", "Stash", "status", "1",
                    "host", "127.0.0.1", "port", second.port(), "appenderType", "udp"));
            collect();
            assertTrue(second.readUntil(null).contains("queue " + QUEUE));
            // The old port got nothing at all, so readUntil returns an empty string.
            assertEquals("", first.readUntil(null));

            // Posted without a status, which stops the consumer, as the list below shows.
            String list = admin.post("/processUpdateLogstashStatConsumer.do", Map.of("consumer_id", "" + stash, "name", "Stash",
                    "host", "127.0.0.1", "port", second.port(), "appenderType", "udp")).body();
            assertTrue(list.contains(">Stash</a></td><td>LOGSTASH</td><td></td><td>stopped</td><td>no</td>"), list);
            // QM1 and its policy already exist, so only the collection job runs again; the stopped
            // consumer must send nothing.
            WebApp.runJob("collectionGroup", "collectionByQMangerJob-1-" + WebApp.count("SELECT collection_policy_id FROM collection_policies"));
            assertEquals("", second.readUntil(null));
        }
    }

    @Test
    void aConsumerKeepsItsKindAndNothingOfAnotherCompanyIsReachable() throws Exception {
        admin.post("/processNewLogStatConsumer.do", Map.of("name", "File", "maxHistory", "3"));
        long file = consumer("File");
        // The Logstash update page is used on a LOG consumer and is refused; the kind and config
        // stay as created, with no host.
        String page = admin.post("/processUpdateLogstashStatConsumer.do", Map.of("consumer_id", "" + file, "name", "File",
                "host", "127.0.0.1")).body();
        assertTrue(page.contains("Error: Could not update statistics consumer."), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_consumers WHERE cons_type = 'LOG' AND config NOT LIKE '%host%'"));

        // A second company with its own consumer and mapper is written straight into the tables,
        // bypassing the web pages.
        WebApp.update("INSERT INTO companies (company_id, company_nm) VALUES (2, 'Other')");
        WebApp.update("INSERT INTO stat_consumers (company_id, cons_type, name, config, status) VALUES (2, 'LOG', 'Theirs', '{}', 0)");
        long theirs = consumer("Theirs");
        WebApp.update("INSERT INTO stat_mappers (consumer_id, stat_type, pattern, status) VALUES (?, 'queue', 'x', 1)", theirs);
        assertTrue(admin.get("/statisticConsumer.do?consumer_id=" + theirs).body().contains("Error: Could not load statistics consumer."));
        assertTrue(admin.get("/updateLogStatConsumer.do?consumer_id=" + theirs).body().contains("Error: Could not load statistics consumer."));
        assertTrue(admin.get("/displayStatisticMappers.do?consumer_id=" + theirs).body().contains("Error: Could not list statistics mappers."));
        // The only mapper at this point is the one of company 2.
        long mapper = id("SELECT mapper_id FROM stat_mappers");
        assertTrue(admin.get("/updateStatMapper.do?mapper_id=" + mapper).body().contains("Error: Could not load statistics mapper."));
        // These three requests target the other company's consumer and mapper; their responses are
        // ignored, and the counts below show none of them created, changed or deleted anything.
        admin.post("/processNewStatMapper.do", "consumer_id", "" + theirs, "stat_type", "channel", "pattern", "y");
        admin.post("/processUpdateStatMapper.do", "mapper_id", "" + mapper, "consumer_id", "" + file, "pattern", "mine");
        admin.get("/processDeleteStatMapper.do?mapper_id=" + mapper);
        // Deleting another company's consumer is refused and both consumers remain.
        page = admin.get("/processDeleteStatConsumer.do?consumer_id=" + theirs).body();
        assertTrue(page.contains("Error: Could not delete statistics consumer."), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_mappers"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM stat_mappers WHERE pattern = 'x' AND consumer_id = " + theirs));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM stat_consumers"));
    }
}
