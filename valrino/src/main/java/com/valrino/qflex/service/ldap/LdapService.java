package com.valrino.qflex.service.ldap;

import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.text.MessageFormat;
import java.util.Set;

import org.springframework.ldap.AuthenticationException;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.DefaultDirObjectFactory;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;

/**
 * Authenticates one login per call against the LDAP server described by the LdapConfig, building a
 * fresh context source each time, and maps the user's LDAP groups to a single ADMIN or USER role.
 */
public class LdapService {

	/**
	 * Company id given to every principal this service builds; 1 unless setDefaultCompanyId
	 * changes it.
	 */
	private long defaultCompanyId = 1; // default company Id

	/**
	 * Authenticate user against LDAP server
	 * 
	 * @param login - user login
	 * @param password - user password
	 * @param ldapConfig - LDAP connection settings
	 * @return Principal, or null if the user is not authenticated or has no known role
	 */
	public Principal authenticate(String login, String password, LdapConfig ldapConfig) {

		// The principal is built before the bind so the callback can fill in its role; it is
		// returned only if a role was set.
		final Principal principal = new Principal();
		principal.setModified_tm(System.currentTimeMillis());
		principal.setPrincipal_id(0L);
		principal.setUsername(login);
		principal.setPassword(password);
		principal.setCompany_id(defaultCompanyId);
		principal.setRole(null);
		
		try {

			// Connect to LDAP and looking for user
			LdapContextSource cs = new LdapContextSource();
			cs.setUrl(ldapConfig.getUrl());
			cs.setBase(ldapConfig.getBase());
			cs.setDirObjectFactory(DefaultDirObjectFactory.class);
			// Anonymous read-only access is used only when both manager DN and manager password
			// are null.
			if (ldapConfig.getManagerDn() == null && ldapConfig.getManagerPassword() == null) {
				cs.setAnonymousReadOnly(true);
			} else {
				// Manager password and DN are MessageFormat patterns: {0} becomes the user's
				// password and login, so the connection can bind as the user; e.g.
				// "uid={0},ou=people" with login "jdoe" gives "uid=jdoe,ou=people".
				cs.setPassword(MessageFormat.format(ldapConfig.getManagerPassword(), password));
				cs.setUserDn(MessageFormat.format(ldapConfig.getManagerDn(), login));
			}
			// The context source is not created by the Spring container, so afterPropertiesSet
			// must be called here to build its environment before any search.
			cs.afterPropertiesSet();
			
			QflexLoggerFactory.LDAP_LOGGER.debug("");
			QflexLoggerFactory.LDAP_LOGGER.debug("*********** LDAP request ***********");
			QflexLoggerFactory.LDAP_LOGGER.debug("URL: {}", ldapConfig.getUrl());
			QflexLoggerFactory.LDAP_LOGGER.debug("Base: {}", ldapConfig.getBase());
			QflexLoggerFactory.LDAP_LOGGER.debug("Manager DN: {}", (ldapConfig.getManagerDn() == null)? "" : MessageFormat.format(ldapConfig.getManagerDn(), login));
			QflexLoggerFactory.LDAP_LOGGER.debug("Manager password: {}", (ldapConfig.getManagerPassword() == null)? "" : "********");
			QflexLoggerFactory.LDAP_LOGGER.debug("User search base: {}", ldapConfig.getSearchBase());
			QflexLoggerFactory.LDAP_LOGGER.debug("User search filter: {}", ldapConfig.getAuthFilter());
			QflexLoggerFactory.LDAP_LOGGER.debug("Group search base: {}", ldapConfig.getGroupSearchBase());
			QflexLoggerFactory.LDAP_LOGGER.debug("Group search filter: {}", ldapConfig.getGroupSearchFilter());
			QflexLoggerFactory.LDAP_LOGGER.debug("Role prefix: {}", ldapConfig.getRolePrefix());
			QflexLoggerFactory.LDAP_LOGGER.debug("LDAP {} -> ADMIN, LDAP {} -> USER", ldapConfig.getAdminRole(), ldapConfig.getUserRole());
			
			LdapTemplate template = new LdapTemplate(cs);
			// Referrals can raise PartialResultException after the results have arrived; ignoring
			// it keeps those results.
			template.setIgnorePartialResultException(true);
			
			QflexLoggerFactory.LDAP_LOGGER.debug("");
			// The login is filter-encoded before it replaces {0} in the auth filter, so characters
			// such as *, ( and ) match literally.
			QflexLoggerFactory.LDAP_LOGGER.debug("Searching user: {}", MessageFormat.format(ldapConfig.getAuthFilter(), LdapEncoder.filterEncode(login)));

			// Group search uses the same context source and looks through the whole subtree under
			// the group search base.
			final DefaultLdapAuthoritiesPopulator populator = new DefaultLdapAuthoritiesPopulator(cs, ldapConfig.getGroupSearchBase());
			populator.setGroupSearchFilter(ldapConfig.getGroupSearchFilter());
			populator.setRolePrefix(ldapConfig.getRolePrefix());
			populator.setSearchSubtree(true);
			
			// The callback runs only after the user is found and the password binds; the boolean
			// result is not read, so a failed login leaves the role null.
			template.authenticate(
				ldapConfig.getSearchBase(), 
				MessageFormat.format(ldapConfig.getAuthFilter(), LdapEncoder.filterEncode(login)), 
				password, 
				(dirContext, entryIdentification) -> {
					
					QflexLoggerFactory.LDAP_LOGGER.debug("Found userDN: {}", entryIdentification.getAbsoluteDn().encode());

					// Each group found becomes an authority carrying the configured role prefix;
					// the role names are compared without regard to case.
					Set<GrantedAuthority> roles = populator.getGroupMembershipRoles(entryIdentification.getAbsoluteDn().encode(), login);
					if (roles != null) {

						QflexLoggerFactory.LDAP_LOGGER.debug("Found roles: ");
						for (GrantedAuthority ga: roles) {
							QflexLoggerFactory.LDAP_LOGGER.debug(ga.getAuthority());
						}

						shrinkRoles(roles, principal, ldapConfig);
						
						QflexLoggerFactory.LDAP_LOGGER.debug("Authorized user role: {}", principal.getRole());
					}
				}
			);
			
			// The principal is never null here; a null role means the user has no mapped group and
			// is rejected.
			return (principal != null && principal.getRole() != null)? principal : null;
		
		} catch (AuthenticationException ae) {
			// Wrong credentials are logged without a stack trace; every failure returns null.
			QflexLoggerFactory.LDAP_LOGGER.error("LDAP failure: {}", ae.getMessage());
			return null;
		} catch (Exception e) {
			QflexLoggerFactory.LDAP_LOGGER.error("LDAP failure:", e);
			return null;
		}
	}

	/**
	 * Shrink user role to single value
	 * 
	 * @param roles - list of roles user has in LDAP group membership
	 * @param principal - result principal
	 * @param ldapConfig - LDAP connection settings
	 */
	protected void shrinkRoles(Set<GrantedAuthority> roles, Principal principal, LdapConfig ldapConfig) {
		
		// With no roles the principal's role stays as it was, null when called from authenticate.
		if (roles == null || roles.isEmpty()) return;
		
		// With several groups, the admin role wins whatever the iteration order; otherwise the
		// user role is kept once found.
		if (roles.size() > 1) {
			
			// user belong to several groups, pick the group we need

			String adminRole = ldapConfig.getAdminRole();
			String userRole = ldapConfig.getUserRole();
			for (GrantedAuthority role: roles) {
				
				// first check admin role. If here, then we can stop
				if (adminRole.equalsIgnoreCase(role.getAuthority())) {
					principal.setRole(RoleTypeEnum.ADMIN_ROLE.getValue());
					break;
				}
				
				// check for user role. If found, then save and continue searching for admin role
				String converted = convertRole(role, adminRole, userRole);
				if (converted != null) {
					principal.setRole(converted);
				}
			}
		} else {
			
			// user belong to only one group, check if it is what we look for
			principal.setRole(convertRole(roles.iterator().next(), ldapConfig.getAdminRole(), ldapConfig.getUserRole()));
		}
	}
	
	/**
	 * Convert LDAP role to QFlex role
	 * 
	 * @param ga - user granted authority, role in LDAP group
	 * @param adminRole - group name for administrator user
	 * @param userRole - group name for normal user
	 * @return QFlex user role if user belong to one of groups, null otherwise
	 */
	protected String convertRole(GrantedAuthority ga, String adminRole, String userRole) {

		String authority = ga.getAuthority();
		// Admin is checked first, so if both configured names are equal the user becomes ADMIN.
		if (adminRole.equalsIgnoreCase(authority)) {
			return RoleTypeEnum.ADMIN_ROLE.getValue();
		} else if (userRole.equalsIgnoreCase(authority)) {
			return RoleTypeEnum.USER_ROLE.getValue();
		} else return null;
	}

	public void setDefaultCompanyId(long defaultCompanyId) {
		this.defaultCompanyId = defaultCompanyId;
	}
}
