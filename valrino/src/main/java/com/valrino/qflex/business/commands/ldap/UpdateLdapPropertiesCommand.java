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

/**
 * Saves an LdapConfig as LDAP-type properties. Names already stored are updated in place, and the
 * rest are inserted for the given company.
 */
public class UpdateLdapPropertiesCommand extends QflexCommand {
	private LdapConfig to;
	private long companyId;
	/**
	 * Every property this command creates is stored with the LDAP type as a byte.
	 */
	protected static Byte defaultLdapPropertyType = QflexProperty.LDAP_TYPE.byteValue();
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();

	public UpdateLdapPropertiesCommand(long companyId, LdapConfig config) {
		this.companyId = companyId;
		this.to = config;
	}
	
	public void execute() throws CommandException {
		// Existing rows are looked up by type only, not by company id.
		List<QflexProperty> updateProps = qflexPropertyDao.findQflexProperties(QflexProperty.LDAP_TYPE);
		Map<String, QflexProperty> insertProps = createLdapPropertiesMap(to, companyId);
		
		if (updateProps != null && insertProps != null) {//sync up for update grab new values from map for update props
			// Removing each matched name leaves only names with no stored row in the map. Stored
			// rows whose name the config does not produce keep their old value but are still
			// written back.
			for(QflexProperty prop : updateProps) {
				QflexProperty prop2 = insertProps.remove(prop.getProperty_nm());//remove the rest become inserts
				if (prop2 != null) {//only properties known to the config get a new value
					prop.setProperty_val(prop2.getProperty_val());
				}
			}
		}

		//save the UPDATE list if any
		if (updateProps != null && !updateProps.isEmpty()) {
			qflexPropertyDao.updateBatch(QflexProperty.class, updateProps);
		}

		//save the INSERT list if any
		if (!insertProps.isEmpty()) {
			qflexPropertyDao.insertBatch(QflexProperty.class, new ArrayList<QflexProperty>(insertProps.values()));
		}
	}
	
	private QflexProperty createQflexProperty(long companyId, String propertyName, String propertyValue) {
		QflexProperty rv = new QflexProperty();
		rv.setCompany_id(companyId);
		rv.setProperty_nm(propertyName);
		rv.setProperty_type(defaultLdapPropertyType);
		rv.setProperty_val(propertyValue);
		return rv;
	}
	
	private Map<String, QflexProperty> createLdapPropertiesMap(LdapConfig config, long companyId) {
		// Capacity 12 rounds up to a 16-slot table with threshold 12, so the twelve puts below
		// never trigger a resize.
		Map<String, QflexProperty> rv = new HashMap<String, QflexProperty>(12);
		// Enabled is stored as "true" or "false"; the other values are stored exactly as the
		// getters return them.
		rv.put("db.qflex_properties.50", createQflexProperty(companyId, "db.qflex_properties.50", Boolean.toString(config.isEnabled())));
        rv.put("db.qflex_properties.51", createQflexProperty(companyId, "db.qflex_properties.51", config.getUrl()));
        rv.put("db.qflex_properties.52", createQflexProperty(companyId, "db.qflex_properties.52", config.getBase()));
        rv.put("db.qflex_properties.53", createQflexProperty(companyId, "db.qflex_properties.53", config.getSearchBase()));
        rv.put("db.qflex_properties.54", createQflexProperty(companyId, "db.qflex_properties.54", config.getAuthFilter()));
        rv.put("db.qflex_properties.55", createQflexProperty(companyId, "db.qflex_properties.55", config.getGroupSearchBase()));
        rv.put("db.qflex_properties.56", createQflexProperty(companyId, "db.qflex_properties.56", config.getGroupSearchFilter()));
        rv.put("db.qflex_properties.57", createQflexProperty(companyId, "db.qflex_properties.57", config.getRolePrefix()));
        rv.put("db.qflex_properties.58", createQflexProperty(companyId, "db.qflex_properties.58", config.getAdminRole()));
        rv.put("db.qflex_properties.59", createQflexProperty(companyId, "db.qflex_properties.59", config.getUserRole()));
        rv.put("db.qflex_properties.60", createQflexProperty(companyId, "db.qflex_properties.60", config.getManagerDn()));
        rv.put("db.qflex_properties.61", createQflexProperty(companyId, "db.qflex_properties.61", config.getManagerPassword()));
        return rv;
	}
	
	public LdapConfig getTo() {
		return to;
	}
	
	/**
	 * Only affects rows inserted by a later execute; updated rows keep their stored company.
	 */
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
}
