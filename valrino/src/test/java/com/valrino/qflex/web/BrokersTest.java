/*
 * Drives the web admin of a freshly set-up company through registering, viewing, updating and
 * deleting a broker, and checks both the rendered pages and the rows in the wmbi tables. Forms
 * come from ib9node, which starts from a complete form for the IB9NODE broker and lets callers
 * override fields. register posts that form and reads back the newest broker id. The third test
 * also works with the Quartz scheduler and changes the flows deployed on the broker at port 4414
 * through StandInMessageBrokerManager, undoing them in a finally block so the flow counts asserted
 * elsewhere still hold.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.valrino.api.mb.ibm.standin.StandInMessageBrokerManager;

/** Message brokers and their topology on the broker stand-in's IB9NODE (web admin localhost:4414). */
class BrokersTest {

    /**
     * Admin session, replaced before every test so each one starts from a clean company.
     */
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
    }

    /** The new broker form for the stand-in's IB9NODE under that alias and web admin port, with other fields as name, value pairs. */
    static Map<String, String> ib9node(String alias, int port, String... fields) {
        // Copied into a LinkedHashMap because Map.of is immutable and the put below would throw;
        // Map.of also rejects duplicate keys, so overrides must go through the loop and not this
        // literal. The port becomes text by concatenation, so 4414 gives "4414".
        Map<String, String> form = new LinkedHashMap<>(Map.of("broker_nm", "IB9NODE", "broker_alias", alias, "webadmin_host", "localhost",
                "webadmin_port", "" + port, "mqtt_url", "tcp://127.0.0.1:1883", "mqtt_client_id", "qflex", "mqtt_qos", "1", "status", "1"));
        // Fields are read as name, value pairs, so passing ("mqtt_qos", "2") replaces the default
        // "1"; an odd count makes fields[i + 1] run past the end and throw.
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return form;
    }

    /** Registers the stand-in's IB9NODE under that alias through the new broker form; gives its wmbi_broker_id. */
    static long register(WebApp admin, String alias, String... fields) throws Exception {
        admin.post("/processNewBroker.do", ib9node(alias, 4414, fields));
        // The id is read as the largest one in the table, which is the new broker's when the post
        // registered one; count is used here to read a single number, not only to count rows.
        return WebApp.count("SELECT MAX(wmbi_broker_id) FROM wmbi_brokers");
    }

    @Test
    void aBrokerIsRegisteredWithItsTopologyOnceShownUpdatedAndDeleted() throws Exception {
        // Port 4415 is not the port the test broker's web admin listens on, so registration fails;
        // the page must keep the typed alias in the form, and no row may be saved.
        String page = admin.post("/processNewBroker.do", ib9node("Wrong", 4415)).body();
        assertTrue(page.contains("Error: Broker IB9NODE cannot be reached or is not valid."), page);
        assertTrue(page.contains("name=\"broker_alias\" value=\"Wrong\""), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM wmbi_brokers"));

        // A successful registration reads the topology at once, which the counts below check: two
        // execution groups, three flows in default and five flows in all.
        page = admin.post("/processNewBroker.do", ib9node("Main", 4414)).body();
        assertTrue(page.contains("Message: Broker IB9NODE is registered.") && page.contains("Message: Reading the topology of broker IB9NODE."), page);
        assertTrue(page.contains(">Main</a></td><td>IB9NODE</td><td>9.0.0.8</td>"), page);
        // With exactly one broker row, this reads the new broker's id.
        long broker = WebApp.count("SELECT wmbi_broker_id FROM wmbi_brokers");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_brokers WHERE company_id = 1 AND broker_alias = 'Main' AND mqtt_qos = 1"
                + " AND uuid = '5f2d3c1a-7b64-4e0f-9a1d-2c8e6b4f0a11'"));
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM wmbi_exec_groups WHERE wmbi_broker_id = " + broker));
        assertEquals(3, WebApp.count("SELECT COUNT(*) FROM wmbi_flows JOIN wmbi_exec_groups USING (wmbi_exec_group_id) WHERE exec_group_nm = 'default'"));
        assertEquals(5, WebApp.count("SELECT COUNT(*) FROM wmbi_flows"));
        // the same broker again, under another alias
        page = admin.post("/processNewBroker.do", ib9node("Again", 4414)).body();
        // The broker is recognised by the UUID it reports and not by its alias, so a second alias
        // for the same node is refused and the count stays at one.
        assertTrue(page.contains("Error: Broker IB9NODE (UUID 5f2d3c1a-7b64-4e0f-9a1d-2c8e6b4f0a11) is already registered."), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_brokers"));
        // the list again, with the form as entered
        page = admin.post("/brokerQmanagerChange.do", ib9node("Typed", 4414)).body();
        assertTrue(page.contains(">Main</a></td>") && page.contains("name=\"broker_alias\" value=\"Typed\""), page);

        page = admin.get("/broker.do?wmbi_broker_id=" + broker).body();
        assertTrue(page.contains("Execution group <a href=\"execGroup.do?wmbi_exec_group_id="), page);
        assertTrue(page.contains(">OrderIntake</a>") && page.contains(">PaymentNotify</a>"), page);
        // The update posts every field the broker page renders in its update form, so only the
        // alias and client id change; the assertion below checks that uuid, company and port stay
        // as they were.
        page = admin.post("/processUpdateBroker.do", updated(page, "broker_alias", "Central", "mqtt_client_id", "qflex-2")).body();
        assertTrue(page.contains(">Central</a></td><td>IB9NODE</td><td>9.0.0.8</td>"), page);
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_brokers WHERE broker_alias = 'Central' AND mqtt_client_id = 'qflex-2'"
                + " AND uuid = '5f2d3c1a-7b64-4e0f-9a1d-2c8e6b4f0a11' AND company_id = 1 AND webadmin_port = 4414"));

        // Deleting the broker also removes its execution groups and flows; the sum of the three
        // counts is zero only when all three tables are empty.
        page = admin.get("/processDeleteBroker.do?wmbi_broker_id=" + broker).body();
        assertTrue(page.contains("No brokers."), page);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM wmbi_brokers") + WebApp.count("SELECT COUNT(*) FROM wmbi_exec_groups")
                + WebApp.count("SELECT COUNT(*) FROM wmbi_flows"));
    }

    /** The fields of the update form of a broker page, some replaced by name, value pairs. */
    private static Map<String, String> updated(String page, String... fields) {
        Map<String, String> form = new LinkedHashMap<>();
        // Matching starts at the first processUpdateBroker text, so inputs before the update form
        // are ignored; only hidden, text and password inputs with word-character names and values
        // without a double quote are captured.
        Matcher m = Pattern.compile("<input type=\"(?:hidden|text|password)\" name=\"(\\w+)\" value=\"([^\"]*)\"")
                .matcher(page.substring(page.indexOf("processUpdateBroker")));
        while (m.find()) {
            form.put(m.group(1), m.group(2));
        }
        // mqtt_qos is set to 1 whatever the page showed; a pair passed in fields can still
        // override it because that loop runs afterwards.
        form.put("mqtt_qos", "1");
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return form;
    }

    @Test
    void theTopologyOfABrokerIsBrowsedFromItsExecutionGroupsToTheTerminalsOfANode() throws Exception {
        long broker = register(admin, "Main");
        long group = WebApp.count("SELECT wmbi_exec_group_id FROM wmbi_exec_groups WHERE exec_group_nm = 'default'");
        long flow = WebApp.count("SELECT wmbi_flow_id FROM wmbi_flows WHERE flow_nm = 'OrderIntake'");
        // Nodes and terminals are inserted directly in the database under OrderIntake, so the node
        // and terminal pages have rows to show.
        WebApp.update("INSERT INTO wmbi_nodes (wmbi_flow_id, node_nm, node_tp) VALUES (?, 'Orders.IN', 'ComIbmMQInputNode')", flow);
        long node = WebApp.count("SELECT wmbi_node_id FROM wmbi_nodes");
        // Two Output terminals on the one node; the failure one is the terminal whose page is
        // opened later.
        WebApp.update("INSERT INTO wmbi_terminals (wmbi_node_id, terminal_nm, terminal_tp) VALUES (?, 'out', 'Output'), (?, 'failure', 'Output')", node, node);
        long terminal = WebApp.count("SELECT wmbi_terminal_id FROM wmbi_terminals WHERE terminal_nm = 'failure'");

        String page = admin.get("/execGroup.do?wmbi_exec_group_id=" + group).body();
        assertTrue(page.contains("<h1>Execution group default</h1>") && page.contains(">Main</a>"), page);
        // The group page lists only its own flows: OrderIntake and OrderAudit belong to default,
        // InvoiceBatch does not.
        assertTrue(page.contains(">OrderIntake</a>") && page.contains(">OrderAudit</a>") && !page.contains(">InvoiceBatch</a>"), page);
        assertTrue(page.contains("Node <a href=\"node.do?wmbi_node_id=" + node + "\">Orders.IN</a>"), page);
        page = admin.get("/flow.do?wmbi_flow_id=" + flow).body();
        assertTrue(page.contains("<h1>Flow OrderIntake</h1>") && page.contains(">default</a>"), page);
        assertTrue(page.contains(">out</a> Output") && page.contains(">failure</a> Output"), page);
        page = admin.get("/node.do?wmbi_node_id=" + node).body();
        assertTrue(page.contains("<h1>Node Orders.IN</h1>") && page.contains("Type ComIbmMQInputNode, flow <a href=\"flow.do?wmbi_flow_id=" + flow), page);
        page = admin.get("/terminal.do?wmbi_terminal_id=" + terminal).body();
        assertTrue(page.contains("<h1>Terminal failure</h1>") && page.contains(">Orders.IN</a>"), page);

        // Deleting the broker must also remove the nodes and terminals added by hand.
        admin.get("/processDeleteBroker.do?wmbi_broker_id=" + broker);
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM wmbi_nodes") + WebApp.count("SELECT COUNT(*) FROM wmbi_terminals"));
    }

    @Test
    void aBrokersTopologyIsReadAgainByItsJobFromItsRegistrationOrTheStartUntilItIsDeleted() throws Exception {
        // Registering schedules a discovery job; awaitRunIn waits for a job of that group to run,
        // so the first topology read is done before the id is looked up.
        WebApp.awaitRunIn("WBITopologyDiscoveryGroup", () -> register(admin, "Main"));
        long broker = WebApp.count("SELECT wmbi_broker_id FROM wmbi_brokers");
        // The key is built from the broker id; the last assertion checks that deleting the broker
        // removes this exact key.
        JobKey job = new JobKey("WBITopologyDiscoveryJob-1-" + broker, "WBITopologyDiscoveryGroup");
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        try {
            // A flow deployed after registration is unknown to the first read, so seeing
            // OrderRetry on the page shows the job read the topology again.
            StandInMessageBrokerManager.deployFlow("localhost", 4414, "default", "OrderRetry", true);
            // Runs the job now instead of waiting for its schedule.
            WebApp.runJob(job.getGroup(), job.getName());
            String page = admin.get("/broker.do?wmbi_broker_id=" + broker).body();
            assertTrue(page.contains(">OrderRetry</a>"), page);
            // a restart empties the job store held in memory, and the start makes the job again
            scheduler.deleteJob(job);
            StandInMessageBrokerManager.deployFlow("localhost", 4414, "billing", "InvoiceRetry", true);
            // Loading the company jobs creates the deleted job again, and the page below shows it
            // read the topology once more, now with InvoiceRetry in billing.
            WebApp.loadCompanyJobs("wmbiTopologyDiscoverySchedulerService", job.getGroup());
            page = admin.get("/broker.do?wmbi_broker_id=" + broker).body();
            assertTrue(page.contains(">InvoiceRetry</a>"), page);
        } finally {
            // Both flows are undeployed even when an assertion fails, so the broker shows only its
            // original flows afterwards.
            StandInMessageBrokerManager.deployFlow("localhost", 4414, "default", "OrderRetry", false);
            StandInMessageBrokerManager.deployFlow("localhost", 4414, "billing", "InvoiceRetry", false);
        }
        admin.get("/processDeleteBroker.do?wmbi_broker_id=" + broker);
        // Deleting the broker must also unschedule its discovery job.
        assertFalse(scheduler.checkExists(job));
    }
}
