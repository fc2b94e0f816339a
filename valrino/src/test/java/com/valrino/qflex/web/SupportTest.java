/*
 * Tests the watchdog, which checks disk usage and database reachability and mails when they go
 * wrong and recover, and the problem report page and delegate. A GreenMail SMTP server on a free
 * loopback port receives the mails, and @BeforeEach stores its address in the settings table.
 * Tests write conf/watchdog.properties with settings(), reschedule the watchdog with reload(), run
 * single checks with check(), and read mails through to() or WebApp.mails. @AfterEach puts a
 * renamed settings table back, leaves the watchdog in a healthy state, deletes the file and
 * reschedules.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.valrino.qflex.business.commands.support.transferobjects.CreateProblemReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.SupportDelegate;
import com.valrino.qflex.watchdog.WatchdogSchedulerService;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;

/** The watchdog, which mails from the settings it keeps in conf/watchdog.properties, and the problem report. */
class SupportTest {

    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.createCopy("127.0.0.1").dynamicPort());

    private static final String DEGRADED = "QFlex monitoring degraded";
    private static final String RECOVERED = "QFlex monitoring recovered";
    private static final Path CONF = Path.of("target", "catalina-base", "conf", "watchdog.properties");
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        // The watchdog file's SMTP server is taken from this setting, as the first test checks in
        // the saved file.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.15'", "127.0.0.1:" + MAIL.getSmtp().getPort());
        MAIL.purgeEmailFromAllMailboxes();
    }

    @AfterEach
    void stop() throws Exception {
        // A test may have left the settings table renamed; the lookup is limited to the current
        // schema by DATABASE().
        if (WebApp.count("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = 'qflex_properties_away'") > 0) {
            WebApp.update("RENAME TABLE qflex_properties_away TO qflex_properties");
        }
        // A 101% limit cannot be reached, and with the table back the check finds nothing wrong
        // before the file is deleted.
        settings("watchdog.enabled", "true", "watchdog.disk.crit.pct", "101", "watchdog.interval.sec", "3600");
        check();
        Files.delete(CONF);
        reload();
    }

    /** Sets those settings (name, value pairs) in the watchdog's file, keeping the others. */
    static void settings(String... pairs) throws Exception {
        Properties p = new Properties();
        if (Files.exists(CONF)) {
            try (Reader in = Files.newBufferedReader(CONF)) {
                p.load(in);
            }
        }
        // Reads the arguments two at a time; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            p.setProperty(pairs[i], pairs[i + 1]);
        }
        Files.createDirectories(CONF.getParent());
        try (Writer out = Files.newBufferedWriter(CONF)) {
            p.store(out, null);
        }
    }

    /** Has the watchdog's scheduler service schedule it again from its file, as at start, and waits for its first check. */
    static void reload() throws Exception {
        WatchdogSchedulerService service = WebApp.springContext().getBean("watchdogSchedulerService", WatchdogSchedulerService.class);
        WebApp.awaitRunIn("watchdogGroup", () -> {
            service.loadJob();
            return null;
        });
    }

    static void check() throws Exception {
        WebApp.runJob("watchdogGroup", "watchdogJob");
    }

    static long interval() throws Exception {
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        // Takes the first trigger of watchdogJob; the repeat interval is in milliseconds, so 3600
        // seconds reads 3_600_000.
        return ((SimpleTrigger) scheduler.getTriggersOfJob(new JobKey("watchdogJob", "watchdogGroup")).get(0)).getRepeatInterval();
    }

    /** The copies of the mails with that subject GreenMail received (one per recipient), as "[recipients]: body". */
    static List<String> to(String subject) {
        // Sorted so the copies come in a stable order; Arrays.toString gives the recipients as
        // "[a, b]".
        return Arrays.stream(WebApp.mails(MAIL, subject)).map(m -> {
            try {
                return Arrays.toString(m.getAllRecipients()) + ": " + GreenMailUtil.getBody(m).trim();
            } catch (jakarta.mail.MessagingException e) {
                throw new IllegalStateException(e);
            }
        }).sorted().toList();
    }

    @Test
    void theWatchdogMailsWhenTheDiskFillsOrTheDatabaseGoesAwayAndWhenTheyRecover() throws Exception {
        String disk = Path.of("target").toAbsolutePath().toString();
        // One path exists and one does not, and the 101% limit means reload sends nothing.
        settings("watchdog.interval.sec", "3600", "watchdog.db.failures.threshold", "2", "watchdog.disk.paths", disk + ",/no/such/folder",
                "watchdog.disk.crit.pct", "101", "watchdog.recipients", "ops@example.com,oncall@example.com");
        reload();
        assertEquals(3_600_000L, interval());
        String saved = Files.readString(CONF);
        assertTrue(saved.contains("watchdog.smtp.server=127.0.0.1\\:" + MAIL.getSmtp().getPort()) && saved.contains("watchdog.smtp.from=qflex@localhost"), saved);
        assertEquals(0, MAIL.getReceivedMessages().length);

        // A 1% limit is crossed by the real disk usage of target; two checks still give one mail
        // per recipient, two copies in all.
        settings("watchdog.disk.crit.pct", "1");
        check();
        check();
        List<String> degraded = to(DEGRADED);
        assertEquals(2, degraded.size(), "once to each recipient, and not again within watchdog.resend.min");
        assertTrue(degraded.get(0).startsWith("[ops@example.com, oncall@example.com]: QFlex monitoring is degraded") && degraded.get(0).contains("% used on " + disk + ";"), degraded.get(0));
        settings("watchdog.disk.crit.pct", "101");
        check();
        assertEquals(2, to(RECOVERED).size());

        MAIL.purgeEmailFromAllMailboxes();
        WebApp.update("RENAME TABLE qflex_properties TO qflex_properties_away");
        check();
        // Threshold 2 means the first failed check sends nothing; the second adds a copy for each
        // recipient, and get(1) is one of them.
        assertEquals(0, to(DEGRADED).size(), "one failed check is below the threshold");
        check();
        assertTrue(to(DEGRADED).get(1).contains("Reason: database unreachable for 2 consecutive checks;"), "" + to(DEGRADED));
        WebApp.update("RENAME TABLE qflex_properties_away TO qflex_properties");
        check();
        // The replacement strips the varying " NN% on <path>..." tail, leaving only the fixed
        // text.
        assertEquals("[ops@example.com, oncall@example.com]: QFlex monitoring has recovered. The database is reachable again and disk usage is", to(RECOVERED).get(1).replaceAll(" \\d+% on .*", ""));
    }

    @Test
    void aDisabledWatchdogChecksNothingAndItsIntervalIsAtLeastFifteenSeconds() throws Exception {
        // The 5 s asked for is raised to 15 s; the 1% limit makes the first check at reload mail
        // once.
        settings("watchdog.interval.sec", "5", "watchdog.disk.crit.pct", "1");
        reload();
        assertEquals(15_000L, interval());
        assertEquals(1, WebApp.mails(MAIL, DEGRADED).length, "to the administration e-mail of the settings");

        settings("watchdog.enabled", "false", "watchdog.interval.sec", "3600");
        check();
        settings("watchdog.disk.crit.pct", "101");
        check();
        assertEquals(0, WebApp.mails(MAIL, RECOVERED).length, "a disabled watchdog checks nothing");
    }

    @Test
    void aProblemReportWithoutItsSettingsTableFailsWithItsErrorCode() throws Exception {
        SupportDelegate support = new SupportDelegate(admin.state().getQflexUser());
        WebApp.update("RENAME TABLE qflex_properties TO qflex_properties_away");
        // The table stays renamed until @AfterEach puts it back.
        assertEquals(875, assertThrows(QflexApplicationException.class, () -> support.createProblemReport(new CreateProblemReportTO())).getErrorCode());
    }

    @Test
    void theProblemReportPageShowsTheAdministrationSettingsAsSaved() throws Exception {
        // Saves administration setting 35 as 45, which the page shows as password expiry days.
        admin.post("/processUpdateProperties.do", "property_type", "3", "qflex_property_id", "35", "35", "45");
        String page = admin.get("/problemReport.do").body();
        assertTrue(page.contains("<th>Password expiry (days)</th><td>45</td>") && page.contains("<td>admin@localhost</td>"), page);
        assertFalse(page.contains("SMTP server (host or host:port)"), "SMTP settings are not administration settings");
    }
}
