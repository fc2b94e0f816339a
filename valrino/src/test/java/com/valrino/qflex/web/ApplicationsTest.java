/*
 * Drives the applications pages of a company admin against a queue manager added as Main. The one
 * test creates an application, assigns two of the queue manager's queues to it, and checks the
 * assignment, monitor and update pages. It then deletes one destination and finally both
 * applications. Ids are read back with WebApp.count, used here to fetch the single value a query
 * selects and not only counts, and the queue manager's jobs are dropped after each test.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Applications: groups of queues of the company's queue managers. */
class ApplicationsTest {

    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        admin.addQmanagerQM1("Main");
    }

    @AfterEach
    void stop() throws Exception {
        WebApp.dropQmanagerJobs();
    }

    /**
     * Looks up a queue's id by name; the name is concatenated into the SQL, so it must contain no
     * quote.
     */
    private static long queue(String name) throws Exception {
        return WebApp.count("SELECT queue_id FROM queues WHERE queue_nm = '" + name + "'");
    }

    @Test
    void anApplicationIsCreatedGivenQueuesShownWithItsMonitorsUpdatedAndDeleted() throws Exception {
        HttpResponse<String> page = admin.post("/processNewApplication.do", Map.of("company_id", "1", "application_nm", "Billing",
                "application_type", "batch", "description", "Bills"));
        assertTrue(page.body().contains("<h1>Application Billing</h1>"), page.body());
        String id = "" + WebApp.count("SELECT application_id FROM applications WHERE application_nm = 'Billing' AND company_id = 1");
        long deadLetter = queue("SYSTEM.DEAD.LETTER.QUEUE");
        long local = queue("SYSTEM.DEFAULT.LOCAL.QUEUE");
        String assign = admin.get("/assignApplicationDestinations.do?application_id=" + id).body();
        assertTrue(assign.contains("value=\"" + deadLetter + "\""), assign);

        // an assignment without a queue assigns nothing
        page = admin.post("/processAssignApplicationDestinations.do", Map.of("application_id", id, "destination_ids", ""));
        assertTrue(page.body().contains("No queues."), page.body());
        // The three lists are parallel and comma separated: the first queue gets type 1 and
        // purpose 1, shown as INPUT, and the second type 1 and purpose 4, shown as STORE.
        page = admin.post("/processAssignApplicationDestinations.do", Map.of("application_id", id,
                "destination_ids", deadLetter + "," + local, "destination_type_ids", "1,1", "destination_purpose_type_ids", "1,4",
                "destination_nms", "SYSTEM.DEAD.LETTER.QUEUE,SYSTEM.DEFAULT.LOCAL.QUEUE"));
        assertTrue(page.body().contains("<tr><td>SYSTEM.DEAD.LETTER.QUEUE</td><td>Main</td>\n<td>INPUT</td>"), page.body());
        assertTrue(page.body().contains("<tr><td>SYSTEM.DEFAULT.LOCAL.QUEUE</td><td>Main</td>\n<td>STORE</td>"), page.body());
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM application_destinations WHERE application_id = " + id));
        // A queue already assigned is no longer offered for assignment.
        assertFalse(admin.get("/assignApplicationDestinations.do?application_id=" + id).body().contains("value=\"" + deadLetter + "\""));
        // the dead letter queue has a monitor since the queue manager was added
        String monitors = admin.get("/applicationMonitors.do?application_id=" + id).body();
        assertTrue(monitors.contains(">SYSTEM.DEAD.LETTER.QUEUE"), monitors);

        admin.post("/processUpdateApplication.do", Map.of("application_id", id, "company_id", "1", "application_nm", "Invoices",
                "application_type", "online", "description", ""));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM applications WHERE application_nm = 'Invoices' AND application_type = 'online'"));
        // The destination row of the local queue, which is deleted next by this row id, not by the
        // queue id.
        long destination = WebApp.count("SELECT application_destination_id FROM application_destinations WHERE destination_id = " + local);
        page = admin.get("/processDeleteApplicationDestinations.do?application_id=" + id + "&application_destination_ids=" + destination);
        assertFalse(page.body().contains("SYSTEM.DEFAULT.LOCAL.QUEUE</td>"), page.body());
        // Only the dead letter queue's assignment remains after that deletion.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM application_destinations"));

        // A second application with only a name, so that deleting several ids in one request is
        // covered.
        admin.post("/processNewApplication.do", Map.of("company_id", "1", "application_nm", "Payroll"));
        String other = "" + WebApp.count("SELECT application_id FROM applications WHERE application_nm = 'Payroll'");
        page = admin.get("/processDeleteApplications.do?application_ids=" + id + "," + other);
        // Both ids are deleted in one request, after which the table is empty.
        assertTrue(page.body().contains("No applications."), page.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM applications"));
    }
}
