/*
 * Integration tests that run the project's DAOs and commands against the database WebApp prepares,
 * which is emptied before each test. The tests cover: property reads by type and updates by id and
 * by name, LDAP properties written as one complete set, principal creation and login, monitor
 * templates with their alert types, and a statistics report whose nested insert fails. Commands go
 * through run, which stamps the shared user "tester" on them, so the modified_by column can be
 * counted. Raw SQL through WebApp.count and execute checks and alters rows that the DAOs do not
 * expose.
 */
package com.valrino.qflex.business.daos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.ldap.UpdateLdapPropertiesCommand;
import com.valrino.qflex.business.commands.principals.CreatePrincipalCommand;
import com.valrino.qflex.business.commands.properties.UpdatePropertiesCommand;
import com.valrino.qflex.business.commands.stat.cleanup.UpdateStatDropDurationsCommand;
import com.valrino.qflex.business.commands.templates.CreateMonitorTemplateCommand;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.service.ldap.LdapConfig;
import com.valrino.qflex.web.WebApp;
import com.valrino.wbi.business.commands.FlowStatisticsAccountingCommand;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valrino.api.command.AbstractCommand;
import org.valrino.api.command.CommandException;
import org.valrino.api.mb.ibm.IBMMbMessageFlowStatistics;
import org.valrino.api.mb.ibm.IBMMbStatisticsAccounting;

/** Persistence: the project's DAOs and commands on the in-house ORM and the seeded schema. */
class PersistenceTest {

    /**
     * Every command runs as this user; the first test counts rows whose modified_by is "tester".
     */
    private final QflexUser user = new QflexUser("tester");

    @BeforeEach
    void emptySchema() throws Exception {
        // WebApp.client() is called before cleanDatabase. The tests rely on the rows the cleanup
        // leaves, such as six SMTP properties with server localhost and company 1.
        WebApp.client();
        WebApp.cleanDatabase();
    }

    @Test
    void propertiesAreReadByTypeAndUpdatedByIdAndByName() throws Exception {
        QflexPropertyDAO dao = DaoFactory.getQflexPropertyDao();
        Properties smtp = dao.findPropertiesByType(QflexProperty.SMTP_TYPE);
        assertEquals(6, smtp.size());
        assertEquals("localhost", smtp.getProperty(QflexProperty.SMTP_SERVER_KEY));

        // Map.of gives two updates by property id. The assertions below tie id 15 to the SMTP
        // server key and id 1 to the SNMP server key.
        run(new UpdatePropertiesCommand(Map.of(15L, "mail.example.com", 1L, "10.0.0.1")));
        Company company = new Company();
        company.setCompany_id(1L);
        // Only the fourth argument, 7, is given. The assertion on the admin type shows it lands in
        // the drop-alert-after-days property for company 1.
        run(new UpdateStatDropDurationsCommand(company, null, null, 7, null));
        assertEquals("mail.example.com", dao.findPropertiesByType(QflexProperty.SMTP_TYPE).getProperty(QflexProperty.SMTP_SERVER_KEY));
        assertEquals("10.0.0.1", dao.findPropertiesByType(QflexProperty.SNMP_TYPE).getProperty(QflexProperty.SNMP_SERVER_KEY));
        assertEquals("7", dao.findPropertiesByType(QflexProperty.ADMIN_TYPE).getProperty(QflexProperty.DROP_ALERT_AFTER_DAYS_KEY));
        // Three rows are counted: the two updated by id and the one drop duration. If a null
        // duration argument wrote its row, this count would be higher.
        assertEquals(3, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE modified_by = 'tester'"));
    }

    @Test
    void ldapPropertiesUpdateTheStoredOneAndInsertTheRest() throws Exception {
        Properties given = new Properties();
        given.setProperty(QflexProperty.LDAP_ENABLE, "true");
        given.setProperty(QflexProperty.LDAP_SERVER_URL, "ldap://127.0.0.1:10389");
        given.setProperty(QflexProperty.LDAP_ROLE_ADMIN, "admins");
        // Only three keys are set on the LdapConfig, yet the command stores the whole LDAP set for
        // company 1.
        run(new UpdateLdapPropertiesCommand(1L, new LdapConfig(given)));

        Properties stored = DaoFactory.getQflexPropertyDao().findPropertiesByType(QflexProperty.LDAP_TYPE);
        // Twelve LDAP properties end up stored, so the keys not given are written as well as the
        // three given ones.
        assertEquals(12, stored.size());
        assertEquals("true", stored.getProperty(QflexProperty.LDAP_ENABLE));
        assertEquals("ldap://127.0.0.1:10389", stored.getProperty(QflexProperty.LDAP_SERVER_URL));
        assertEquals("admins", stored.getProperty(QflexProperty.LDAP_ROLE_ADMIN));
        // The raw row count for property_type 4 and company 1 matches the twelve keys. This shows
        // that updating the stored rows and inserting the rest gave no key a second row.
        assertEquals(12, WebApp.count("SELECT COUNT(*) FROM qflex_properties WHERE property_type = 4 AND company_id = 1"));
    }

    @Test
    void aCreatedPrincipalGetsItsIdAndLogsInWithItsPasswordOnly() throws Exception {
        Principal p = new Principal();
        p.setCompany_id(1L);
        p.setPrincipal_nm("Jane Doe");
        p.setUsername("jdoe");
        // The password has a space on each side. The login below succeeds with "s3cret", so the
        // surrounding spaces do not take part in the check.
        p.setPassword(" s3cret ");
        // run returns the command of the type passed in, so getPrincipal can be read from it after
        // the command has run.
        Principal created = this.<CreatePrincipalCommand>run(new CreatePrincipalCommand(p)).getPrincipal();

        assertNotNull(created.getPrincipal_id());
        // WebApp.count here reads the single value the query returns, which is the generated id
        // rather than a count. The id on the object must equal the stored one.
        assertEquals((long) created.getPrincipal_id(), WebApp.count("SELECT principal_id FROM principals WHERE username = 'jdoe'"));
        // No stored password contains the plain text, with or without the spaces.
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM principals WHERE password LIKE '%s3cret%'"));
        PrincipalDAO dao = DaoFactory.getPrincipalDao();
        assertEquals(created.getPrincipal_id(), dao.authenticateBy("jdoe", "s3cret").getPrincipal_id());
        // A wrong password gives null, not an exception.
        assertNull(dao.authenticateBy("jdoe", "wrong"));
    }

    @Test
    void aTemplateIsStoredWithItsAlertTypesJoinedInDisplayOrder() throws Exception {
        // This reverses the display order. Type 3 gets 10 - 3 = 7 and type 5 gets 10 - 5 = 5, so
        // ascending display order puts 5 before 3, against both id order and the order passed.
        execute("UPDATE alert_types SET display_seq_no = 10 - alert_type_id");
        MonitorTemplate template = template("Depth");
        run(new CreateMonitorTemplateCommand(template, new Long[] {3L, 5L}, null, null));

        // The command writes the generated id back into the template object it was given.
        assertNotNull(template.getMonitor_template_id());
        assertEquals((long) template.getMonitor_template_id(), WebApp.count("SELECT monitor_template_id FROM monitor_templates WHERE template_nm = 'Depth'"));
        List<AlertType> types = DaoFactory.getMonitorTemplateDao().findAlertTypesByMonitorTemplate(template.getMonitor_template_id());
        // Types come back in display order (5 then 3), not in the order they were given (3, 5).
        assertEquals(List.of(5L, 3L), types.stream().map(AlertType::getAlert_type_id).collect(Collectors.toList()));
    }

    @Test
    void aStatisticsReportWhoseNestedFlowInsertFailsLeavesNoExecGroupBehind() throws Exception {
        WmbiBroker broker = new WmbiBroker();
        broker.setCompany_id(1L);
        broker.setBroker_nm("BRK1");
        broker.setUuid("broker-1");
        // The broker is inserted first, with the UUID the flow names, so only the execution group
        // and the flow are left to the command.
        DaoFactory.getBrokerDao().insert(broker, user);
        IBMMbMessageFlowStatistics flow = new IBMMbMessageFlowStatistics();
        flow.setBrokerUUID("broker-1");
        flow.setExecutionGroupName("EG1");
        flow.setExecutionGroupUUID("eg-1");
        flow.setMessageFlowName("F".repeat(300)); // longer than wmbi_flows.flow_nm
        IBMMbStatisticsAccounting report = new IBMMbStatisticsAccounting();
        report.addFlow(flow);

        // The command fails on the flow insert and surfaces a CommandException.
        assertThrows(CommandException.class, () -> run(new FlowStatisticsAccountingCommand(1L, report, 0L)));
        // The broker, stored before the command, survives. The execution group written for EG1
        // within the same command does not, and neither does the flow.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM wmbi_brokers"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM wmbi_exec_groups"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM wmbi_flows"));
    }

    /**
     * The user is set before run, so rows written by the command carry "tester". The command is
     * returned so its results can be read, and a CommandException passes through for assertThrows
     * to catch.
     */
    private <C extends AbstractCommand> C run(C cmd) throws CommandException {
        cmd.setUser(user);
        return cmd.run();
    }

    /**
     * Builds a template for company 1 and monitor type 1 with no id, leaving the id for
     * CreateMonitorTemplateCommand to fill in.
     */
    private static MonitorTemplate template(String name) {
        MonitorTemplate template = new MonitorTemplate();
        template.setCompany_id(1L);
        template.setTemplate_nm(name);
        template.setMonitor_type_id(1L);
        return template;
    }

    /**
     * Runs a raw update on its own connection, closed by try-with-resources. It is used to change
     * seeded rows before a command runs.
     */
    private static void execute(String sql) throws Exception {
        try (Connection c = WebApp.connect(); Statement st = c.createStatement()) {
            st.executeUpdate(sql);
        }
    }
}
