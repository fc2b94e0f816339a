/*
 * Tests the alerts console over HTTP as a company admin. Each test stores alerts through the alert
 * service, fetches or posts the console's pages, then reads back either the link names in the
 * returned HTML or the alerts held in the store. start builds the same queue managers, queues,
 * channel and monitors before every test and empties the alert store of companies 1 and 2, so
 * alerts from an earlier test never reach listed or everyAlert. The helpers alert, ui, listed,
 * search, stored and everyAlert carry the setup, time formatting and page reading the tests share.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.service.AlertService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The alerts console: active alerts and the page's refresh, search, one alert and its update, delete. */
class AlertsTest {

    /**
     * Milliseconds in a minute, used to set occurrence times relative to now.
     */
    private static final long MINUTE = 60_000L;
    private WebApp admin;
    private AlertService alerts;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        alerts = DaoFactory.getAlertService();
        queueManagersQueuesAndMonitors();
        // Company 2 is emptied as well because the delete test stores an alert of company 2, which
        // would otherwise survive into the next test.
        alerts.deleteAll(1);
        alerts.deleteAll(2);
    }

    /**
     * Queue managers Main (1) and Backup (2) of company 1, queues APP.IN (1) and APP.OUT (2) on Main and APP.BACK (3)
     * on Backup, channel TO.QM2 (1) on Main; monitors 1-3 watch APP.IN, APP.OUT and TO.QM2, monitor 4 APP.BACK.
     */
    static void queueManagersQueuesAndMonitors() throws Exception {
        WebApp.update("INSERT INTO qmanagers (qmanager_id, company_id, status, qmanager_nm, qmanager_alias, host_nm, port, channel_nm)"
                + " VALUES (1, 1, 1, 'QM1', 'Main', 'localhost', 1414, 'SYSTEM.DEF.SVRCONN'), (2, 1, 1, 'QM2', 'Backup', 'localhost', 1415, 'SYSTEM.DEF.SVRCONN')");
        WebApp.update("INSERT INTO queues (queue_id, qmanager_id, queue_nm, queue_tp, status) VALUES (1, 1, 'APP.IN', 1, 0), (2, 1, 'APP.OUT', 1, 0), (3, 2, 'APP.BACK', 1, 0)");
        WebApp.update("INSERT INTO channels (channel_id, qmanager_id, channel_nm, channel_tp, status) VALUES (1, 1, 'TO.QM2', 1, 0)");
        WebApp.update("INSERT INTO monitors (monitor_id, company_id, qmanager_id, monitor_object_id, monitor_type_id, trig_condition_type_id, criticality_type_id, monitor_nm, status)"
                + " VALUES (1, 1, 1, 1, 1, 4, 2, 'APP.IN depth', 0), (2, 1, 1, 2, 1, 4, 2, 'APP.OUT depth', 0), (3, 1, 1, 1, 3, 20, 1, 'TO.QM2 stopped', 0),"
                + " (4, 1, 2, 3, 1, 4, 3, 'APP.BACK depth', 0)");
    }

    /** Stores an alert of that monitor of company 1 (its queue manager and object as set up above), begun and ended minutes ago. */
    static Alert alert(long monitor, String name, long criticality, long status, long startedMinutesAgo, Long endedMinutesAgo) {
        // Picks the queue manager and monitored object to match the monitor rows inserted above:
        // monitor 4 gives {2, 3}, monitor 3 gives {1, 1} (the channel), and monitors 1 and 2 give
        // {1, 1} and {1, 2}.
        long[] qmanagerAndObject = monitor == 4 ? new long[] {2, 3} : new long[] {1, monitor == 3 ? 1 : monitor};
        // Times are now minus the given minutes in milliseconds, so startedMinutesAgo 20 gives a
        // start 1,200,000 ms before now. A null endedMinutesAgo leaves the alert without an end.
        // Monitor 3 gets type 3 and the others type 1, as in their monitor rows.
        Alert alert = new Alert().setMonitor_id(monitor).setAlert_nm(name).setAlert_text(name + " text").setCriticality_type_id(criticality)
                .setAlert_status_type_id(status).setOccurrence_start_tm(System.currentTimeMillis() - startedMinutesAgo * MINUTE)
                .setOccurrence_end_tm(endedMinutesAgo == null ? null : System.currentTimeMillis() - endedMinutesAgo * MINUTE)
                .setCompanyId(1).setQmanager_id(qmanagerAndObject[0]).setMonitor_object_id(qmanagerAndObject[1]).setMonitor_type_id(monitor == 3 ? 3 : 1);
        // The id of the returned alert is what the tests put in URLs and pass to findByUuid.
        DaoFactory.getAlertService().put(alert);
        return alert;
    }

    /**
     * Formats now minus the given minutes with the pattern, in the form a page field or parameter
     * expects. Literal text such as "%20" in a pattern passes through unchanged, giving an encoded
     * space inside a query string.
     */
    static String ui(long minutesAgo, String pattern) {
        return LocalDateTime.now().minusMinutes(minutesAgo).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The names of those alerts the page links to, in the order it lists them. */
    static List<String> listed(String page, String... names) {
        // Keeps only the names that appear as link text ">name</a>" and orders them by where that
        // link first appears. For a page linking B before A, listed(page, "A", "B", "C") gives [B,
        // A]; a name absent from the page is dropped rather than failing.
        return Arrays.stream(names).filter(n -> page.contains(">" + n + "</a>")).sorted(Comparator.comparing(n -> page.indexOf(">" + n + "</a>"))).toList();
    }

    @Test
    void thePageListsTheOpenAlertsAndItsScriptGetsThoseOpenOrEndedSinceItsLastCall() throws Exception {
        // Monitor 1's alert is open, monitors 2 and 3 ended 10 and 5 minutes ago, and monitor 4 is
        // deleted before its alert is stored.
        alert(1, "APP.IN deep", 2, 5, 20, null);
        alert(2, "APP.OUT deep", 2, 10, 30, 10L);
        alert(3, "TO.QM2 down", 1, 15, 40, 5L);
        WebApp.update("DELETE FROM monitors WHERE monitor_id = 4");
        alert(4, "APP.BACK deep", 3, 5, 5, null);
        String[] all = {"APP.IN deep", "APP.OUT deep", "TO.QM2 down", "APP.BACK deep"};

        String page = admin.get("/displayAlerts.do").body();
        // Only the open alert of an existing monitor is linked: APP.OUT and TO.QM2 have ended and
        // APP.BACK's monitor is gone.
        assertEquals(List.of("APP.IN deep"), listed(page, all), "open active alerts of the company's monitors");
        assertTrue(page.contains("<script>") && page.contains("getLatestAlerts.do?occurrence_end_tm="));

        // With a time an hour back, the open alert and the one ended 10 minutes ago are expected;
        // TO.QM2 down, ended 5 minutes ago with status 15, is not. Sets are compared because the
        // order of these rows is not asserted.
        assertEquals(java.util.Set.of("APP.IN deep", "APP.OUT deep"), java.util.Set.copyOf(listed(admin.get("/getLatestAlerts.do?occurrence_end_tm=" + ui(60, "MM-dd-yyyy%20HH:mm:ss")).body(), all)));
        // A minute back leaves only the alert that has not ended.
        String latest = admin.get("/getLatestAlerts.do?occurrence_end_tm=" + ui(1, "MM-dd-yyyy%20HH:mm:ss")).body();
        assertEquals(List.of("APP.IN deep"), listed(latest, all));
        assertFalse(latest.contains("<html"), "table rows for the page");
        assertEquals(List.of("APP.IN deep"), listed(admin.get("/getLatestAlerts.do?occurrence_end_tm=yesterday").body(), all),
                "a time that cannot be read is left out");
    }

    @Test
    void alertsAreFoundByNameStatusCriticalityQueueManagerObjectsAndTimes() throws Exception {
        // Starts are 3 days, 20, 30, 40 and 5 minutes ago. The expected lists below put the latest
        // start first: status 5 gives APP.BACK deep (5), TO.QM2 down (40), then APP.IN deep (3
        // days).
        alert(1, "APP.IN deep", 2, 5, 3 * 24 * 60, null);
        alert(1, "APP.IN again", 1, 10, 20, 10L);
        alert(2, "APP.OUT deep", 2, 15, 30, 5L);
        alert(3, "TO.QM2 down", 1, 5, 40, null);
        alert(4, "APP.BACK deep", 3, 5, 5, null);
        String[] all = {"APP.IN again", "APP.IN deep", "APP.OUT deep", "TO.QM2 down", "APP.BACK deep"};

        String page = admin.post("/processSearchAlert.do", "alert_nm", "APP.IN", "alert_status_type_id", "", "criticality_type_id", "",
                "qmanager_id", "").body();
        assertEquals(List.of("APP.IN again", "APP.IN deep"), listed(page, all));
        assertTrue(page.contains("Alerts found"));
        assertEquals(List.of("APP.BACK deep", "TO.QM2 down", "APP.IN deep"), listed(search("alert_status_type_id", "5"), all));
        assertEquals(List.of("APP.IN again", "TO.QM2 down"), listed(search("criticality_type_id", "1"), all));
        assertEquals(List.of("APP.BACK deep"), listed(search("qmanager_id", "2"), all));
        // Object id 1 is both queue APP.IN and channel TO.QM2, so the alerts of both monitors
        // match, while APP.OUT deep (object 2) does not.
        assertEquals(List.of("APP.IN again", "TO.QM2 down", "APP.IN deep"), listed(search("qmanager_id", "1", "queue_id", "1", "channel_id", "1"), all),
                "APP.IN and TO.QM2 have the same id in their tables");
        // A start from an hour ago leaves out only APP.IN deep, begun 3 days ago.
        assertEquals(List.of("APP.BACK deep", "APP.IN again", "APP.OUT deep", "TO.QM2 down"),
                listed(search("start_dt_from", ui(60, "MM/dd/yyyy"), "start_hours_from", ui(60, "H"), "start_minutes_from", ui(60, "m")), all));
        // Of the ended alerts only APP.IN again, ended 10 minutes ago, falls between 15 and 7
        // minutes ago; APP.OUT deep ended 5 minutes ago, after that window.
        assertEquals(List.of("APP.IN again"), listed(search("end_dt_from", ui(15, "MM/dd/yyyy"), "end_hours_from", ui(15, "H"),
                "end_minutes_from", ui(15, "m"), "end_dt_to", ui(7, "MM/dd/yyyy"), "end_hours_to", ui(7, "H"), "end_minutes_to", ui(7, "m")), all));

        WebApp.update("DELETE FROM monitors WHERE monitor_id = 4");
        assertEquals(List.of("APP.BACK deep", "TO.QM2 down", "APP.IN deep"), listed(search("alert_status_type_id", "5"), all),
                "an alert of a deleted monitor is still found");

        page = search("start_dt_from", "yesterday");
        assertTrue(page.contains("First occurrence date is not a valid date."), page);
        assertTrue(page.contains("Active alerts"), "back on the page of active alerts");
    }

    /** Posts the search form with those fields and the others empty. */
    String search(String... fields) throws Exception {
        // The form alternates names and values. Each of the four fields the search posts that the
        // caller left out is appended with an empty value.
        List<String> form = new java.util.ArrayList<>(Arrays.asList(fields));
        for (String name : List.of("alert_nm", "alert_status_type_id", "criticality_type_id", "qmanager_id")) {
            if (!form.contains(name)) {
                form.addAll(List.of(name, ""));
            }
        }
        return admin.post("/processSearchAlert.do", form.toArray(new String[0])).body();
    }

    @Test
    void anAlertIsShownAndUpdatedButANewOneIsNotResolvedAtOnce() throws Exception {
        Alert alert = alert(1, "APP.IN deep", 2, 5, 20, null);
        String page = admin.get("/alert.do?alert_id=" + alert.getAlert_id()).body();
        assertTrue(page.contains("APP.IN deep text") && page.contains("value=\"" + alert.getAlert_id() + "\""), page);

        // Status 15 on an alert still at 5 is refused with a message, and the stored status stays
        // 5.
        page = admin.post("/processUpdateAlert.do", "alert_id", "" + alert.getAlert_id(), "alert_nm", " APP.IN deep ", "alert_status_type_id", "15",
                "criticality_type_id", "1", "alert_text", "changed", "comments", "").body();
        assertTrue(page.contains("Only a new alert can be assigned."), page);
        assertEquals(5, stored(alert).getAlert_status_type_id());

        // Status 10 is accepted, and the spaces around the name and the comments are trimmed when
        // stored, as the list below compares.
        admin.post("/processUpdateAlert.do", "alert_id", "" + alert.getAlert_id(), "alert_nm", " APP.IN deep ", "alert_status_type_id", "10",
                "criticality_type_id", "1", "alert_text", "Looked at", "comments", " Restarting the consumer ");
        Alert updated = stored(alert);
        assertEquals(List.of(10L, 1L, "APP.IN deep", "Looked at", "Restarting the consumer"), List.of(updated.getAlert_status_type_id(),
                updated.getCriticality_type_id(), updated.getAlert_nm(), updated.getAlert_text(), updated.getComments()));
    }

    Alert stored(Alert alert) {
        // Reads the alert back from company 1's store by its id; orElseThrow fails the test if it
        // is gone.
        return alerts.findByUuid(1, alert.getAlert_id()).orElseThrow();
    }

    @Test
    void theStatusOfAnAlertMovesForwardOnly() throws Exception {
        Alert alert = alert(1, "APP.IN deep", 2, 5, 20, null);
        // Each pair is the status posted and the status then expected in store, applied in order
        // to one alert: 5 stays 5, 10 is taken, 5 after 10 leaves 10, 15 is taken, 10 after 15 is
        // taken, and 5 after that leaves 10.
        for (String[] move : new String[][] {{"5", "5"}, {"10", "10"}, {"5", "10"}, {"15", "15"}, {"10", "10"}, {"5", "10"}}) {
            admin.post("/processUpdateAlert.do", "alert_id", "" + alert.getAlert_id(), "alert_nm", "APP.IN deep", "alert_status_type_id", move[0],
                    "criticality_type_id", "2", "alert_text", "", "comments", "");
            assertEquals(Long.parseLong(move[1]), stored(alert).getAlert_status_type_id(), "to " + move[0]);
        }
    }

    @Test
    void selectedAlertsOrAllAlertsOfTheCompanyAreDeleted() throws Exception {
        Alert first = alert(1, "APP.IN deep", 2, 5, 20, null);
        Alert second = alert(2, "APP.OUT deep", 2, 5, 20, null);
        alert(3, "TO.QM2 down", 1, 5, 20, null);
        // An alert of company 2 whose id is slipped into company 1's selection below; it must
        // survive both deletions.
        Alert otherCompany = new Alert().setMonitor_id(9).setAlert_nm("elsewhere").setAlert_status_type_id(5).setCompanyId(2)
                .setOccurrence_start_tm(System.currentTimeMillis());
        alerts.put(otherCompany);

        // The response page lists what is left, so only TO.QM2 down is still linked.
        String page = admin.post("/processDeleteAlerts.do", "alert_ids", first.getAlert_id() + "," + second.getAlert_id() + "," + otherCompany.getAlert_id()).body();
        assertEquals(List.of("TO.QM2 down"), listed(page, "APP.IN deep", "APP.OUT deep", "TO.QM2 down"));
        assertEquals(List.of("TO.QM2 down"), everyAlert(1));

        // Delete all with an empty selection removes every alert of company 1 but leaves company
        // 2's.
        admin.post("/processDeleteAlerts.do", "deleteAll", "Delete all alerts", "alert_ids", "");
        assertEquals(List.of(), everyAlert(1));
        assertEquals(List.of("elsewhere"), everyAlert(2));
    }

    /** The names of the alerts of that company that are not deleted. */
    static List<String> everyAlert(long company) {
        // Passes an empty long array, 0 and a minute past now, so alerts stored moments ago are
        // included, then keeps only their names.
        return DaoFactory.getAlertService().find(company, new long[0], 0, System.currentTimeMillis() + MINUTE).stream().map(Alert::getAlert_nm).toList();
    }
}
