/*
 * Tests per-application alert cleanup policies and the retention jobs that drop old rows. The
 * tests mix web admin requests, SQL on the relational database and direct access to the app's
 * QuestDB engine. Each test starts from a clean company with the queue managers, queues and
 * monitors from AlertsTest, two applications, one destination for Orders, and no alerts;
 * afterwards the jobs of the cleanup and express groups are removed from the Quartz scheduler.
 * QuestDB tables are reached through Table, which asks a DAO bean for its table name by
 * reflection, inserts rows marked with a per-test UUID and applies the write-ahead log so counts
 * see them at once.
 */
package com.valrino.qflex.web;

import static com.valrino.qflex.web.AlertsTest.alert;
import static com.valrino.qflex.web.AlertsTest.everyAlert;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.dao.questdb.AbstractReadOnlyQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;

import io.questdb.cairo.CairoEngine;
import io.questdb.cairo.ErrorTag;
import io.questdb.cairo.security.AllowAllSecurityContext;
import io.questdb.cairo.sql.Record;
import io.questdb.cairo.sql.RecordCursor;
import io.questdb.cairo.sql.RecordCursorFactory;
import io.questdb.cairo.wal.ApplyWal2TableJob;
import io.questdb.griffin.SqlExecutionContextImpl;
import io.questdb.griffin.engine.functions.bind.BindVariableServiceImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.context.ApplicationContext;

/**
 * Cleanup and retention: alert cleanup per application, hourly retention of statistics, messages and alerts,
 * retention of broker statistics, and the QuestDB maintenance that resumes suspended tables.
 */
class CleanupTest {

    /**
     * Groups whose jobs are deleted after each test, so schedules made by one test do not run
     * during the next.
     */
    private static final List<String> GROUPS = List.of("cleanupGroup", "expressGroup", "wmbiExpressGroup");
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        AlertsTest.queueManagersQueuesAndMonitors();
        WebApp.update("INSERT INTO applications (application_id, application_nm, company_id) VALUES (1, 'Orders', 1), (2, 'Audit', 1)");
        // Only application 1 gets a destination; application 2 has none, which the second test
        // relies on.
        WebApp.update("INSERT INTO application_destinations (application_id, destination_id, destination_type_id, destination_purpose_type_id, destination_nm)"
                + " VALUES (1, 1, 1, 1, 'APP.IN')");
        // Deletes the alerts under id 1, the same id everyAlert(1) lists later, so the tests see
        // only the alerts they add.
        DaoFactory.getAlertService().deleteAll(1);
    }

    @AfterEach
    void stop() throws Exception {
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        for (String group : GROUPS) {
            // getJobKeys gives a Set, which is copied into the List that deleteJobs takes.
            scheduler.deleteJobs(List.copyOf(scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group))));
        }
    }

    /** Adds an alert cleanup through the page (the fields after the application) and waits for its first run. */
    void cleanup(long application, String... fields) throws Exception {
        // The form is a flat list of name, value pairs posted as varargs; cleanup(1,
        // "cleanupInterval", "1", "intervalType", "2") posts status 1, applicationId 1 and a one
        // hour interval.
        List<String> form = new java.util.ArrayList<>(List.of("status", "1", "applicationId", "" + application));
        form.addAll(List.of(fields));
        WebApp.awaitRunIn("cleanupGroup", () -> admin.post("/processNewAlertCleanup.do", form.toArray(new String[0])));
    }

    static long policy(long application) throws Exception {
        // The newest policy of the application, so after a second cleanup for the same application
        // this gives the new one.
        return WebApp.count("SELECT MAX(alert_cleanup_policy_id) FROM alert_cleanup_policies WHERE application_id = " + application);
    }

    static String property(int id) throws Exception {
        try (var c = WebApp.connect(); var ps = c.prepareStatement("SELECT property_val FROM qflex_properties WHERE property_nm = ?")) {
            // The id is appended to the prefix, so 41 reads db.qflex_properties.41.
            ps.setString(1, "db.qflex_properties." + id);
            try (var rs = ps.executeQuery()) {
                // The row must exist; without it, reading the column fails instead of returning
                // null.
                rs.next();
                return rs.getString(1);
            }
        }
    }

    @Test
    void alertCleanupsOfApplicationsAreAddedAndDeletedAndRetentionDaysSaved() throws Exception {
        // The list shows intervalType 3 as Day and 2 as Hour: interval 2 with type 3 reads "2
        // Day", interval 12 with type 2 reads "12 Hour".
        admin.post("/processNewAlertCleanup.do", "status", "1", "applicationId", "1", "cleanupInterval", "2", "intervalType", "3");
        String page = admin.post("/processNewAlertCleanup.do", "status", "1", "applicationId", "2", "cleanupInterval", "12", "intervalType", "2",
                "cleanupOpenAlerts", "true").body();
        assertTrue(page.contains("<tr><td>Audit</td><td>12 Hour</td>\n<td>yes</td>") && page.contains("<tr><td>Orders</td><td>2 Day</td>\n<td>no</td>"), page);
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        // The scheduled job's name ends with the policy id.
        JobKey orders = new JobKey("cleanupByApplicationJob-1-" + policy(1), "cleanupGroup");
        assertTrue(scheduler.checkExists(orders));

        page = admin.get("/processDeleteAlertCleanup.do?alert_cleanup_policy_id=" + policy(1)).body();
        assertFalse(page.contains("Orders</td>"), page);
        assertFalse(scheduler.checkExists(orders));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM alert_cleanup_policies"));

        // dropAlertsAfterDays is sent empty to check that the stored value is left as it was.
        page = admin.post("/updateStatDropDuration.do", "dropMqStatAfterDays", "7", "dropWmbiStatAfterDays", "5", "dropAlertsAfterDays", "",
                "dropMessagesAfterDays", "30").body();
        // Properties 41, 40, 42 and 43 hold the MQ statistics, broker statistics, alert and
        // message day counts; alerts keep their earlier value of 3.
        assertEquals(List.of("7", "5", "3", "30"), List.of(property(41), property(40), property(42), property(43)), "a day count left empty is kept");
        assertTrue(page.contains("name=\"dropMessagesAfterDays\" value=\"30\""), page);
    }

    @Test
    void anApplicationsCleanupDeletesItsMonitorsEndedAlertsOlderThanItsIntervalAndOpenOnesWhenAsked() throws Exception {
        alert(1, "APP.IN old", 2, 15, 120, 90L);
        alert(1, "APP.IN old open", 2, 5, 120, null);
        alert(1, "APP.IN recent", 2, 15, 10, 5L);
        alert(2, "APP.OUT old", 2, 15, 120, 90L);

        // A one hour cleanup for Audit, which has no destination, so no alert matches it.
        cleanup(2, "cleanupInterval", "1", "intervalType", "2");
        WebApp.runJob("cleanupGroup", "cleanupByApplicationJob-1-" + policy(2));
        assertEquals(4, everyAlert(1).size(), "an application without monitors deletes nothing");

        // With a one hour interval for Orders, only APP.IN old is removed; the open one stays
        // because cleanupOpenAlerts is not set.
        cleanup(1, "cleanupInterval", "1", "intervalType", "2");
        WebApp.runJob("cleanupGroup", "cleanupByApplicationJob-1-" + policy(1));
        assertEquals(List.of("APP.IN old open", "APP.IN recent", "APP.OUT old"), everyAlert(1).stream().sorted().toList());
        assertTrue(admin.get("/displayCleanups.do").body().contains("Success</td>"));

        // A second policy for Orders, with cleanupOpenAlerts; policy(1) now gives this newer one,
        // and its run also removes the old open alert.
        cleanup(1, "cleanupInterval", "1", "intervalType", "2", "cleanupOpenAlerts", "true");
        WebApp.runJob("cleanupGroup", "cleanupByApplicationJob-1-" + policy(1));
        assertEquals(List.of("APP.IN recent", "APP.OUT old"), everyAlert(1).stream().sorted().toList());
    }

    /** The app's QuestDB engine (bean questdbEngine of the DAOs' context). */
    static CairoEngine questdb() throws Exception {
        return context().getBean("questdbEngine", QuestdbCairoEngine.class).getCairoEngine();
    }

    static ApplicationContext context() throws Exception {
        // DaoFactory keeps its Spring context in a private static field, which is read by
        // reflection with a null receiver.
        Field context = DaoFactory.class.getDeclaredField("context");
        context.setAccessible(true);
        return (ApplicationContext) context.get(null);
    }

    /** A QuestDB table of company 1 as the DAO bean of that name creates it, with rows marked in a text column at a time column. */
    record Table(String dao, String time, String mark) {

        String name() throws Exception {
            // checkTableBeforeUse is not public, so it is invoked by reflection for company 1; its
            // String result is the table name that every query in this record uses.
            Method check = AbstractReadOnlyQuestDbDao.class.getDeclaredMethod("checkTableBeforeUse", long.class);
            check.setAccessible(true);
            return (String) check.invoke(context().getBean(dao), 1L);
        }

        /** Adds a row of that many days ago, marked. */
        void add(String marked, int daysAgo) throws Exception {
            // The day offset and the mark are spliced into the SQL, so a mark must not contain a
            // single quote; with daysAgo 5, dateadd gives a time five days before now.
            questdb().execute("insert into " + name() + " (" + time + ", " + mark + ") values (dateadd('d', -" + daysAgo + ", systimestamp()), '" + marked + "')");
            // Inserts go through the write-ahead log; running the apply job until run returns
            // false makes the row visible to count straight away.
            try (ApplyWal2TableJob job = new ApplyWal2TableJob(questdb(), 1, 1)) {
                while (job.run(0)) {
                    // applies the insert
                }
            }
        }

        long count(String marked) throws Exception {
            return first("select count() from " + name() + " where " + mark + " = '" + marked + "'", r -> r.getLong(0));
        }
    }

    @Test
    void statisticsMessagesAndAlertsOlderThanTheirRetentionDaysAreDroppedEveryHour() throws Exception {
        // A fresh UUID keeps these marks apart from rows left in the same tables by other runs.
        String run = UUID.randomUUID().toString();
        Table queues = new Table("queueStatisticsDao", "modifiedTime", "queueName");
        Table messages = new Table("messageDao", "putTime", "data");
        Table alerts = new Table("alertDao", "modifiedTime", "alertName");
        for (Table table : List.of(queues, messages)) {
            // Rows 5 and 2 days old, on either side of the 3 day retention set below.
            table.add(run + "-5", 5);
            table.add(run + "-2", 2);
        }
        // Alerts get a 0 day retention, so one row 2 days old and one from now.
        alerts.add(run + "-2", 2);
        alerts.add(run + "-0", 0);
        admin.post("/updateStatDropDuration.do", "dropMqStatAfterDays", "3", "dropWmbiStatAfterDays", "3", "dropAlertsAfterDays", "0",
                "dropMessagesAfterDays", "3");

        // Loading the express jobs runs the hourly drop at once; the counts right after expect the
        // 5 day rows gone and the 2 day rows kept.
        WebApp.loadCompanyJobs("expressSchedulerService", "expressGroup");
        for (Table table : List.of(queues, messages)) {
            assertEquals(List.of(0L, 1L), List.of(table.count(run + "-5"), table.count(run + "-2")), table.dao());
        }
        assertEquals(List.of(0L, 1L), List.of(alerts.count(run + "-2"), alerts.count(run + "-0")), "0 days keep one day");
    }

    @Test
    void brokerStatisticsAndSnapshotsOlderThanTheirRetentionDaysAreDropped() throws Exception {
        String run = UUID.randomUUID().toString();
        Table flows = new Table("wmbiFlowStatisticsDao", "modifiedTime", "accountOrigin");
        flows.add(run + "-5", 5);
        flows.add(run + "-2", 2);
        // Snapshot times are epoch milliseconds; 86_400_000 is one day, so the rows start 5 and 2
        // days ago and each lasts 60_000 ms, one minute.
        long now = System.currentTimeMillis();
        WebApp.update("INSERT INTO wmbi_snapshots (start_tm, end_tm, wmbi_broker_id) VALUES (?, ?, 1), (?, ?, 1)",
                now - 5 * 86_400_000L, now - 5 * 86_400_000L + 60_000, now - 2 * 86_400_000L, now - 2 * 86_400_000L + 60_000);
        // Broker statistics retention, property 40, is set directly in the database to 3 days.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = ?", "3", "db.qflex_properties.40");

        WebApp.loadCompanyJobs("expressWmbiSchedulerService", "wmbiExpressGroup");
        assertEquals(List.of(0L, 1L), List.of(flows.count(run + "-5"), flows.count(run + "-2")));
        // Only the snapshot started 2 days ago is after the 3 day cut-off, and it is also the only
        // row left.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_snapshots WHERE start_tm > " + (now - 3 * 86_400_000L)));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_snapshots"));
    }

    @Test
    void theMaintenanceJobResumesASuspendedTable() throws Exception {
        Table alerts = new Table("alertDao", "modifiedTime", "alertName");
        String name = alerts.name();
        // Suspends the alert table as if its disk were full, the state the maintenance job has to
        // clear.
        questdb().getTableSequencerAPI().suspendTable(questdb().getTableTokenIfExists(name), ErrorTag.DISK_FULL, "disk full");
        assertTrue(suspended(name));

        WebApp.runJob("statisticsMaintenanceGroup", "statisticsMaintenanceJob");
        assertFalse(suspended(name));
        // A new alert written after the job shows that the table takes writes again.
        alert(1, "after the resume", 2, 5, 1, null);
        assertEquals(List.of("after the resume"), everyAlert(1));
    }

    static boolean suspended(String table) throws Exception {
        // wal_tables() gives one row per WAL table, with its suspended flag.
        return first("select suspended from wal_tables() where name = '" + table + "'", r -> r.getBool(0));
    }

    /** A value of the first row a QuestDB query gives. */
    static <T> T first(String query, Function<Record, T> value) throws Exception {
        // An execution context with the allow-all security context and fresh bind variables; the
        // context, the factory and the cursor are all closed once the value is read.
        try (SqlExecutionContextImpl ctx = new SqlExecutionContextImpl(questdb(), 1).with(AllowAllSecurityContext.INSTANCE,
                new BindVariableServiceImpl(questdb().getConfiguration()));
             RecordCursorFactory factory = questdb().select(query, ctx); RecordCursor cursor = factory.getCursor(ctx)) {
            // An empty result fails the test with the query as message instead of reading a
            // missing record.
            assertTrue(cursor.hasNext(), query);
            // The value is read while the cursor is still open, before the try block closes it.
            return value.apply(cursor.getRecord());
        }
    }
}
