/*
 * Drives the web application as the installed company's administrator against an in-memory LDAP
 * directory. It checks the company profile, the LDAP settings page and LDAP logins, the property
 * pages of each type and SNMP settings. The directory is built once for the class with three
 * people and three groups, listens on a loopback port picked at start, and saveLdap writes that
 * port into the LDAP URL. Before each test the database is cleaned, a company is installed with a
 * known serial and city, and a fresh admin session is opened, so tests share only the directory.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.service.ServiceLocator;
import com.valrino.qflex.service.snmp.SnmpData;
import com.valrino.qflex.service.snmp.SnmpService;

import java.net.InetAddress;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** Company profile, LDAP settings and LDAP login, system settings. */
class SettingsTest {

    /**
     * Static because the BeforeAll and AfterAll methods that create and stop it are static; every
     * test reads the same directory and none changes it.
     */
    private static InMemoryDirectoryServer ldap;
    /**
     * A new logged-in admin session for each test, set in start.
     */
    private WebApp admin;

    @BeforeAll
    static void startDirectory() throws Exception {
        // Every entry added below has to sit under this base DN, which saveLdap also posts as the
        // directory base.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // These are the manager bind credentials that saveLdap sends as managerDn and
        // managerPassword; a test that breaks the stored DN relies on this being the only extra
        // bind.
        config.addAdditionalBindCredentials("cn=manager", "secret");
        // Port 0 lets the system choose a free port; getListenPort reports the real one once the
        // listener is started.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        ldap = new InMemoryDirectoryServer(config);
        // Parents are added before their children, because each entry's parent DN must already
        // exist.
        ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        ldap.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        ldap.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
        for (String uid : new String[] {"alice", "bob", "carol"}) {
            // Each person's password is the uid followed by "-pw", for example alice-pw, which the
            // login test uses.
            ldap.add("dn: uid=" + uid + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + uid,
                    "cn: " + uid, "sn: " + uid, "userPassword: " + uid + "-pw");
        }
        // Alice belongs to both the admin and the user group, Bob only to the user group, and
        // Carol only to a group that matches neither configured role.
        group("qflexadmins", "alice");
        group("qflexusers", "alice", "bob");
        group("accounting", "carol");
        // The listener starts only after the whole tree is loaded.
        ldap.startListening();
    }

    private static void group(String cn, String... uids) throws Exception {
        // Membership is held as full member DNs, which is what the groupSearchFilter (member={0})
        // posted by saveLdap searches for.
        Entry group = new Entry("cn=" + cn + ",ou=groups,dc=example,dc=com", new Attribute("objectClass", "groupOfNames"), new Attribute("cn", cn));
        for (String uid : uids) {
            group.addAttribute("member", "uid=" + uid + ",ou=people,dc=example,dc=com");
        }
        ldap.add(group);
    }

    @AfterAll
    static void stopDirectory() {
        // Passing true also closes any connections still open.
        ldap.shutDown(true);
    }

    @BeforeEach
    void start() throws Exception {
        WebApp.client();
        WebApp.cleanDatabase();
        WebApp.installCompany();
        // The known serial and city are what the company test checks are left unchanged after its
        // refused updates.
        WebApp.update("UPDATE companies SET serial_no = ?, city = ? WHERE company_id = 1", "stored-serial", "Springfield");
        admin = WebApp.client().loginAsAdmin();
    }

    @Test
    void companyPageShowsTheProfileAndAnUpdateStopsAtTheLicence() throws Exception {
        HttpResponse<String> page = admin.get("/company.do");
        // Springfield comes from the update in start.
        assertTrue(page.body().contains("Springfield") && page.body().contains("Wyoming"), page.body());

        Map<String, String> form = Map.of("company_id", "1", "serial_no", "stored-serial", "addr", "1 Main St", "city", "Shelbyville",
                "state", "WY", "zip", "82001", "email", "ops@example.com", "phone", "555-0100");
        // The form carries the stored serial, yet the update still ends in the "Could not update
        // company" message.
        assertTrue(admin.post("/processUpdateCompany.do", form).body().contains("Could not update company"));
        HttpResponse<String> wrongSerial = admin.post("/processUpdateCompany.do", Map.of("company_id", "1", "serial_no", "bm90IGEgbGljZW5jZQ==",
                "city", "Shelbyville"));
        // A serial that is not valid is echoed back in the error text.
        assertTrue(wrongSerial.body().contains("Serial number bm90IGEgbGljZW5jZQ== is not valid."), wrongSerial.body());
        // Exactly one row still has the original city and serial, so neither post wrote anything.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM companies WHERE city = 'Springfield' AND serial_no = 'stored-serial'"));
    }

    @Test
    void ldapSettingsAreSavedAndABlankManagerPasswordKeepsTheStoredOne() throws Exception {
        HttpResponse<String> page = saveLdap(true, "secret");
        assertTrue(page.body().contains("ldap://127.0.0.1:" + ldap.getListenPort()) && page.body().contains("ROLE_QFLEXADMINS"), page.body());
        // The manager password is posted but must not appear anywhere in the returned page.
        assertFalse(page.body().contains("secret"), "the manager password is never shown");
        // saveLdap posts twelve fields, from enable to managerPassword, and each one is held as a
        // row of property type 4.
        assertEquals(12, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE property_type = 4"));
        // Property 50 holds the enable flag, which is "true" after this save.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE property_nm = 'db.qflex_properties.50' AND property_val = 'true'"));

        // A blank manager password turns LDAP off while leaving the stored password in place.
        saveLdap(false, "");
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE property_nm = 'db.qflex_properties.50' AND property_val = 'false'"));
        // Property 61 still holds "secret" after the blank password was posted.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE property_nm = 'db.qflex_properties.61' AND property_val = 'secret'"));
    }

    @Test
    void ldapLoginMapsGroupsToRolesAndFallsBackToTheUserTable() throws Exception {
        saveLdap(true, "secret");
        Principal alice = WebApp.client().loginAs("alice", "alice-pw").state().getPrincipal();
        // Alice is in both qflexadmins and qflexusers, and the admin role wins.
        assertEquals("ADM", alice.getRole(), "of several groups the administrators win");
        assertEquals(1L, alice.getCompany_id());
        WebApp bob = WebApp.client().loginAs("bob", "bob-pw");
        assertEquals("USR", bob.state().getPrincipal().getRole());
        assertTrue(bob.get("/welcome.do").body().contains("Dashboard"));

        // Carol's password is correct, but her only group matches no role, so no principal is set.
        assertNull(WebApp.client().loginAs("carol", "carol-pw").state().getPrincipal(), "no group maps to a role");
        assertNull(WebApp.client().loginAs("alice", "wrong").state().getPrincipal());
        // The admin account is not in the directory, so its login is checked against the user
        // table instead.
        assertEquals("ADM", WebApp.client().loginAs("admin", "admin").state().getPrincipal().getRole(), "not in LDAP: the user table");

        // With LDAP turned off, a directory-only account such as alice can no longer log in.
        saveLdap(false, "");
        assertNull(WebApp.client().loginAs("alice", "alice-pw").state().getPrincipal(), "LDAP off");
        // Property 60 is changed straight in the database to a DN the directory has no credentials
        // for, and LDAP is switched back on the same way, bypassing the settings form.
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.60'", "cn=nobody");
        WebApp.update("UPDATE qflex_properties SET property_val = ? WHERE property_nm = 'db.qflex_properties.50'", "true");
        assertNull(WebApp.client().loginAs("alice", "alice-pw").state().getPrincipal(), "the manager cannot bind");
        // A failed manager bind still lets the user-table admin log in.
        assertNotNull(WebApp.client().loginAs("admin", "admin").state().getPrincipal());
    }

    @Test
    void settingsOfEachTypeAreShownAndSaved() throws Exception {
        // Each property_type selects its own group of settings: 3 shows password settings, 4 LDAP
        // and 2 mail.
        assertTrue(admin.get("/displayProperties.do?property_type=3").body().contains("Password expiry (days)"));
        assertTrue(admin.get("/displayProperties.do?property_type=4").body().contains("LDAP authentication enabled"));
        HttpResponse<String> page = admin.get("/displayProperties.do?property_type=2");
        assertTrue(page.body().contains("SMTP server (host or host:port)") && page.body().contains("admin@localhost"), page.body());

        // Fields come in pairs: each qflex_property_id value selects a property, and the parameter
        // named by that id carries its new value. Property 15 is sent with spaces around it, and
        // property 19 with characters that need form encoding.
        page = admin.post("/processUpdateProperties.do", "property_type", "2", "qflex_property_id", "15", "15", " mail.example.com:2525 ",
                "qflex_property_id", "16", "16", "ops@example.com;dev@example.com", "qflex_property_id", "19", "19", "50% & more");
        assertTrue(page.body().contains("mail.example.com:2525"), page.body());
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE qflex_property_id = 19 AND property_val = '50% & more'"));
        // Property 15 is stored without the spaces it was sent with, and property 19 is stored
        // exactly as typed.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE qflex_property_id = 15 AND property_val = 'mail.example.com:2525'"));
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE qflex_property_id = 16 AND property_val = 'ops@example.com;dev@example.com'"));

        // The value for 15 is sent without a qflex_property_id field selecting it, so no property
        // is selected and nothing is stored.
        page = admin.post("/processUpdateProperties.do", "property_type", "2", "15", "other.example.com");
        assertTrue(page.body().contains("No properties were selected."), page.body());
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE property_val = 'other.example.com'"));
    }

    @Test
    void savedSnmpSettingsReachTheNextTrap() throws Exception {
        // Traps arrive on the SNMP listener thread and are handed to the test thread through this
        // queue.
        BlockingQueue<PDU> traps = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free UDP port, which is then posted as the SNMP port
        // setting.
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp receiver = new Snmp(transport);
        receiver.addCommandResponder(new CommandResponder() {
            @Override
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                traps.add(event.getPDU());
            }
        });
        receiver.listen();
        try {
            SnmpService snmp = ServiceLocator.getSnmpService();
            // The flag is cleared before the save, so the trap sent next shows whether the save
            // made the service take up the new host and port.
            snmp.setIsConfigUpdated(false);
            // Settings of type 1 are saved as id and value pairs: 1 is set to the receiver's host
            // and 2 to its port.
            admin.post("/processUpdateProperties.do", "property_type", "1", "qflex_property_id", "1", "1", "127.0.0.1",
                    "qflex_property_id", "2", "2", String.valueOf(transport.getListenAddress().getPort()), "qflex_property_id", "4", "4", "qflex");
            snmp.sendNotification(new SnmpData("QM1", "Queue manager", "critical", "QM1 is down"));
            // Waits up to ten seconds and returns null on timeout, which the next assertion
            // reports as a failure.
            PDU trap = traps.poll(10, TimeUnit.SECONDS);
            assertNotNull(trap);
            assertTrue(trap.toString().contains("QM1 is down"), trap.toString());
        } finally {
            // The receiver is closed even when an assertion fails, so its port and thread are
            // released.
            receiver.close();
        }
    }

    /** Posts the LDAP settings page for the in-memory directory. */
    private HttpResponse<String> saveLdap(boolean enable, String managerPassword) throws Exception {
        return admin.post("/processUpdateLdapProperties.do", "enable", String.valueOf(enable), "url", "ldap://127.0.0.1:" + ldap.getListenPort(),
                "base", "dc=example,dc=com", "searchBase", "ou=people", "authFilter", "(uid={0})", "groupSearchBase", "ou=groups",
                "groupSearchFilter", "(member={0})", "rolePrefix", "ROLE_", "adminRole", "ROLE_QFLEXADMINS", "userRole", "ROLE_QFLEXUSERS",
                "managerDn", "cn=manager", "managerPassword", managerPassword);
    }
}
