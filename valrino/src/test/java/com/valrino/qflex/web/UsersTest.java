/*
 * Integration tests that drive the web application through WebApp clients, checking page bodies,
 * JSON replies and database rows, and catching mail in an in-process GreenMail SMTP server. Before
 * each test the database is emptied, one company is installed, property db.qflex_properties.15 is
 * pointed at GreenMail's host and port, and a fresh admin client logs in. Most tests create users
 * through addUser, which posts the admin form, then read ids back with WebApp.count. The mail
 * tests fetch the received copies by subject with mails and pull tokens or passwords out of the
 * body with find.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.valrino.qflex.business.commands.alerts.types.SmtpAlertType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.watchdog.NotifyConfig;
import com.valrino.qflex.watchdog.WatchdogNotifier;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.valrino.api.util.smtp.SmtpAgent;
import org.valrino.api.util.smtp.SmtpAgentImpl;

/** Users: the user pages, one's own password and its expiry, forgot password, and mail. */
class UsersTest {

    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP.createCopy("127.0.0.1").dynamicPort())
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("qflex@localhost", "mailer", "mail-pw"));

    /**
     * Logged in anew for each test, after the database has been rebuilt.
     */
    private WebApp admin;

    @BeforeEach
    void start() throws Exception {
        WebApp.client();
        WebApp.cleanDatabase();
        WebApp.installCompany();
        // Has to be set on every run because the GreenMail port changes between runs.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.15'", "127.0.0.1:" + MAIL.getSmtp().getPort());
        admin = WebApp.client().loginAsAdmin();
    }

    /**
     * Covers adding, updating and deleting users as admin, including a rejected add.
     */
    @Test
    void adminListsAddsUpdatesAndDeletesUsers() throws Exception {
        assertTrue(admin.get("/displayPrincipals.do").body().contains("admin"));
        addUser("Alice", "alice", "alice-pw", "USR");
        HttpResponse<String> page = addUser("Bob", "bob", "bob-pw", "ADM");
        assertTrue(page.body().contains("alice") && page.body().contains("bob"), page.body());

        // password and password_check differ, so the page shows the mismatch message and no carol
        // row may be written.
        HttpResponse<String> mismatch = admin.post("/processNewPrincipal.do", Map.of("company_id", "1", "principal_nm", "Carol",
                "username", "carol", "password", "one", "password_check", "two", "email", "carol@example.com", "role", "USR"));
        assertTrue(mismatch.body().contains("The passwords do not match."), mismatch.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM principals WHERE username = 'carol'"));

        // WebApp.count returns the query's single numeric value, so it also serves to fetch a
        // principal_id.
        long alice = WebApp.count("SELECT principal_id FROM principals WHERE username = 'alice'");
        String form = admin.get("/principal.do?principal_id=" + alice).body();
        assertTrue(form.contains("href=\"/displayPrincipals.do\""), form);
        // The value held in the form's password field is posted back unchanged and without
        // password_check; afterwards alice must still log in with alice-pw.
        String digest = field(form, "password");
        admin.post("/processUpdatePrincipal.do", Map.of("principal_id", String.valueOf(alice), "company_id", "1", "principal_nm", "Alice A.",
                "username", "alice", "password", digest, "email", "alice@example.org", "role", "USR"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM principals WHERE username = 'alice' AND email = 'alice@example.org' AND principal_nm = 'Alice A.'"));
        assertNotNull(WebApp.client().loginAs("alice", "alice-pw").state().getPrincipal(), "an unchanged password stays");

        long bob = WebApp.count("SELECT principal_id FROM principals WHERE username = 'bob'");
        // Deletion is a plain GET; afterwards neither the returned list nor the table may hold
        // bob.
        assertFalse(admin.get("/processDeletePrincipal.do?principal_id=" + bob).body().contains(">bob<"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM principals WHERE username = 'bob'"));
    }

    @Test
    void aUserChangesOwnPasswordButMayNotTakeAnotherUsersName() throws Exception {
        addUser("Alice", "alice", "alice-pw", "USR");
        long alice = WebApp.count("SELECT principal_id FROM principals WHERE username = 'alice'");
        WebApp user = WebApp.client().loginAs("alice", "alice-pw");
        // Alice tries to rename herself to the existing username admin, which must fail with the
        // duplicate message.
        Map<String, String> taken = Map.of("principal_id", String.valueOf(alice), "company_id", "1", "principal_nm", "Alice",
                "username", "admin", "password", "new-pw", "password_check", "new-pw", "role", "USR");
        assertTrue(user.post("/processUpdatePrincipal.do", taken).body().contains("User admin already exists."));

        user.post("/processUpdatePrincipal.do", Map.of("principal_id", String.valueOf(alice), "company_id", "1", "principal_nm", "Alice",
                "username", "alice", "password", "new-pw", "password_check", "new-pw", "role", "USR"));
        // The logged-in session sees the updated principal without logging in again.
        assertEquals("Alice", user.state().getPrincipal().getPrincipal_nm());
        assertNull(WebApp.client().loginAs("alice", "alice-pw").state().getPrincipal());
        assertNotNull(WebApp.client().loginAs("alice", "new-pw").state().getPrincipal());
        // A USR user is shown the restriction message on the user list.
        assertTrue(user.get("/displayPrincipals.do").body().contains("Access to this page is restricted."), "users are for administrators");
    }

    @Test
    void anExpiredPasswordLeavesOnlyTheUserPageAndLogout() throws Exception {
        addUser("Alice", "alice", "alice-pw", "USR");
        long alice = WebApp.count("SELECT principal_id FROM principals WHERE username = 'alice'");
        // Sets the last change 91 days back: 91 × 24 × 3600 × 1000 = 7,862,400,000 ms. The 91L
        // keeps the product in long arithmetic; in int it would pass Integer.MAX_VALUE (about 2.1
        // billion) and overflow.
        WebApp.update("UPDATE principals SET modified_tm = ? WHERE username = 'alice'", System.currentTimeMillis() - 91L * 24 * 3600 * 1000);
        WebApp user = WebApp.client().loginAs("alice", "alice-pw");
        assertTrue(user.get("/welcome.do").body().contains("Your password has expired."));
        // The user's own page must still open with its password form while the password is
        // expired.
        assertTrue(user.get("/principal.do?principal_id=" + alice).body().contains("password_check"));

        user.post("/processUpdatePrincipal.do", Map.of("principal_id", String.valueOf(alice), "company_id", "1", "principal_nm", "Alice",
                "username", "alice", "password", "fresh-pw", "password_check", "fresh-pw", "role", "USR"));
        // Saving a new password ends the restriction, so the dashboard shows again.
        assertTrue(user.get("/welcome.do").body().contains("Dashboard"));
        assertTrue(user.get("/logout.do").body().contains("btnLogin"));
    }

    @Test
    void forgotPasswordMailsATokenThenANewPassword() throws Exception {
        addUser("Alice", "alice", "alice-pw", "USR");
        WebApp anonymous = WebApp.client();
        // A blank username is answered with a JSON error rather than a lookup.
        assertEquals("{\"error\":\"Username is required\"}", anonymous.post("/requestForgotPasswordToken.do", Map.of("username", " ")).body());

        assertEquals("{\"email\":\"alice@example.com\"}", anonymous.post("/requestForgotPasswordToken.do", Map.of("username", "alice")).body());
        // The reply names the address the token went to. [0] takes the first copy; \S+ captures
        // the token up to the first whitespace.
        String token = find(mails("QFLEX password reset token")[0], "Your confirmation token is: (\\S+)");
        assertEquals("{\"email\":\"alice@example.com\"}", anonymous.post("/useForgotPasswordToken.do", Map.of("token", token)).body());
        String password = find(mails("New QFLEX password")[0], "is: (\\S+)");

        // Using the token mails a generated password beginning with changeme and replaces the old
        // one.
        assertTrue(password.startsWith("changeme"));
        assertNull(WebApp.client().loginAs("alice", "alice-pw").state().getPrincipal());
        assertNotNull(WebApp.client().loginAs("alice", password).state().getPrincipal());
        // The same token used a second time is refused.
        assertEquals("{\"error\":\"Invalid Token\"}", anonymous.post("/useForgotPasswordToken.do", Map.of("token", token)).body(), "a token serves once");
        assertEquals("{\"error\":\"Not found user nobody\"}", anonymous.post("/requestForgotPasswordToken.do", Map.of("username", "nobody")).body());
    }

    @Test
    void forgotPasswordRecreatesAMissingAdminAndMailsTheDefaultRecipients() throws Exception {
        // Removes admin and gives the company its own email. The reply still names
        // admin@localhost, and completing the reset leaves an ADM admin in company 1.
        WebApp.update("DELETE FROM principals WHERE username = ?", "admin");
        WebApp.update("UPDATE companies SET email = ? WHERE company_id = 1", "admin@vendor.example");
        WebApp anonymous = WebApp.client();
        assertEquals("{\"email\":\"admin@localhost\"}", anonymous.post("/requestForgotPasswordToken.do", Map.of("username", "admin")).body());
        String token = find(mails("QFLEX password reset token")[0], "Your confirmation token is: (\\S+)");
        anonymous.post("/useForgotPasswordToken.do", Map.of("token", token));
        String password = find(mails("New QFLEX password")[0], "is: (\\S+)");

        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM principals WHERE username = 'admin' AND role = 'ADM' AND company_id = 1"));
        assertNotNull(WebApp.client().loginAs("admin", password).state().getPrincipal());
    }

    @Test
    void alertWatchdogAndReportMailReachEveryRecipientThroughAnAuthenticatingServer() throws Exception {
        // Sets properties 17 to 19; the values mailer and mail-pw match GreenMail's registered
        // user.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.18'", "mailer");
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.19'", "mail-pw");
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.17'", "true");
        Monitor monitor = new Monitor();
        // Two addresses separated by "; ".
        monitor.setEmail_list("ops@example.com; dev@example.com");
        Alert alert = new Alert();
        alert.setAlert_nm("Queue full");
        alert.setAlert_text("<b>Q1</b> is full");
        new SmtpAlertType().alert(alert, monitor);
        // Three copies reach GreenMail and the To header holds three addresses, one more than the
        // monitor's list. The mail is sent as HTML.
        assertEquals(3, mails("Queue full").length);
        MimeMessage alertMail = mails("Queue full")[0];
        assertEquals(3, alertMail.getRecipients(Message.RecipientType.TO).length);
        assertTrue(alertMail.getContentType().startsWith("text/html"), alertMail.getContentType());

        NotifyConfig cfg = new NotifyConfig();
        // NotifyConfig is filled through public fields. The comma-separated to list yields two
        // copies.
        cfg.server = "127.0.0.1:" + MAIL.getSmtp().getPort();
        cfg.from = "watchdog@localhost";
        cfg.to = "ops@example.com,dev@example.com";
        cfg.username = "mailer";
        cfg.password = "mail-pw";
        assertTrue(new WatchdogNotifier().send(cfg, "qflex down", "No heartbeat"));
        assertEquals(2, mails("qflex down").length);
        assertEquals("No heartbeat", GreenMailUtil.getBody(mails("qflex down")[0]).trim());
        // A refused login makes send return false instead of throwing.
        cfg.password = "wrong";
        assertFalse(new WatchdogNotifier().send(cfg, "qflex down", "No heartbeat"));

        // Calls SmtpAgentImpl directly with host:port, username and password. Here sendMessage
        // takes the sender first.
        SmtpAgent reportAgent = new SmtpAgentImpl(cfg.server, "mailer", "mail-pw");
        // createTempFile puts random digits between report and .pdf, which the check below matches
        // as report\d+\.pdf in the attachment's filename.
        reportAgent.setFileAttachment(Files.writeString(Files.createTempFile("report", ".pdf"), "%PDF-1.4").toFile());
        reportAgent.sendMessage("qflex@localhost", "ops@example.com", "Daily report", "Please, find report Daily report in attachment", false);
        String report = GreenMailUtil.getBody(mails("Daily report")[0]);
        assertTrue(report.contains("in attachment") && report.matches("(?s).*filename=\"?report\\d+\\.pdf.*"), report);
    }

    private HttpResponse<String> addUser(String name, String username, String password, String role) throws Exception {
        return admin.post("/processNewPrincipal.do", Map.of("company_id", "1", "principal_nm", name, "username", username,
                "password", password, "password_check", password, "email", username + "@example.com", "role", role));
    }

    /** The copies (one per recipient) of the mail with this subject that GreenMail received. */
    private static MimeMessage[] mails(String subject) {
        return WebApp.mails(MAIL, subject);
    }

    /**
     * Fails the test, showing the whole body, when the pattern is not found. Otherwise it returns
     * the first capture group of the first match.
     */
    private static String find(MimeMessage message, String regex) {
        Matcher m = Pattern.compile(regex).matcher(GreenMailUtil.getBody(message));
        assertTrue(m.find(), GreenMailUtil.getBody(message));
        return m.group(1);
    }

    /**
     * Expects the name attribute directly before value and takes the first match. An empty value
     * is allowed.
     */
    private static String field(String page, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(m.find(), page);
        return m.group(1);
    }
}
