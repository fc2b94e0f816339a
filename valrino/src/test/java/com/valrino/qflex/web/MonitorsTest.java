/*
 * Tests the monitor and monitor-template pages end to end. Each test posts forms through an admin
 * WebApp session, then checks the returned HTML and the rows in monitors, monitors_alert_types,
 * monitor_templates and monitors_polling_policies. It also counts the Quartz jobs in the
 * "alertsGroup" group. Every test begins with a fresh company holding one queue manager aliased
 * "Main", emptied monitor tables and no queue manager jobs, so the exact counts it asserts start
 * from zero. The depthMonitor builder gives a valid base form that each test overrides field by
 * field.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

import com.valrino.qflex.types.license.EditionEnum;

/** Monitors and monitor templates on the queues of the stand-in QM1, with the edition limits of their forms. */
class MonitorsTest {

    /**
     * Session used for every request, rebuilt before each test, so a license change made through
     * its state does not outlast the test.
     */
    private WebApp admin;
    /**
     * Id of the queue manager added as "Main", sent in forms and used in SQL filters.
     */
    private long qmanagerId;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        qmanagerId = admin.addQmanagerQM1("Main");
        // Emptied here so the COUNT(*) assertions below see only rows the test itself created.
        WebApp.update("DELETE FROM monitors");
        WebApp.update("DELETE FROM monitors_alert_types");
        // Removes existing scheduler jobs so jobs() starts at zero.
        WebApp.dropQmanagerJobs();
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
    }

    /**
     * Binds one value, reads the first column of the first row, and ignores the result of
     * rs.next(), so the query must match a row.
     */
    static long id(String sql, Object value) throws Exception {
        try (var c = WebApp.connect(); var ps = c.prepareStatement(sql)) {
            ps.setObject(1, value);
            try (var rs = ps.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /**
     * Relies on the queues table already holding QM1's inventory once addQmanagerQM1 has run.
     */
    static long queue(String name) throws Exception {
        return id("SELECT queue_id FROM queues WHERE queue_nm = ?", name);
    }

    /**
     * Counts the job keys in group "alertsGroup" of the Spring bean "scheduler"; the tests expect
     * one per monitor whose status is 1.
     */
    static int jobs() throws Exception {
        return WebApp.springContext().getBean("scheduler", Scheduler.class).getJobKeys(GroupMatcher.jobGroupEquals("alertsGroup")).size();
    }

    /** The new-monitor form for a queue depth over 5 on QM1's queues, with fields given as name, value pairs replacing or adding to them. */
    String[] depthMonitor(String... more) throws Exception {
        // Pairs of field name and value; condition type 4 with parameter 5 is the "Queue depth
        // greater than" condition that produces the "_5" monitor names asserted below.
        List<String> form = new ArrayList<>(List.of("company_id", "1", "monitor_type_id", "1", "qmanager_id", "" + qmanagerId,
                "trig_condition_type_id", "4", "trig_condition_param", "5", "criticality_type_id", "2", "polling_interval", "5",
                "occurrence_interval", "1", "message_text", "$q_nm holds $q_depth messages", "status", "1"));
        // Lookups are limited to the first base entries, so a field given twice (such as two
        // monitor_object_ids) is appended both times instead of overwriting the first.
        int base = form.size();
        for (int i = 0; i < more.length; i += 2) {
            // indexOf gives -1 for a new field, and in Java -1 % 2 is -1, so new fields fall to
            // the append branch. For example, "trig_condition_param","-1" is found at index 6 and
            // index 7 becomes "-1", while "email_list" is appended.
            int at = form.subList(0, base).indexOf(more[i]);
            if (at % 2 == 0) {
                form.set(at + 1, more[i + 1]);
            } else {
                form.addAll(List.of(more[i], more[i + 1]));
            }
        }
        return form.toArray(new String[0]);
    }

    @Test
    void oneMonitorIsAddedForEachSelectedQueueWithItsAlertsAndJob() throws Exception {
        // Without a selected queue, and with alert type 3 but no email_list, both errors are shown
        // and nothing is stored.
        HttpResponse<String> refused = admin.post("/processNewMonitor.do", depthMonitor("alert_type_ids", "3"));
        assertTrue(refused.body().contains("Select the object to monitor."), refused.body());
        assertTrue(refused.body().contains("An e-mail list is required for e-mail alerts."), refused.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM monitors"));

        // Two queues times two alert types should give 2 monitors, 4 monitors_alert_types rows and
        // 2 jobs.
        HttpResponse<String> page = admin.post("/processNewMonitor.do", depthMonitor("monitor_object_ids", "" + queue("SYSTEM.DEAD.LETTER.QUEUE"),
                "monitor_object_ids", "" + queue("SYSTEM.DEFAULT.LOCAL.QUEUE"), "alert_type_ids", "3", "alert_type_ids", "4",
                "email_list", "ops@example.com"));
        assertTrue(page.body().contains("2 monitors created."), page.body());
        // The generated name is queue name::queue manager alias::condition name_parameter.
        assertTrue(page.body().contains(">SYSTEM.DEFAULT.LOCAL.QUEUE::Main::Queue depth greater than_5</a>"), page.body());
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM monitors WHERE status = 1 AND trig_condition_param = 5 AND polling_interval = 5"
                + " AND email_list = 'ops@example.com' AND qmanager_id = " + qmanagerId));
        assertEquals(4, WebApp.count("SELECT COUNT(*) FROM monitors_alert_types"));
        assertEquals(2, jobs());

        // The dead-letter queue already has a monitor with this name, so each repeated post must
        // take a suffixed name; only the ".2" name is checked, and exactly once.
        for (int i = 0; i < 2; i++) {
            admin.post("/processNewMonitor.do", depthMonitor("monitor_object_ids", "" + queue("SYSTEM.DEAD.LETTER.QUEUE")));
        }
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitors WHERE monitor_nm = 'SYSTEM.DEAD.LETTER.QUEUE::Main::Queue depth greater than_5.2'"));
    }

    /** Adds a template for a queue depth of at least 10, a Warning checked every 7 minutes and sent as an SNMP trap. */
    HttpResponse<String> addTemplate(String name) throws Exception {
        // No queue manager or object is given, so a template is not tied to queues; its condition,
        // criticality, interval and alert values are checked again after it is loaded.
        return admin.post("/processNewMonitorTemplate.do", "company_id", "1", "template_nm", name, "monitor_type_id", "1",
                "trig_condition_type_id", "6", "criticality_type_id", "3", "polling_interval", "7", "occurrence_interval", "2",
                "alert_type_ids", "4");
    }

    @Test
    void theFormIsRedrawnForTheChosenTypeQueueManagerConditionTemplateBrokerAndGroup() throws Exception {
        // Monitor type 3 redraws the object list with QM1's channels instead of its queues and
        // offers the channel conditions.
        String page = admin.post("/monitorTypeChange.do", "company_id", "1", "monitor_type_id", "3", "qmanager_id", "" + qmanagerId).body();
        assertTrue(page.contains(">SYSTEM.DEF.SVRCONN</option>") && page.contains("<option value=\"16\">Channel not running</option>"), page);
        assertFalse(page.contains("SYSTEM.DEAD.LETTER.QUEUE</option>"), page);

        // Choosing condition type 4 shows the parameter field and fills monitor_nm with the
        // condition's name.
        page = admin.post("/trigConditionTypeChange.do", "company_id", "1", "monitor_type_id", "1", "trig_condition_type_id", "4").body();
        assertTrue(page.contains("name=\"trig_condition_param\"") && page.contains("name=\"monitor_nm\" value=\"Queue depth greater than\""), page);

        // QM9 is registered on port 1499, and selecting it must list none of QM1's queues.
        admin.post("/processDiscoveredQmanagers.do", "qmanagerNames", "QM9", "hostNames", "localhost", "ports", "1499", "channelNames", "SYSTEM.DEF.SVRCONN");
        long qm9 = id("SELECT qmanager_id FROM qmanagers WHERE qmanager_nm = ?", "QM9");
        page = admin.post("/monitorQmanagerChange.do", "company_id", "1", "monitor_type_id", "1", "qmanager_id", "" + qm9).body();
        assertTrue(page.contains("<option value=\"" + qm9 + "\" selected>QM9</option>"), page);
        assertFalse(page.contains("SYSTEM.DEAD.LETTER.QUEUE</option>"), page);

        addTemplate("Deep queue");
        // WebApp.count returns the first column as a long, so with one row this reads the template
        // id.
        long template = WebApp.count("SELECT monitor_template_id FROM monitor_templates");
        // Loading the template copies its condition, polling interval, criticality and alert types
        // into the form even though the posted monitor type is 3.
        page = admin.post("/monitorTemplateChange.do", "company_id", "1", "monitor_type_id", "3", "monitor_template_id", "" + template).body();
        assertTrue(page.contains("<option value=\"6\" selected>") && page.contains("name=\"polling_interval\" value=\"7\"")
                && page.contains("<option value=\"3\" selected>Warning</option>") && page.contains("value=\"4\" checked> SNMP trap"), page);

        // Brokers, execution groups and flows are inserted directly: broker 1 owns groups 1 and 2,
        // broker 2 owns group 3 with OldFlow.
        WebApp.update("INSERT INTO wmbi_brokers (wmbi_broker_id, company_id, broker_nm, broker_alias, status) VALUES (1, 1, 'IB9NODE', 'Node', 1), (2, 1, 'IB8NODE', 'Old', 1)");
        WebApp.update("INSERT INTO wmbi_exec_groups (wmbi_exec_group_id, wmbi_broker_id, exec_group_nm) VALUES (1, 1, 'default'), (2, 1, 'billing'), (3, 2, 'legacy')");
        WebApp.update("INSERT INTO wmbi_flows (wmbi_exec_group_id, flow_nm) VALUES (1, 'OrderIntake'), (2, 'InvoiceBatch'), (3, 'OldFlow')");
        // Monitor type 6 lists flows from every group of the first broker and preselects condition
        // 71.
        page = admin.post("/monitorTypeChange.do", "company_id", "1", "monitor_type_id", "6").body();
        assertTrue(page.contains(">InvoiceBatch</option>") && page.contains("<option value=\"71\" selected>Flow aggregation timeouts</option>"), page);
        // Choosing execution group 1 narrows the flows to that group only.
        page = admin.post("/monitorExecGroupChange.do", "company_id", "1", "monitor_type_id", "6", "wmbi_broker_id", "1", "wmbi_exec_group_id", "1").body();
        assertTrue(page.contains(">OrderIntake</option>") && !page.contains(">InvoiceBatch</option>"), page);
        // Switching to broker 2 lists its flows and marks its alias selected.
        page = admin.post("/monitorBrokerChange.do", "company_id", "1", "monitor_type_id", "6", "wmbi_broker_id", "2").body();
        assertTrue(page.contains(">OldFlow</option>") && page.contains("<option value=\"2\" selected>Old</option>"), page);
        // Monitor type 5 lists brokers by alias and preselects condition 70.
        page = admin.post("/monitorTypeChange.do", "company_id", "1", "monitor_type_id", "5").body();
        assertTrue(page.contains(">Node</option>") && page.contains("<option value=\"70\" selected>Broker down</option>"), page);
    }

    @Test
    void aMonitorIsShownUpdatedSavedAsANewOneAndDeletedWithItsJobs() throws Exception {
        long deadLetter = queue("SYSTEM.DEAD.LETTER.QUEUE");
        admin.post("/processNewMonitor.do", depthMonitor("monitor_object_ids", "" + deadLetter));
        // Reads the id of the only monitor.
        long id = WebApp.count("SELECT monitor_id FROM monitors");
        String page = admin.get("/monitor.do?monitor_id=" + id).body();
        assertTrue(page.contains("name=\"monitor_nm\" value=\"SYSTEM.DEAD.LETTER.QUEUE::Main::Queue depth greater than_5\""), page);
        assertTrue(page.contains("<option value=\"" + deadLetter + "\" selected>SYSTEM.DEAD.LETTER.QUEUE</option>"), page);

        // Passing monitor_id keeps the edit heading while the type change swaps the conditions for
        // queue manager ones.
        page = admin.post("/monitorTypeChange.do", "monitor_id", "" + id, "company_id", "1", "monitor_type_id", "2").body();
        assertTrue(page.contains("<h1>Monitor ") && page.contains("<option value=\"10\">Queue manager not available</option>"), page);

        // A parameter of -1 is refused and the monitor is unchanged.
        page = admin.post("/processUpdateMonitor.do", depthMonitor("monitor_id", "" + id, "monitor_object_ids", "" + deadLetter,
                "monitor_nm", "Dead letters", "trig_condition_param", "-1")).body();
        assertTrue(page.contains("The condition value must be greater than zero."), page);
        // Setting status to 0 stops the monitor, so its job is removed and jobs() drops to zero.
        admin.post("/processUpdateMonitor.do", depthMonitor("monitor_id", "" + id, "monitor_object_ids", "" + deadLetter,
                "monitor_nm", "Dead letters", "status", "0"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitors WHERE monitor_nm = 'Dead letters' AND status = 0"));
        assertEquals(0, jobs());

        // "saveas" stores a new monitor with parameter 50 and status 1 from the base form, leaving
        // the original row as it is.
        page = admin.post("/processUpdateMonitor.do", depthMonitor("monitor_id", "" + id, "monitor_object_ids", "" + deadLetter,
                "trig_condition_param", "50", "saveas", "Save as new")).body();
        assertTrue(page.contains("Monitor SYSTEM.DEAD.LETTER.QUEUE::Main::Queue depth greater than_50 created."), page);
        long copy = WebApp.count("SELECT MAX(monitor_id) FROM monitors WHERE trig_condition_param = 50");
        // The job key ends with the new monitor's id.
        assertTrue(WebApp.springContext().getBean("scheduler", Scheduler.class).checkExists(new org.quartz.JobKey("alertsJobDetail-1-" + copy, "alertsGroup")));
        assertEquals(1, jobs(), "saving a started copy leaves the stopped monitor's jobs alone");

        // Both ids are sent as one comma-separated value; their alert rows and jobs go with them.
        page = admin.post("/processDeleteMonitors.do", "monitor_ids", id + "," + copy).body();
        assertTrue(page.contains("No monitors."), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM monitors") + WebApp.count("SELECT COUNT(*) FROM monitors_alert_types"));
        assertEquals(0, jobs());
    }

    @Test
    void queuesWithoutAMonitorAreListed() throws Exception {
        // List view 1 shows queues that have no monitor, so only the default local queue is
        // listed.
        admin.post("/processNewMonitor.do", depthMonitor("monitor_object_ids", "" + queue("SYSTEM.DEAD.LETTER.QUEUE")));
        String page = admin.get("/displayMonitors.do?monitorsView=1").body();
        assertTrue(page.contains("<tr><td>SYSTEM.DEFAULT.LOCAL.QUEUE</td><td>Main</td></tr>"), page);
        assertFalse(page.contains("<td>SYSTEM.DEAD.LETTER.QUEUE</td>"), page);
    }

    @Test
    void theExpressEditionOffersNoQualityBrokerOrFlowMonitorsPercentageConditionsOrPollingPolicies() throws Exception {
        // A polling policy is inserted so it appears among the options before the edition is
        // lowered.
        WebApp.update("INSERT INTO polling_policies (company_id, polling_policy_nm, minutes, hours, days_of_week, days_of_month) VALUES (1, 'Nightly', '0', '2', '?', '*')");
        String enterprise = admin.get("/displayMonitors.do").body();
        assertTrue(enterprise.contains(">Broker</option>") && enterprise.contains(">Queue depth less than percentage</option>") && enterprise.contains(">Nightly</option>"));

        // The edition is changed on the session's in-memory license, and the following requests
        // are rendered with the new edition.
        admin.state().getCompany().getLicense().setEdition(EditionEnum.EXPRESS);
        // Both the monitor and the template pages must hide the same options.
        for (String path : new String[] {"/displayMonitors.do", "/displayMonitorTemplates.do"}) {
            String page = admin.get(path).body();
            assertTrue(page.contains(">Channel</option>"), page);
            for (String gone : new String[] {">Quality of service</option>", ">Broker</option>", ">Message flow</option>",
                    ">Queue depth less than percentage</option>", ">Queue depth greater than or equal to percentage</option>", ">Nightly</option>"}) {
                assertFalse(page.contains(gone), path + " " + gone);
            }
        }
    }

    @Test
    void templatesAreAddedOnceByNameShownUpdatedAndDeleted() throws Exception {
        // The policy id is kept to be attached to the template below.
        WebApp.update("INSERT INTO polling_policies (company_id, polling_policy_nm, minutes, hours, days_of_week, days_of_month) VALUES (1, 'Nightly', '0', '2', '?', '*')");
        long policy = WebApp.count("SELECT polling_policy_id FROM polling_policies");
        HttpResponse<String> page = addTemplate("Deep queue");
        assertTrue(page.body().contains("Monitor Template Deep queue created."), page.body());
        // A second template with the same name is refused, so only one row matches.
        assertTrue(addTemplate("Deep queue").body().contains("Monitor template Deep queue already exists."));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitor_templates WHERE criticality_type_id = 3 AND polling_interval = 7"));
        long id = WebApp.count("SELECT monitor_template_id FROM monitor_templates");

        String view = admin.get("/monitorTemplate.do?monitor_template_id=" + id).body();
        assertTrue(view.contains("name=\"template_nm\" value=\"Deep queue\"") && view.contains("value=\"4\" checked> SNMP trap"), view);
        // Changing the type of a stored template preselects the first channel condition and
        // renames the template after it.
        view = admin.post("/templateMonitorTypeChange.do", "monitor_template_id", "" + id, "company_id", "1", "monitor_type_id", "3").body();
        assertTrue(view.contains("<option value=\"11\" selected>Channel running</option>") && view.contains("value=\"Channel running\""), view);
        // Without monitor_template_id the page is drawn as a new template.
        view = admin.post("/templateTrigConditionTypeChange.do", "company_id", "1", "monitor_type_id", "2", "trig_condition_type_id", "10").body();
        assertTrue(view.contains("<h2>New template</h2>") && view.contains("name=\"template_nm\" value=\"Queue manager not available\""), view);

        // With no polling_interval and no polling policy the update is refused.
        view = admin.post("/processUpdateMonitorTemplate.do", "monitor_template_id", "" + id, "company_id", "1", "template_nm", "Deep queue",
                "monitor_type_id", "1", "trig_condition_type_id", "6", "criticality_type_id", "1", "occurrence_interval", "2").body();
        assertTrue(view.contains("The polling interval must be positive."), view);
        // With a polling policy selected instead of an interval the update is accepted, and the
        // two alert types replace the single earlier one.
        admin.post("/processUpdateMonitorTemplate.do", "monitor_template_id", "" + id, "company_id", "1", "template_nm", "Deep queue",
                "monitor_type_id", "1", "trig_condition_type_id", "6", "criticality_type_id", "1", "occurrence_interval", "2",
                "polling_policy_ids", "" + policy, "alert_type_ids", "3", "alert_type_ids", "5");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitor_templates WHERE criticality_type_id = 1"));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM monitors_alert_types WHERE monitor_template_id = " + id));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM monitors_polling_policies WHERE monitor_template_id = " + id));

        // Deleting by a GET request removes the template together with its alert-type and
        // polling-policy rows.
        String list = admin.get("/processDeleteMonitorTemplate.do?monitor_template_id=" + id).body();
        assertTrue(list.contains("No monitor templates."), list);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM monitor_templates") + WebApp.count("SELECT COUNT(*) FROM monitors_alert_types")
                + WebApp.count("SELECT COUNT(*) FROM monitors_polling_policies"));
    }
}
