/*
 * Describes one row of the qflex_properties table: a setting for a company, with a group code, a
 * name, a value, and the time and author of its last change. The column and table name constants
 * let query code refer to the schema by symbol. The key strings name individual settings in the
 * form db.qflex_properties.N. The N values of the key groups below do not overlap.
 */
package com.valrino.qflex.data;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the fields, so the
 * snake_case names become accessors such as getProperty_nm() and setCompany_id().
 */
@Data
public class QflexProperty implements IModifiable {

	/**
	 * Each column constant is spelled exactly like one of the fields below, so a column and its
	 * field share a name.
	 */
	public static final String QFLEX_PROPERTY_ID_COL = "qflex_property_id";
	public static final String COMPANY_ID_COL = "company_id";
	public static final String PROPERTY_TYPE_COL = "property_type";
	public static final String PROPERTY_NM_COL = "property_nm";
	public static final String PROPERTY_VAL_COL = "property_val";
	
	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";	
	
	public static final String TABLE_NAME = "qflex_properties";
	
	private Long qflex_property_id;
	private Long company_id;
	private Byte property_type;
	private String property_nm;
	private String property_val;
	private Long modified_tm;
	private String modified_by;
	
	// types of properties
	public static final Integer SNMP_TYPE = 1;
	public static final Integer SMTP_TYPE = 2;
	/**
	 * ADMIN_TYPE is also concatenated into the admin key strings further down, so changing its
	 * value changes those keys too.
	 */
	public static final Integer ADMIN_TYPE = 3;
	public static final Integer LDAP_TYPE = 4;
	
	
	/**
	 * The SNMP keys use suffixes 1 to 9. For example, this one is db.qflex_properties.1.
	 */
	public static final String SNMP_SERVER_KEY = "db." + TABLE_NAME + ".1";
	public static final String SNMP_SERVER_PORT_KEY =  "db." + TABLE_NAME + ".2";
	public static final String SNMP_TRAP_OID_KEY =  "db." + TABLE_NAME + ".3";
	public static final String SNMP_COMMUNITY_KEY =  "db." + TABLE_NAME + ".4";
	public static final String SNMP_RETRIES_KEY =  "db." + TABLE_NAME + ".5";
	public static final String SNMP_TIMEOUT_KEY =  "db." + TABLE_NAME + ".6";
	public static final String SNMP_GENERIC_TYPE_KEY =  "db." + TABLE_NAME + ".7";
	public static final String SNMP_SPECIFIC_TYPE_KEY =  "db." + TABLE_NAME + ".8";
	public static final String SNMP_VERSION_KEY =  "db." + TABLE_NAME + ".9";

	
	/**
	 * The SMTP keys use suffixes 14 to 19, leaving 10 to 13 unused by any key here.
	 */
	public static final String SMTP_EMAIL_FROM_KEY =  "db." + TABLE_NAME + ".14";
	public static final String SMTP_SERVER_KEY =  "db." + TABLE_NAME + ".15";
	public static final String SMTP_EMAIL_TO_KEY =  "db." + TABLE_NAME + ".16";

	public static final String SMTP_EMAIL_SEND_HTML =  "db." + TABLE_NAME + ".17";

	public static final String SMTP_USERNAME_KEY =  "db." + TABLE_NAME + ".18";
	public static final String SMTP_PASSWORD_KEY =  "db." + TABLE_NAME + ".19";

	/**
	 * String concatenation turns the Integer 3 into text and appends a digit, so 3 followed by "0"
	 * gives db.qflex_properties.30. The admin keys therefore span 30 to 38.
	 */
	public static final String ADMIN_EMAIL_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "0";
	public static final String ADMIN_SMTP_SERVER_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "1";
	public static final String ADMIN_SMTP_USERNAME_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "2";
	public static final String ADMIN_SMTP_PASSWORD_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "3";
	public static final String ADMIN_ENQ_DEQ_ERROR_MARGIN_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "4";
	public static final String ADMIN_PWD_EXPIRES_IN_DAYS_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "5";
	
	public static final String QUEUES_CHANNELS_REFRESH_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "6";

	public static final String NOTIFY_WITH_RECOVERY_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "7";
	public static final String SKIP_FIRST_NOTIFICATION_KEY =  "db." + TABLE_NAME + "." + ADMIN_TYPE + "8";
	
	// DB related
	public static final String DROP_WMBI_STAT_AFTER_DAYS_KEY =  "db." + TABLE_NAME + ".40";
	/**
	 * These keys continue the 40 series begun by the key above, ending at 43.
	 */
	public static final String DROP_MQ_STAT_AFTER_DAYS_KEY =  "db." + TABLE_NAME + ".41";
	public static final String DROP_ALERT_AFTER_DAYS_KEY =  "db." + TABLE_NAME + ".42";
	public static final String DROP_MSG_AFTER_DAYS_KEY =  "db." + TABLE_NAME + ".43";
	
	// LDAP properties
	public static final String LDAP_ENABLE =  "db." + TABLE_NAME + ".50";
	/**
	 * The LDAP keys start at 50 with LDAP_ENABLE and run on to 61.
	 */
	public static final String LDAP_SERVER_URL =  "db." + TABLE_NAME + ".51";
	public static final String LDAP_BASE_DN =  "db." + TABLE_NAME + ".52";
	public static final String LDAP_SEARCH_BASE =  "db." + TABLE_NAME + ".53";
	public static final String LDAP_AUTH_FILTER =  "db." + TABLE_NAME + ".54";
	public static final String LDAP_GROUP_SEARCH_BASE =  "db." + TABLE_NAME + ".55";
	public static final String LDAP_GROUP_SEARCH_FILTER =  "db." + TABLE_NAME + ".56";
	public static final String LDAP_ROLE_PREFIX =  "db." + TABLE_NAME + ".57";
	public static final String LDAP_ROLE_ADMIN =  "db." + TABLE_NAME + ".58";
	public static final String LDAP_ROLE_USER =  "db." + TABLE_NAME + ".59";
	public static final String LDAP_MANAGER_DN =  "db." + TABLE_NAME + ".60";
	public static final String LDAP_MANAGER_PASSWORD =  "db." + TABLE_NAME + ".61";


	
}
