/*
 * Saves an LdapConfig as LDAP-type properties. execute loads the existing LDAP properties and
 * builds one new property for each config field for the given company. It splits these into
 * updates and inserts by property name. Existing rows whose name matches take the new value and
 * are written back in one batch. Config fields with no existing row are inserted in a second
 * batch.
 */
package com.valrino.qflex.business.commands.ldap;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.service.ldap.LdapConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;

public class UpdateLdapPropertiesCommand extends QflexCommand {
	private LdapConfig to;
	private long companyId;
	/**
	 * Every property created here gets this byte type, taken once from LDAP_TYPE.
	 */
	protected static Byte defaultLdapPropertyType = QflexProperty.LDAP_TYPE.byteValue();
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();

	public UpdateLdapPropertiesCommand(long companyId, LdapConfig config) {
		this.companyId = companyId;
		this.to = config;
	}
	
	public void execute() throws CommandException {
		List<QflexProperty> updateProps = qflexPropertyDao.findQflexProperties(QflexProperty.LDAP_TYPE);
		Map<String, QflexProperty> insertProps = createLdapPropertiesMap(to, companyId);
		
		if (updateProps != null && insertProps != null) {//sync up for update grab new values from map for update props
			// Example: if only LDAP_ENABLE and LDAP_SERVER_URL exist, both take the new values and
			// leave the map, so the other ten entries are inserted.
			for(QflexProperty prop : updateProps) {
				QflexProperty prop2 = insertProps.remove(prop.getProperty_nm());//remove the rest become inserts
				if (prop2 != null) {//only properties known to the config get a new value
					prop.setProperty_val(prop2.getProperty_val());
				}
			}
		}

		//save the UPDATE list if any
		if (updateProps != null && !updateProps.isEmpty()) {
			// The batch holds every loaded LDAP row, so rows whose name the config does not know
			// are written back with their old value.
			qflexPropertyDao.updateBatch(QflexProperty.class, updateProps);
		}

		//save the INSERT list if any
		if (!insertProps.isEmpty()) {
			// After the loop the map holds only names with no existing row; with no loaded rows,
			// all twelve entries are inserted.
			qflexPropertyDao.insertBatch(QflexProperty.class, new ArrayList<QflexProperty>(insertProps.values()));
		}
	}
	
	/**
	 * Builds an unsaved property row tagged with the company id and the LDAP property type.
	 */
	private QflexProperty createQflexProperty(long companyId, String propertyName, String propertyValue) {
		QflexProperty rv = new QflexProperty();
		rv.setCompany_id(companyId);
		rv.setProperty_nm(propertyName);
		rv.setProperty_type(defaultLdapPropertyType);
		rv.setProperty_val(propertyValue);
		return rv;
	}
	
	/**
	 * Maps each of the twelve LDAP property names to a fresh row holding the config's value; the
	 * enable flag is stored as the string true or false.
	 */
	private Map<String, QflexProperty> createLdapPropertiesMap(LdapConfig config, long companyId) {
		Map<String, QflexProperty> rv = new HashMap<String, QflexProperty>(12);
		rv.put(QflexProperty.LDAP_ENABLE, createQflexProperty(companyId, QflexProperty.LDAP_ENABLE, Boolean.toString(config.isEnabled())));
        rv.put(QflexProperty.LDAP_SERVER_URL, createQflexProperty(companyId, QflexProperty.LDAP_SERVER_URL, config.getUrl()));
        rv.put(QflexProperty.LDAP_BASE_DN, createQflexProperty(companyId, QflexProperty.LDAP_BASE_DN, config.getBase()));
        rv.put(QflexProperty.LDAP_SEARCH_BASE, createQflexProperty(companyId, QflexProperty.LDAP_SEARCH_BASE, config.getSearchBase()));
        rv.put(QflexProperty.LDAP_AUTH_FILTER, createQflexProperty(companyId, QflexProperty.LDAP_AUTH_FILTER, config.getAuthFilter()));
        rv.put(QflexProperty.LDAP_GROUP_SEARCH_BASE, createQflexProperty(companyId, QflexProperty.LDAP_GROUP_SEARCH_BASE, config.getGroupSearchBase()));
        rv.put(QflexProperty.LDAP_GROUP_SEARCH_FILTER, createQflexProperty(companyId, QflexProperty.LDAP_GROUP_SEARCH_FILTER, config.getGroupSearchFilter()));
        rv.put(QflexProperty.LDAP_ROLE_PREFIX, createQflexProperty(companyId, QflexProperty.LDAP_ROLE_PREFIX, config.getRolePrefix()));
        rv.put(QflexProperty.LDAP_ROLE_ADMIN, createQflexProperty(companyId, QflexProperty.LDAP_ROLE_ADMIN, config.getAdminRole()));
        rv.put(QflexProperty.LDAP_ROLE_USER, createQflexProperty(companyId, QflexProperty.LDAP_ROLE_USER, config.getUserRole()));
        rv.put(QflexProperty.LDAP_MANAGER_DN, createQflexProperty(companyId, QflexProperty.LDAP_MANAGER_DN, config.getManagerDn()));
        rv.put(QflexProperty.LDAP_MANAGER_PASSWORD, createQflexProperty(companyId, QflexProperty.LDAP_MANAGER_PASSWORD, config.getManagerPassword()));
        return rv;
	}
	
	public LdapConfig getTo() {
		return to;
	}
	
	/**
	 * Only rows built by a later execute see the new id, since companyId is read when the insert
	 * map is built.
	 */
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
}
