/*
 * End-to-end tests of alert evaluation. Each test creates queues on QM1 through WebApp.onQM1, adds
 * recovery actions and monitors through the web forms, and runs a monitor's scheduled job by hand.
 * It then checks the stored alerts, the mails GreenMail caught, the SNMP traps a UDP listener
 * collected and the commands an embedded Apache SSHD server recorded. That server's virtual file
 * system holds the queue manager host's error files. The servers start once for the class. Before
 * each test the company is rebuilt, the SMTP and SNMP properties are pointed at the servers, and
 * all captured output is cleared. quiet() runs before and after each test, so no job left running
 * touches another test's data.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.business.commands.alerts.recovery.IRecoveryAction;
import com.valrino.qflex.business.commands.alerts.triggers.ChannelIsIndoubtTrigger;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.service.ServiceLocator;
import com.valrino.qflex.statistics.data.Alert;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.quartz.Scheduler;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.valrino.api.mq.ibm.IBMMqChannel;
import org.valrino.api.mq.ibm.IBMMqMessage;
import org.valrino.api.mq.ibm.IBMMqQueue;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

import jakarta.mail.internet.MimeMessage;

/**
 * The alert job on the stand-in QM1, with its host's files and commands on an SSH server, mail on GreenMail and
 * traps on an SNMP receiver; and the RSS feed of the alerts.
 */
class AlertJobTest {

    /**
     * GreenMail listens on a free port; start() writes that port into the SMTP server property, so
     * alert mails arrive here.
     */
    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.createCopy("127.0.0.1").dynamicPort());

    /**
     * Shared by all tests, started in startHosts and stopped in stopHosts.
     */
    private static SshServer sshd;
    private static Path hostRoot;
    /**
     * SSH_COMMANDS and TRAPS are filled on server threads while the test thread reads them, hence
     * the concurrent collections.
     */
    private static final List<String> SSH_COMMANDS = new CopyOnWriteArrayList<>();
    private static Snmp snmp;
    private static final BlockingQueue<PDU> TRAPS = new LinkedBlockingQueue<>();

    /**
     * admin is a logged-in session of a fresh company; qmanagerId and monthly hold the ids start()
     * creates for each test.
     */
    private WebApp admin;
    private long qmanagerId;
    private long monthly;

    /** A recovery action class: records the alerts it was run for. */
    public static class Recorder implements IRecoveryAction {
        /**
         * Static, so the instance the job creates from the class name reports to the test;
         * copy-on-write because it is written from job threads.
         */
        static final List<String> ALERTS = new CopyOnWriteArrayList<>();

        @Override
        public void recover(Alert alert, RecoveryAction recoveryAction) {
            ALERTS.add(alert.getAlert_nm());
        }
    }

    @BeforeAll
    static void startHosts() throws Exception {
        hostRoot = Files.createTempDirectory("mqhost");
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 lets the system choose; start() reads the chosen port back with getPort.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(hostRoot.resolve("hostkey.ser")));
        // Only mqm with mqm-pw may log in. The FDC test sets another host password to show that a
        // refused login gives no alert.
        sshd.setPasswordAuthenticator((user, password, session) -> "mqm".equals(user) && "mqm-pw".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // SFTP paths are rooted at hostRoot/fs, so the host's /var/mqm is hostRoot/fs/var/mqm on
        // disk.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(hostRoot.resolve("fs")));
        // Each exec request is only recorded and ends with exit code 0, so an SSH recovery action
        // is checked by the command text it sent.
        sshd.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null) {
            @Override
            public void run() {
                SSH_COMMANDS.add(getCommand());
                onExit(0);
            }
        });
        // The two error folders the queue manager checks read: the host-wide one and QM1's own.
        Files.createDirectories(hostRoot.resolve("fs/var/mqm/errors"));
        Files.createDirectories(hostRoot.resolve("fs/var/mqm/qmgrs/QM1/errors"));
        sshd.start();

        // UDP port 0 again picks a free port, which start() reads from the transport mapping.
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        snmp = new Snmp(transport);
        snmp.addCommandResponder(new CommandResponder() {
            @Override
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                TRAPS.add(event.getPDU());
            }
        });
        // Without listen no PDU reaches the responder.
        snmp.listen();
    }

    @AfterAll
    static void stopHosts() throws Exception {
        sshd.stop();
        snmp.close();
    }

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        // The queue manager's SSH settings point at the embedded server. The data root /var/mqm is
        // resolved inside its virtual file system.
        qmanagerId = admin.addQmanagerQM1("Main", "ssh_port", "" + sshd.getPort(), "host_user", "mqm", "host_pwd", "mqm-pw",
                "host_data_root", "/var/mqm");
        // Jobs are stopped before monitors are deleted, so no job writes for a monitor that is
        // gone. After the delete, MAX(monitor_id) and single-row lookups refer to this test's
        // monitors only.
        quiet();
        WebApp.update("DELETE FROM monitors");
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.15'", "127.0.0.1:" + MAIL.getSmtp().getPort());
        // The SNMP port property gets the port the listener actually bound, read from its first
        // transport mapping.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.2'",
                "" + ((UdpAddress) snmp.getMessageDispatcher().getTransportMappings().iterator().next().getListenAddress()).getPort());
        ServiceLocator.getSnmpService().setIsConfigUpdated(true);
        // The Quartz fields give minute 0, hour 3, day of month 1 and any day of week, so the
        // policy fires at 03:00 on the first of a month and is in practice only run through
        // evaluate.
        WebApp.update("INSERT INTO polling_policies (company_id, polling_policy_nm, minutes, hours, days_of_week, days_of_month) VALUES (1, 'Monthly', '0', '3', '?', '1')");
        monthly = WebApp.count("SELECT polling_policy_id FROM polling_policies");
        // Alerts of company 1 and everything captured by an earlier test are cleared, so counts
        // start at zero.
        DaoFactory.getAlertService().deleteAll(1);
        MAIL.purgeEmailFromAllMailboxes();
        TRAPS.clear();
        SSH_COMMANDS.clear();
        Recorder.ALERTS.clear();
    }

    @AfterEach
    void stop() throws Exception {
        quiet();
    }

    /** Drops the jobs of the queue managers and waits until none of them runs any more. */
    static void quiet() throws Exception {
        // After the jobs are dropped, the loop polls at most 300 times, 100 ms apart. It returns
        // once no job of the four groups runs, or after 30 seconds without failing.
        WebApp.dropQmanagerJobs();
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        List<String> groups = List.of("collectionGroup", "alertsGroup", "qmanagerCheckerGroup", "refreshQueuesChannelsGroup");
        for (int i = 0; i < 300 && scheduler.getCurrentlyExecutingJobs().stream()
                .anyMatch(c -> groups.contains(c.getJobDetail().getKey().getGroup())); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Adds a monitor through the new-monitor form, checked on the monthly polling policy only (so it runs when a test
     * runs its cron job), sending e-mail, SNMP trap and RSS alerts; the fields given as name, value pairs come first.
     */
    long addMonitor(String... fields) throws Exception {
        // Caller fields come first and the defaults are appended. Repeated names such as
        // alert_type_ids (3, 4 and 5) go in as several values.
        List<String> form = new ArrayList<>(Arrays.asList(fields));
        form.addAll(List.of("company_id", "1", "qmanager_id", "" + qmanagerId, "criticality_type_id", "2", "polling_interval", "5",
                "occurrence_interval", "1", "status", "1", "polling_policy_ids", "" + monthly, "alert_type_ids", "3", "alert_type_ids", "4",
                "alert_type_ids", "5", "email_list", "ops@example.com"));
        // The default message text is added only when no element equals "message_text", so a
        // caller's own text is kept.
        if (!form.contains("message_text")) {
            form.addAll(List.of("message_text", "$monitor_nm"));
        }
        admin.post("/processNewMonitor.do", form.toArray(new String[0]));
        // The newest monitor is taken. A form naming several objects creates one monitor each,
        // which is why the broker test looks its monitors up by name.
        return WebApp.count("SELECT MAX(monitor_id) FROM monitors");
    }

    /** Runs the cron alert job of the monitor now and waits until it has run. */
    static void evaluate(long monitorId) throws Exception {
        // The cron job's name is built from the monitor's link to its polling policy, not from the
        // monitor id.
        long link = WebApp.count("SELECT monitors_polling_policies_id FROM monitors_polling_policies WHERE monitor_id = " + monitorId);
        WebApp.runJob("alertsGroup", "alertsCronJobDetail-1-" + link);
    }

    static List<Alert> alerts(long monitorId) {
        // Searches from time 0 to one minute ahead, so alerts just stored by a job are inside the
        // range.
        return DaoFactory.getAlertService().find(1, new long[] {monitorId}, 0, System.currentTimeMillis() + 60000);
    }

    static MimeMessage[] mails(String subject) {
        return WebApp.mails(MAIL, subject);
    }

    static long queue(String name) throws Exception {
        return MonitorsTest.id("SELECT queue_id FROM queues WHERE queue_nm = ?", name);
    }

    /** Creates the queue on QM1 with that many messages and has the inventory refresh add it. */
    static long queueWith(String name, int messages) throws Exception {
        // The queue is defined on QM1 and filled with messages "message 0" up to "message n-1";
        // zero messages leaves it empty.
        WebApp.onQM1(qm -> {
            IBMMqQueue queue = new IBMMqQueue();
            queue.addAttribute(MqQueueAttributeEnum.Q_NAME, name);
            qm.setQueue(queue);
            for (int i = 0; i < messages; i++) {
                IBMMqMessage message = new IBMMqMessage();
                message.setData("message " + i);
                qm.putMessage(name, message);
            }
        });
        // The inventory refresh is what puts the new queue into the queues table. quiet waits for
        // it to finish before the id is looked up.
        WebApp.loadCompanyJobs("refreshQueuesChannelsSchedulerService", "refreshQueuesChannelsGroup");
        quiet();
        return queue(name);
    }

    long recoveryAction(String... fields) throws Exception {
        // company_id goes first, then the caller's fields, before posting the new-recovery-action
        // form.
        List<String> form = new ArrayList<>(List.of("company_id", "1"));
        form.addAll(Arrays.asList(fields));
        admin.post("/processNewRecoveryAction.do", form.toArray(new String[0]));
        return WebApp.count("SELECT MAX(recovery_action_id) FROM recovery_actions");
    }

    @Test
    void aQueueDeeperThanItsThresholdRaisesAnAlertThatIsSentRecoveredFromAndResolved() throws Exception {
        // Six messages against a threshold of 5 trigger the condition.
        long queue = queueWith("APP.DEPTH", 6);
        Path scriptOutput = hostRoot.resolve("script.out");
        // Type 1 sends "strmqm $qm_nm" over SSH, where it is only recorded.
        long ssh = recoveryAction("action_nm", "Restart", "recovery_action_type_id", "1", "command", "strmqm", "command_args", "$qm_nm");
        long java = recoveryAction("action_nm", "Record", "recovery_action_type_id", "2", "java_class", Recorder.class.getName());
        // The script writes to hostRoot/script.out, outside the SSH file tree. Finding "APP.DEPTH"
        // in that file shows the script ran on this machine with $q_nm replaced.
        long script = recoveryAction("action_nm", "Note", "recovery_action_type_id", "3", "command", "echo", "command_args", "$q_nm > " + scriptOutput);
        long monitor = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "5", "monitor_object_ids", "" + queue,
                "message_text", "$q_nm holds $q_depth messages", "recovery_action_ids", "" + ssh, "recovery_action_ids", "" + java,
                "recovery_action_ids", "" + script);
        // The alert name is the queue name, the queue manager's alias, and the condition with its
        // parameter after an underscore.
        String name = "APP.DEPTH::Main::Queue depth greater than_5";

        evaluate(monitor);
        Alert alert = alerts(monitor).get(0);
        assertEquals(name, alert.getAlert_nm());
        // $q_nm and $q_depth are replaced with the queue name and its depth of 6.
        assertEquals("APP.DEPTH holds 6 messages", alert.getAlert_text());
        assertEquals(5, alert.getAlert_status_type_id());
        assertEquals(2, mails(name).length, "to the monitor's list and the SMTP settings' recipient");
        assertEquals("APP.DEPTH holds 6 messages", GreenMailUtil.getBody(mails(name)[0]).trim());
        // Waits up to 10 seconds for the trap rather than failing at once.
        PDU trap = TRAPS.poll(10, TimeUnit.SECONDS);
        assertNotNull(trap);
        assertTrue(trap.toString().contains("APP.DEPTH holds 6 messages") && trap.toString().contains("Problem") && trap.toString().contains("Queue"), trap.toString());
        // Only the SSH action reaches the server, with $qm_nm replaced by QM1.
        assertEquals(List.of("strmqm QM1"), SSH_COMMANDS);
        assertEquals(List.of(name), Recorder.ALERTS);
        assertEquals("APP.DEPTH", Files.readString(scriptOutput).trim());

        // With all six messages consumed the depth is 0, not above 5, so the next run resolves the
        // alert.
        WebApp.onQM1(qm -> qm.consumeMessages("APP.DEPTH", 6));
        evaluate(monitor);
        alert = alerts(monitor).get(0);
        // The same alert row now has status type 15 and the "resolved" name, and its mail goes to
        // the same two recipients.
        assertEquals(15, alert.getAlert_status_type_id());
        assertEquals("Monitor (" + name + ") resolved.", alert.getAlert_nm());
        assertEquals(2, mails("Monitor (" + name + ") resolved.").length);
        assertEquals(1, SSH_COMMANDS.size(), "recovery actions run only while the alert is open");
    }

    @Test
    void anAlertIsSentAsAVersion1TrapWhenTheSnmpSettingsSayVersion1() throws Exception {
        // The properties form names the property by its id, 9, and sends its value as a field of
        // that name. The assertion below shows "0" makes the traps version 1.
        admin.post("/processUpdateProperties.do", "property_type", "1", "qflex_property_id", "9", "9", "0");
        evaluate(addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "0",
                "monitor_object_ids", "" + queueWith("APP.V1", 1)));
        PDU trap = TRAPS.poll(10, TimeUnit.SECONDS);
        assertNotNull(trap);
        assertEquals(PDU.V1TRAP, trap.getType());
    }

    @Test
    void theRssFeedHoldsTheAlertsOfTheMonitorsWithTheRssAlertType() throws Exception {
        // Two messages exceed both thresholds, 0 and 1, so both monitors alert.
        long queue = queueWith("APP.RSS", 2);
        long rss = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "0", "monitor_object_ids", "" + queue);
        long mail = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "1", "monitor_object_ids", "" + queue);
        // The second monitor keeps only alert type 3. Its alert is still stored, as asserted
        // below, but it is left out of the feed of type 5.
        WebApp.update("DELETE FROM monitors_alert_types WHERE monitor_id = ? AND alert_type_id <> 3", mail);
        evaluate(rss);
        evaluate(mail);
        assertEquals(1, alerts(mail).size());

        String feed = admin.get("/rss.do?alert_type_id=5").body();
        assertTrue(feed.contains("<title>APP.RSS::Main::Queue depth greater than_0</title>") && feed.contains("<category>Problems</category>")
                && !feed.contains("greater than_1"), feed);
        // An alert type with no alerts still yields the channel title, with no item.
        String empty = admin.get("/rss.do?alert_type_id=99").body();
        assertTrue(empty.contains("<title>QFLEX RSS Feed</title>") && !empty.contains("<item>"), empty);
    }

    @Test
    void aQueueManagerThatCannotBeReachedIsAlertedAtOnceAndRecoversAsInfo() throws Exception {
        // No queue manager answers on port 1499, so connecting fails; the reason code in the alert
        // text comes from that failure.
        WebApp.update("UPDATE qmanagers SET port = 1499");
        // This monitor has no polling policy, so it runs on its interval job instead of a cron
        // job.
        admin.post("/processNewMonitor.do", "company_id", "1", "qmanager_id", "" + qmanagerId, "monitor_type_id", "2", "trig_condition_type_id", "10",
                "monitor_object_ids", "" + qmanagerId, "criticality_type_id", "1", "polling_interval", "5", "occurrence_interval", "1", "status", "1",
                "alert_type_ids", "3", "email_list", "ops@example.com", "message_text", "$qm_nm is down ($mq_reason_code)");
        long monitor = WebApp.count("SELECT monitor_id FROM monitors");
        // Polls for up to 10 seconds for the first alert.
        for (int i = 0; i < 100 && alerts(monitor).isEmpty(); i++) {
            Thread.sleep(100); // the interval job runs once as soon as it is scheduled
        }
        Alert alert = alerts(monitor).get(0);
        assertEquals("QM1 is down (2538)", alert.getAlert_text());
        assertEquals(1, alert.getCriticality_type_id());

        WebApp.update("UPDATE qmanagers SET port = 1414");
        // The interval job is named by the monitor id, unlike the cron job name used by evaluate.
        WebApp.runJob("alertsGroup", "alertsJobDetail-1-" + monitor);
        alert = alerts(monitor).get(0);
        assertEquals("Main::Queue manager not available recovered.", alert.getAlert_nm());
        // Recovery turns the criticality from 1 into 4 and resolves the alert under a "recovered"
        // name.
        assertEquals(4, alert.getCriticality_type_id());
        assertEquals(15, alert.getAlert_status_type_id());
    }

    @Test
    void aMessageStillOnTheQueueAtTheNextCheckIsStale() throws Exception {
        long monitor = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "37", "trig_condition_param", "10",
                "monitor_object_ids", "" + queueWith("APP.STALE", 1));
        // The first run only records the message on the queue; because the message is still there,
        // the second run alerts.
        evaluate(monitor);
        assertTrue(alerts(monitor).isEmpty(), "the first check only notes the messages");
        evaluate(monitor);
        assertEquals("APP.STALE::Main::Stale messages_10", alerts(monitor).get(0).getAlert_nm());
    }

    @Test
    void aMonitorWhoseRecoveryStopsItIsStoppedAndItsJobDropped() throws Exception {
        long monitor = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "5",
                "monitor_object_ids", "" + queueWith("APP.STOP", 6), "recovery_action_ids", "1"); // the built-in stop action
        String page = admin.get("/monitor.do?monitor_id=" + monitor).body();
        assertTrue(page.contains("<option value=\"1\" selected>Stop monitor</option>"), page);
        // The link is read before evaluation, since the dropped job's name is built from it.
        long link = WebApp.count("SELECT monitors_polling_policies_id FROM monitors_polling_policies WHERE monitor_id = " + monitor);
        evaluate(monitor);
        assertEquals(1, alerts(monitor).size());
        // Running the stop action turns the monitor's status to 0 and removes its cron job.
        assertEquals(0, WebApp.count("SELECT status FROM monitors WHERE monitor_id = " + monitor));
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        assertTrue(!scheduler.checkExists(new org.quartz.JobKey("alertsCronJobDetail-1-" + link, "alertsGroup")));
    }

    @Test
    void errorLogCodesAndNewFdcFilesAreReadFromTheHostOverSsh() throws Exception {
        // An AMQERR01.LOG in QM1's own error folder with one AMQ9999E entry, stamped with the
        // current instant.
        Files.writeString(hostRoot.resolve("fs/var/mqm/qmgrs/QM1/errors/AMQERR01.LOG"), String.join("\n",
                "01/01/2020 10:00:00 AM - Process(1.1) User(mqm) Program(amqrmppa)", "Time(" + java.time.Instant.now() + ")",
                "AMQ9999E: Channel 'TO.QM2' to host 'remote' ended abnormally.", "", "EXPLANATION:", "The channel program ended abnormally.",
                "----- amqrmrsa.c : 938 -----", ""));
        // An FDC file in the host-wide error folder whose header names QM1 and a probe id; the
        // alert text reads both.
        Files.writeString(hostRoot.resolve("fs/var/mqm/errors/AMQ4711.0.FDC"), String.join("\n",
                "+-----------------------------------------------------------------------------+", "| IBM MQ First Failure Symptom Report |",
                "| QueueManager      :- QM1                                                     |",
                "| Probe Id          :- XC130003                                                |",
                "+-----------------------------------------------------------------------------+", "MQM Function Stack", ""));
        // Parameter 9999 matches the entry's AMQ9999E code. The alert text "AMQ9999: ..." shows
        // errorCode comes without the severity letter.
        long code = addMonitor("monitor_type_id", "2", "trig_condition_type_id", "64", "trig_condition_param", "9999", "monitor_object_ids",
                "" + qmanagerId, "message_text", "${AMQ_RECORD.errorCode}: ${AMQ_RECORD.message}");
        // 9998 matches no entry, so this monitor stays quiet.
        long otherCode = addMonitor("monitor_type_id", "2", "trig_condition_type_id", "64", "trig_condition_param", "9998", "monitor_object_ids", "" + qmanagerId);
        // The template lists NEW_FDC_FILES, with each file's name and its header's Probe Id.
        long fdc = addMonitor("monitor_type_id", "2", "trig_condition_type_id", "63", "monitor_object_ids", "" + qmanagerId,
                "message_text", "$qm_nm: <#list NEW_FDC_FILES as f>${f.fileName} (${f.header['Probe Id']})</#list>");

        WebApp.update("UPDATE qmanagers SET host_pwd = ?", "wrong");
        evaluate(fdc);
        // The FDC still alerts later, so a refused login leaves the file counted as new.
        assertTrue(alerts(fdc).isEmpty(), "a host that refuses the login gives no alert");
        WebApp.update("UPDATE qmanagers SET host_pwd = ?", "mqm-pw");
        for (long monitor : new long[] {code, otherCode, fdc}) {
            evaluate(monitor);
        }
        assertEquals("AMQ9999: Channel 'TO.QM2' to host 'remote' ended abnormally.", alerts(code).get(0).getAlert_text());
        assertTrue(alerts(otherCode).isEmpty());
        assertEquals("QM1: AMQ4711.0.FDC (XC130003)", alerts(fdc).get(0).getAlert_text());
    }

    @Test
    void aBrokerThatCannotBeReachedIsAlerted() throws Exception {
        // Two brokers on ports 4414 and 4499. The assertions show that only the one at 4499 is
        // taken as down.
        WebApp.update("INSERT INTO wmbi_brokers (wmbi_broker_id, company_id, broker_nm, broker_alias, webadmin_host, webadmin_port, status)"
                + " VALUES (1, 1, 'IB9NODE', 'Node', 'localhost', 4414, 1), (2, 1, 'IB9MOVED', 'Moved', 'localhost', 4499, 1)");
        // One form with two objects creates two monitors named "<broker>::Broker down".
        addMonitor("monitor_type_id", "5", "trig_condition_type_id", "70", "monitor_object_ids", "1", "monitor_object_ids", "2");
        long moved = WebApp.count("SELECT monitor_id FROM monitors WHERE monitor_nm = 'IB9MOVED::Broker down'");
        long node = WebApp.count("SELECT monitor_id FROM monitors WHERE monitor_nm = 'IB9NODE::Broker down'");
        evaluate(moved);
        evaluate(node);
        assertEquals("IB9MOVED::Broker down", alerts(moved).get(0).getAlert_text());
        assertTrue(alerts(node).isEmpty());
    }

    @Test
    void theMonitorsOfAQueueManagerAreQuietInsideItsMaintenanceWindow() throws Exception {
        int hour = java.time.LocalTime.now().getHour();
        // Two daily policies at minute 0, one hour back and one hour ahead. (hour + 23) % 24 wraps
        // at midnight: at 00:xx the start is 23 and the end is 1.
        for (String[] policy : new String[][] {{"An hour ago", "" + (hour + 23) % 24}, {"In an hour", "" + (hour + 1) % 24}}) {
            WebApp.update("INSERT INTO polling_policies (company_id, polling_policy_nm, minutes, hours, days_of_week, days_of_month) VALUES (1, ?, '0', ?, '?', '*')",
                    policy[0], policy[1]);
        }
        admin.post("/processNewMaintenanceWindow.do", "qmanager_id", "" + qmanagerId, "start_policy_id", "" + MonitorPoliciesTest.policy("An hour ago"),
                "end_policy_id", "" + MonitorPoliciesTest.policy("In an hour"), "description", "Patches");
        long monitor = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "1",
                "monitor_object_ids", "" + queueWith("APP.QUIET", 2));
        evaluate(monitor);
        // Inside the window the run stores no alert, though two messages exceed a threshold of 1.
        assertTrue(alerts(monitor).isEmpty());

        // count reads the window's id from its policy link, and the delete form removes it, so the
        // next run alerts.
        admin.get("/processDeleteMaintenanceWindow.do?maintenance_window_id=" + WebApp.count("SELECT maintenance_window_id FROM maintenance_window_policies"));
        evaluate(monitor);
        assertEquals(1, alerts(monitor).size());
    }

    @Test
    void theFirstNotificationAndTheRecoveryNotificationCanBeLeftOut() throws Exception {
        // Property 38 set to true and 37 set to false. The assertions below show the first mail
        // and the resolved mail are left out.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.38'", "true");
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.37'", "false");
        long monitor = addMonitor("monitor_type_id", "1", "trig_condition_type_id", "4", "trig_condition_param", "0",
                "monitor_object_ids", "" + queueWith("APP.NOTIFY", 1));
        String name = "APP.NOTIFY::Main::Queue depth greater than_0";
        evaluate(monitor);
        assertEquals(1, alerts(monitor).size());
        // The first run stores the alert but mails nobody.
        assertEquals(0, mails(name).length);
        evaluate(monitor);
        assertEquals(0, mails(name).length, "the alert is younger than a polling interval");
        // With a polling interval of 0 the alert is no longer younger than the interval, so the
        // third run mails both recipients.
        WebApp.update("UPDATE monitors SET polling_interval = 0 WHERE monitor_id = ?", monitor);
        evaluate(monitor);
        assertEquals(2, mails(name).length);

        WebApp.onQM1(qm -> qm.consumeMessages("APP.NOTIFY", 1));
        evaluate(monitor);
        assertEquals(15, alerts(monitor).get(0).getAlert_status_type_id());
        // The alert is resolved, yet no resolved mail is sent.
        assertEquals(0, mails("Monitor (" + name + ") resolved.").length);
    }

    @Test
    void aChannelIsInDoubtByItsInDoubtStatusAndNotByBeingBinding() {
        IBMMqChannel channel = new IBMMqChannel();
        channel.addAttribute(MqChannelAttributeEnum.CHANNEL_STATUS, MQConstants.MQCHS_BINDING);
        // The trigger is checked directly, with null for its other two arguments. BINDING status
        // alone does not count as in doubt; only the added INDOUBT_STATUS does.
        assertFalse(new ChannelIsIndoubtTrigger().performCheck(null, null, channel));
        channel.addAttribute(MqChannelAttributeEnum.INDOUBT_STATUS, MQConstants.MQCHIDS_INDOUBT);
        assertTrue(new ChannelIsIndoubtTrigger().performCheck(null, null, channel));
    }
}
