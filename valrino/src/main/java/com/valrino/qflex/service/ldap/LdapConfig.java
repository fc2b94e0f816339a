/*
 * Holds the LDAP settings as plain fields. The Properties constructor reads each setting once from
 * its numbered key. After that, the getters and setters work only on the fields, so later changes
 * to the Properties object are not seen, and the setters do not write back to it.
 */
package com.valrino.qflex.service.ldap;

import com.valrino.qflex.data.QflexProperty;
import java.util.Properties;

/**
 * LDAP connection and role settings, stored as the LDAP-type properties db.qflex_properties.50
 * (enabled) to .61 (see UpdateLdapPropertiesCommand).
 */
public class LdapConfig {

    private boolean enabled;
    private String url;
    private String base;
    private String searchBase;
    private String authFilter;
    private String groupSearchBase;
    private String groupSearchFilter;
    private String rolePrefix;
    private String adminRole;
    private String userRole;
    private String managerDn;
    private String managerPassword;

    /**
     * Disabled, with no settings.
     */
    public LdapConfig() {
    }

    /**
     * Reads the stored properties; a missing one is null, except enabled, which is then true as
     * in AuthorizePrincipalCommand.
     */
    public LdapConfig(Properties properties) {
        // parseBoolean gives true only for "true" in any letter case, so a stored value such as
        // "yes" or "1" disables LDAP, while an absent key falls back to "true".
        enabled = Boolean.parseBoolean(properties.getProperty(QflexProperty.LDAP_ENABLE, Boolean.TRUE.toString()));
        // The ids run in field order from 51 for the URL to 61 for the manager password; giving a
        // field another id makes it read a different stored property.
        url = value(properties, 51);
        base = value(properties, 52);
        searchBase = value(properties, 53);
        authFilter = value(properties, 54);
        groupSearchBase = value(properties, 55);
        groupSearchFilter = value(properties, 56);
        rolePrefix = value(properties, 57);
        adminRole = value(properties, 58);
        userRole = value(properties, 59);
        managerDn = value(properties, 60);
        managerPassword = value(properties, 61);
    }

    /**
     * Builds the key from the id, so 51 gives "db.qflex_properties.51", and returns null when
     * neither the properties nor their defaults hold that key.
     */
    private static String value(Properties properties, int id) {
        return properties.getProperty("db.qflex_properties." + id);
    }

    /**
     * The getters return the fields as read or last set, so a key that was absent at construction
     * reads as null here.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public String getBase() {
        return base;
    }

    public String getSearchBase() {
        return searchBase;
    }

    public String getAuthFilter() {
        return authFilter;
    }

    public String getGroupSearchBase() {
        return groupSearchBase;
    }

    public String getGroupSearchFilter() {
        return groupSearchFilter;
    }

    public String getRolePrefix() {
        return rolePrefix;
    }

    public String getAdminRole() {
        return adminRole;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getManagerDn() {
        return managerDn;
    }

    public String getManagerPassword() {
        return managerPassword;
    }

    /**
     * The setters change only this object, for example to fill in a config made with the
     * no-argument constructor.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    public void setAuthFilter(String authFilter) {
        this.authFilter = authFilter;
    }

    public void setGroupSearchBase(String groupSearchBase) {
        this.groupSearchBase = groupSearchBase;
    }

    public void setGroupSearchFilter(String groupSearchFilter) {
        this.groupSearchFilter = groupSearchFilter;
    }

    public void setRolePrefix(String rolePrefix) {
        this.rolePrefix = rolePrefix;
    }

    public void setAdminRole(String adminRole) {
        this.adminRole = adminRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setManagerDn(String managerDn) {
        this.managerDn = managerDn;
    }

    public void setManagerPassword(String managerPassword) {
        this.managerPassword = managerPassword;
    }
}
