/*
 * Works out who is logging in and which company they belong to, then writes both into the
 * AuthorizePrincipalTO. Before any login check, it reads the password expiration interval from
 * stored properties. With container authentication, it builds the principal from the TO's username
 * and role, for company 1. Otherwise a username and password are checked against LDAP when LDAP is
 * enabled, and then against the stored principals. With no credentials but a serial number, it can
 * create the first company and its principal.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.companies.CreateCompanyCommand;
import com.valrino.qflex.business.commands.principals.transferobjects.AuthorizePrincipalTO;
import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.service.ldap.LdapConfig;
import com.valrino.qflex.service.ldap.LdapService;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;

public class AuthorizePrincipalCommand extends QflexCommand {
	private AuthorizePrincipalTO to;
	private CompanyDAO companyDao = DaoFactory.getCompanyDao();
	private PrincipalDAO principalDao = DaoFactory.getPrincipalDao();
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	
	public AuthorizePrincipalCommand(AuthorizePrincipalTO to) {
		this.to = to;
	}
	
	public void execute() throws CommandException {
		// This property must exist and hold a whole number, since its value goes through
		// Long.parseLong before any authentication path runs.
		QflexProperty expirationInterval = qflexPropertyDao.findQflexProperty(QflexProperty.ADMIN_TYPE, 
				"property_nm", "db.qflex_properties.35");
		to.setPasswordExpirationInterval(Long.parseLong(expirationInterval.getProperty_val()));
		
		Properties ldapProps = qflexPropertyDao.findPropertiesByType(QflexProperty.LDAP_TYPE);
		Company company = null;
		Principal principal = null;
		
		if (!to.isContainerAuthentication()) {
			if (StringUtils.isNotEmpty(to.getUsername()) && StringUtils.isNotEmpty(to.getPassword())) {
				// LDAP counts as enabled when the property is missing, because the default passed
				// in is "true"; any value other than "true", ignoring case, turns it off.
				boolean ldapEnabled = Boolean.parseBoolean(ldapProps.getProperty("db.qflex_properties.50", Boolean.TRUE.toString()));
				
				if (ldapEnabled) {
					LdapService ldapService = new LdapService();
					principal = ldapService.authenticate(to.getUsername(), to.getPassword(), new LdapConfig(ldapProps));
				}
				
				// When LDAP is off or returns null, the same username and password are tried
				// against the stored principals.
				if (principal == null) {
					principal = principalDao.authenticateBy(to.getUsername(), to.getPassword());
				}
				
				// If both checks fail, company and principal stay null and are written to the TO
				// as null.
				if (principal != null) {
					company = companyDao.findByPK(principal.getCompany_id());
				}
			} else if (StringUtils.isNotEmpty(to.getSerialNumber())) {
				// once the serial number is successfully registered for a company 
				// the company takes it up exclusively
				long companies = companyDao.countRecords(null);
				
				// A company is created only when no company exists at all; with one or more
				// companies, this path leaves both company and principal null.
				if (companies == 0) {
					// no company has registered the serial number yet
					CreateCompanyCommand cmd = new CreateCompanyCommand(to.getSerialNumber());
					// Runs as the anonymous user because no principal exists yet to act for.
					cmd.setUser(QflexUser.QFLEX_ANON_USER);
					cmd = (CreateCompanyCommand)cmd.run();
					
					company = cmd.getCompany();
					principal = cmd.getPrincipal();
				}
			}
		} else {
			// Container logins are always tied to the company with id 1; the principal is built in
			// memory from the TO and is neither loaded nor inserted here.
			company = companyDao.findByPK(1L);
			principal = new Principal();
			principal.setPrincipal_nm(to.getUsername());
			principal.setUsername(to.getUsername());
			principal.setCompany_id(company.getCompany_id());
			principal.setModified_tm(System.currentTimeMillis());
			principal.setRole(to.getRole());
		}
		
		// Both are set on every path, so a failed login leaves null company and principal on the
		// TO.
		to.setCompany(company);
		to.setPrincipal(principal);
	}
	
	public AuthorizePrincipalTO getTO() {
		return to;
	}
}
