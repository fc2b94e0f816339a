/*
 * Checks the pages for polling policies, recovery actions and maintenance windows, posting as the
 * admin of a fresh company with QM1 added as Main, and reads results from rendered HTML and SQL
 * counts. Polling policies turn the chosen minutes, hours, days of month and days of week into
 * Quartz cron expressions. The first test follows those expressions into the cron triggers of
 * alert jobs in alertsGroup as a monitor is added, the company jobs are reloaded, and policies are
 * updated and deleted. Queue manager jobs are dropped before and after each test, so cronJobs sees
 * only jobs made during it.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

/** What monitors use: polling policies, recovery actions and maintenance windows. */
class MonitorPoliciesTest {

    private WebApp admin;
    private long qmanagerId;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        qmanagerId = admin.addQmanagerQM1("Main");
        WebApp.dropQmanagerJobs();
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
    }

    private static Scheduler scheduler() {
        return WebApp.springContext().getBean("scheduler", Scheduler.class);
    }

    /** The cron expressions of the cron alert jobs, sorted. */
    private static String cronJobs() throws Exception {
        // A TreeSet sorts and removes duplicates, so the result does not depend on the scheduler's
        // key order, and equal expressions appear once.
        java.util.TreeSet<String> crons = new java.util.TreeSet<>();
        for (JobKey key : scheduler().getJobKeys(GroupMatcher.jobGroupEquals("alertsGroup"))) {
            // Only jobs named from alertsCronJobDetail are read; each must have a CronTrigger as
            // its first trigger, or the cast or get(0) fails.
            if (key.getName().startsWith("alertsCronJobDetail")) {
                // Each expression ends in ';' to keep boundaries once joined, for example "0 0,30
                // 9,17 ? * 2,3;0 0/15 * * * ?;".
                crons.add(((CronTrigger) scheduler().getTriggersOfJob(key).get(0)).getCronExpression() + ";");
            }
        }
        return String.join("", crons);
    }

    /** Posts a new polling policy: name, then the minute, hour, day of month and day of week lists (comma-separated). */
    HttpResponse<String> addPolicy(String name, String minutesExpr, String minutes, String hours, String daysOfMonth, String daysOfWeek)
            throws Exception {
        java.util.List<String> form = new java.util.ArrayList<>(java.util.List.of("company_id", "1", "polling_policy_nm", name,
                "minutes_expr", minutesExpr, "days_of_week_expr", ""));
        String[][] lists = {{"minutes_list", minutes}, {"hours_list", hours}, {"days_of_month_list", daysOfMonth}, {"days_of_week_list", daysOfWeek}};
        for (String[] list : lists) {
            // An empty string adds no field rather than an empty value; for example, minutes
            // "0,30" adds minutes_list=0 and minutes_list=30.
            for (String value : list[1].isEmpty() ? new String[0] : list[1].split(",")) {
                form.addAll(java.util.List.of(list[0], value));
            }
        }
        // post takes alternating names and values.
        return admin.post("/processNewPolling.do", form.toArray(new String[0]));
    }

    static long policy(String name) throws Exception {
        // Looks a policy up by name, so each test gives its policies distinct names.
        return MonitorsTest.id("SELECT polling_policy_id FROM polling_policies WHERE polling_policy_nm = ?", name);
    }

    @Test
    void policiesAreAddedShownUpdatedAndDeletedAndTheCronJobsOfTheirMonitorsFollow() throws Exception {
        // No minutes at all is refused, and no row is saved.
        HttpResponse<String> refused = addPolicy("Nothing", "", "", "9", "?", "2");
        assertTrue(refused.body().contains("Select the minutes."), refused.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM polling_policies"));

        // Seconds 0, minutes 0,30, hours 9,17, day of month ?, any month and days 2,3 make "0 0,30
        // 9,17 ? * 2,3".
        String page = addPolicy("Office hours", "", "0,30", "9,17", "?", "2,3").body();
        assertTrue(page.contains(">Office hours</a></td>\n<td>0 0,30 9,17 ? * 2,3</td>"), page);
        // minutes_expr "0/" joined with minute 15 gives the step 0/15, every 15 minutes from
        // minute 0.
        page = addPolicy("Quarter hours", "0/", "15", "*", "*", "?").body();
        assertTrue(page.contains("<td>0 0/15 * * * ?</td>"), page);

        long office = policy("Office hours");
        String view = admin.get("/polling.do?polling_policy_id=" + office).body();
        // The edit view reselects the stored values; day of week 3 shows as Tuesday.
        assertTrue(view.contains("<option value=\"30\" selected>30</option>") && view.contains("<option value=\"3\" selected>Tuesday</option>"), view);
        view = admin.get("/polling.do?polling_policy_id=" + policy("Quarter hours")).body();
        assertTrue(view.contains("<option value=\"0/\" selected>every</option>") && view.contains("<option value=\"15\" selected>15</option>"), view);

        // One monitor with both policies makes two link rows and one cron job per policy.
        admin.post("/processNewMonitor.do", "company_id", "1", "monitor_type_id", "2", "trig_condition_type_id", "10", "criticality_type_id", "1",
                "monitor_object_ids", "" + qmanagerId, "polling_policy_ids", "" + office, "polling_policy_ids", "" + policy("Quarter hours"),
                "occurrence_interval", "1", "status", "1");
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM monitors_polling_policies"));
        assertEquals("0 0,30 9,17 ? * 2,3;0 0/15 * * * ?;", cronJobs());
        // Dropping the jobs and reloading through alertSchedulerService must rebuild both
        // expressions from the stored links alone.
        WebApp.dropQmanagerJobs();
        WebApp.springContext().getBean("alertSchedulerService", com.valrino.qflex.scheduling.CompanySchedulerService.class).loadCompanyJobs(1);
        assertEquals("0 0,30 9,17 ? * 2,3;0 0/15 * * * ?;", cronJobs(), "scheduled again as at start");

        // Updating a linked policy reschedules its monitor's job with "0 45 8 ? * 6".
        admin.post("/processUpdatePolling.do", "polling_policy_id", "" + office, "company_id", "1", "polling_policy_nm", "Office hours",
                "minutes_expr", "", "days_of_week_expr", "", "minutes_list", "45", "hours_list", "8", "days_of_month_list", "?", "days_of_week_list", "6");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM polling_policies WHERE minutes = '45' AND hours = '8' AND days_of_week = '6'"));
        assertTrue(cronJobs().contains("0 45 8 ? * 6;"), cronJobs());
        // days_of_week_expr "1#" before day 2 gives Quartz's 2#1, the first day 2 of the month,
        // which the view shows as "the first".
        admin.post("/processUpdatePolling.do", "polling_policy_id", "" + office, "company_id", "1", "polling_policy_nm", "Office hours",
                "minutes_expr", "", "days_of_week_expr", "1#", "minutes_list", "45", "hours_list", "8", "days_of_month_list", "?", "days_of_week_list", "2");
        assertTrue(cronJobs().contains("0 45 8 ? * 2#1;"), cronJobs());
        page = admin.get("/polling.do?polling_policy_id=" + office).body();
        assertTrue(page.contains("<option value=\"1#\" selected>the first</option>") && page.contains("<option value=\"2\" selected>"), page);

        // Deleting both policies also removes their monitor links and the alert cron jobs.
        page = admin.post("/processDeletePollings.do", "polling_policy_ids", office + "," + policy("Quarter hours")).body();
        assertTrue(page.contains("No polling policies."), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM polling_policies") + WebApp.count("SELECT COUNT(*) FROM monitors_polling_policies"));
        assertEquals("", cronJobs());
    }

    @Test
    void recoveryActionsAreAddedWithWhatTheirTypeNeedsShownUpdatedAndDeleted() throws Exception {
        // As the list shows, type 1 (SSH) needs a command and its arguments, and type 2 (JAVA)
        // needs a Java class.
        HttpResponse<String> refused = admin.post("/processNewRecoveryAction.do", "company_id", "1", "action_nm", "Restart", "recovery_action_type_id", "1");
        assertTrue(refused.body().contains("Command is required.") && refused.body().contains("Command Arguments is required."), refused.body());
        assertTrue(admin.post("/processNewRecoveryAction.do", "company_id", "1", "action_nm", "Stop", "recovery_action_type_id", "2")
                .body().contains("Java Class is required."));
        // The single row is the action with id 1 that a new company already has.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM recovery_actions"), "only the built-in one");

        admin.post("/processNewRecoveryAction.do", "company_id", "1", "action_nm", "Restart", "recovery_action_type_id", "1",
                "command", "strmqm", "command_args", "$qm_nm");
        String page = admin.post("/processNewRecoveryAction.do", "company_id", "1", "action_nm", "Stop", "recovery_action_type_id", "2",
                "java_class", "com.valrino.qflex.business.commands.alerts.recovery.StopMonitorRecoveryAction").body();
        // The list joins the command and its arguments with a space.
        assertTrue(page.contains(">Restart</a></td>\n<td>SSH</td><td>strmqm $qm_nm</td>") && page.contains("<td>JAVA</td>"), page);
        long restart = MonitorsTest.id("SELECT recovery_action_id FROM recovery_actions WHERE action_nm = ?", "Restart");

        String view = admin.get("/recoveryAction.do?recovery_action_id=" + restart).body();
        assertTrue(view.contains("name=\"command\" value=\"strmqm\"") && view.contains("<option value=\"1\" selected>SSH</option>"), view);
        // Switches Restart to type 3 with a new command and arguments; the count checks that both
        // type and arguments were saved.
        admin.post("/processUpdateRecoveryAction.do", "recovery_action_id", "" + restart, "company_id", "1", "action_nm", "Restart",
                "recovery_action_type_id", "3", "command", "/opt/mq/restart.sh", "command_args", "$qm_nm now");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM recovery_actions WHERE recovery_action_type_id = 3 AND command_args = '$qm_nm now'"));

        // Asks to delete id 1, Restart and the next id. Stop monitor with id 1 must still be
        // listed, and the count confirms it stays.
        page = admin.post("/processDeleteRecoveryActions.do", "recovery_action_ids", "1," + restart + "," + (restart + 1)).body();
        assertTrue(page.contains(">Stop monitor</a></td>\n<td>JAVA</td>") && !page.contains(">Restart</a>"), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM recovery_actions WHERE recovery_action_id = 1"));
    }

    @Test
    void maintenanceWindowsAreAddedBetweenTwoPoliciesAndDeleted() throws Exception {
        // Before any two policies exist, the page says what a window needs.
        assertTrue(admin.get("/displayMaintenanceWindows.do").body().contains("A window needs a queue manager and two"));
        addPolicy("Saturday night", "", "0", "22", "?", "7");
        addPolicy("Sunday morning", "", "0", "6", "?", "1");
        long start = policy("Saturday night");
        // Using one policy as both start and end is refused, and no window is saved.
        HttpResponse<String> refused = admin.post("/processNewMaintenanceWindow.do", "qmanager_id", "" + qmanagerId, "start_policy_id", "" + start,
                "end_policy_id", "" + start, "description", "Patches");
        assertTrue(refused.body().contains("The start and end policies must differ."), refused.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM maintenance_window_policies"));

        String page = admin.post("/processNewMaintenanceWindow.do", "qmanager_id", "" + qmanagerId, "start_policy_id", "" + start,
                "end_policy_id", "" + policy("Sunday morning"), "description", "Patches").body();
        // A window row shows the queue manager name, the description and the cron expressions of
        // its start and end policies.
        assertTrue(page.contains("<tr><td>QM1</td><td>Patches</td><td>0 0 22 ? * 7</td><td>0 0 6 ? * 1</td>"), page);
        // count reads the id of the only window.
        long id = WebApp.count("SELECT maintenance_window_id FROM maintenance_window_policies");
        // Deletion is a GET carrying the window id.
        page = admin.get("/processDeleteMaintenanceWindow.do?maintenance_window_id=" + id).body();
        assertTrue(page.contains("No maintenance windows."), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM maintenance_window_policies"));
    }
}
