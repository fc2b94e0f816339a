/*
 * Checks the first-run path of the web application: the install wizard, login, the dashboard, the
 * licence page and the scheduler's jobs at start. Each test gets a new client and an empty
 * database, and tests that need a company call installCompany themselves. Logged-in requests use a
 * separate client from loginAsAdmin.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

/** The start: install wizard, login, dashboard, licence and the jobs scheduled at start. */
class StartTest {

    private WebApp app;

    @BeforeEach
    void start() throws Exception {
        // The client opened here has no login, which the refusal and unauthenticated-page tests
        // rely on.
        app = WebApp.client();
        WebApp.cleanDatabase();
    }

    @Test
    void firstLaunchShowsTheInstallWizardThenTheLoginPage() throws Exception {
        // With no company in the database, the root page offers the install form.
        assertTrue(app.get("/").body().contains("cleanInstall.do"));
        WebApp.installCompany();
        // A new client loads the login page once a company exists.
        HttpResponse<String> page = WebApp.client().get("/default.do");
        assertTrue(page.body().contains("btnLogin"), page.body());
    }

    @Test
    void installRefusesASerialThatDoesNotDecrypt() throws Exception {
        // A serial that is not valid still gets a 200 page, but neither a company nor a principal
        // is stored.
        HttpResponse<String> page = app.post("/cleanInstall.do", Map.of("serial_no", "bm90IGEgbGljZW5jZQ==", "valid_email", "ops@example.com"));
        assertEquals(200, page.statusCode());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM companies"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM principals"));
    }

    @Test
    void loginWithTheRightPasswordOpensTheDashboardAndAWrongOneDoesNot() throws Exception {
        WebApp.installCompany();
        HttpResponse<String> refused = app.post("/processLogin.do", Map.of("btnLogin", "Login", "username", "admin", "password", "wrong"));
        // A wrong password leads back to the login form.
        assertTrue(refused.body().contains("btnLogin"), refused.body());
        // The session attribute SESSIONCONTEXT holds the application state, and its principal
        // stays null after the refused login.
        assertNull(((com.valrino.qflex.util.QflexApplicationState) app.session().getAttribute("SESSIONCONTEXT")).getPrincipal());

        HttpResponse<String> dashboard = WebApp.client().loginAsAdmin().get("/welcome.do");
        assertEquals(200, dashboard.statusCode());
        assertTrue(dashboard.body().contains("Dashboard"), dashboard.body());
        assertTrue(dashboard.body().contains("Queue managers"), dashboard.body());
    }

    @Test
    void licencePageShowsTheLicenceAndRefusesAnInvalidUpdate() throws Exception {
        WebApp.installCompany();
        WebApp admin = WebApp.client().loginAsAdmin();
        // The licence page shows the installed company's name.
        assertTrue(admin.get("/displayLicense.do").body().contains("Test Company"));

        HttpResponse<String> update = admin.post("/updateLicense.do", Map.of("license", "bm90IGEgbGljZW5jZQ=="));
        assertTrue(update.body().contains("not valid"), update.body());
        // No company has a serial after the refused update, so the licence that is not valid was
        // not written.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM companies WHERE serial_no IS NOT NULL"));
    }

    @Test
    void pagesBehindTheLicenceCheckNeedALogin() throws Exception {
        WebApp.installCompany();
        HttpResponse<String> page = app.get("/welcome.do");
        // Without a login, the dashboard content is not returned.
        assertFalse(page.body().contains("Queue managers"));
    }

    @Test
    void backgroundJobsAreScheduledAtStart() throws Exception {
        // The scheduler is read from the Spring context by its bean name; it must already be
        // running and hold at least one job once the application is up.
        Scheduler scheduler = WebApp.springContext().getBean("scheduler", Scheduler.class);
        assertTrue(scheduler.isStarted());
        assertFalse(scheduler.getJobKeys(GroupMatcher.anyJobGroup()).isEmpty());
    }
}
