/*
 * Loads the stored LDAP-type properties and exposes them as an LdapConfig through getTo, which
 * returns null until execute has run.
 */
package com.valrino.qflex.business.commands.ldap;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.service.ldap.LdapConfig;

import java.util.Properties;

import org.valrino.api.command.CommandException;

public class DisplayLdapPropertiesCommand extends QflexCommand {
	private LdapConfig to;
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	
	public void execute() throws CommandException {
		Properties ldapProps = qflexPropertyDao.findPropertiesByType(QflexProperty.LDAP_TYPE);
		// With no stored properties a default LdapConfig is used, so getTo is non-null after
		// execute.
		to = (ldapProps == null ? new LdapConfig() : new LdapConfig(ldapProps));
	}
	
	public LdapConfig getTo() {
		return to;
	}
}
