/*
 * Builds a new LdapConfig from the submitted form fields and saves it for the company held in the
 * session's application state, through the delegate acting as the session's user. A blank manager
 * password field is replaced by the password already stored, so editing other settings keeps the
 * existing password.
 */
package com.valrino.qflex.actions.ldap;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.LdapDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.service.ldap.LdapConfig;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This class is responsible for updating the ldap properties for the company based on 
 * what the user entered.
 */
public class ProcessUpdateLdapPropertiesAction extends QflexAction {

	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException 
	{
		DynaActionForm forma = (DynaActionForm)form;
		
		LdapConfig config = new LdapConfig();
		
		Object en = forma.get("enable");
		// Only a value equal to Boolean.TRUE enables LDAP; a null value or any non-Boolean value
		// leaves it disabled.
		config.setEnabled(Boolean.TRUE.equals(en));
		
		config.setUrl((String)forma.get("url"));

		config.setBase((String)forma.get("base"));
		config.setSearchBase((String)forma.get("searchBase"));
		config.setAuthFilter((String)forma.get("authFilter"));
        config.setGroupSearchBase((String)forma.get("groupSearchBase"));
        config.setGroupSearchFilter((String)forma.get("groupSearchFilter"));

		config.setRolePrefix((String)forma.get("rolePrefix"));
		config.setAdminRole((String)forma.get("adminRole"));
		config.setUserRole((String)forma.get("userRole"));
		config.setManagerDn((String)forma.get("managerDn"));
		
		QflexApplicationState state = StrutsUtil.getApplicationState(request);
		long companyId = state.getCompany().getCompany_id();
		QflexUser user = state.getQflexUser();
		
		// An empty password field keeps the manager password that is already stored.
		String managerPassword = (String)forma.get("managerPassword");
		// Null and the empty string both count as blank, but whitespace does not, so a password of
		// only spaces is kept as entered. When the field is blank, the stored value is read with
		// an extra delegate call before the update.
		if (managerPassword == null || managerPassword.length() == 0) {
			managerPassword = new LdapDelegate(user).viewLdapProperties().getManagerPassword();
		}
		config.setManagerPassword(managerPassword);
		
		// Apart from the password, the config sent here holds only what the form submitted, not
		// values merged from the stored settings.
		new LdapDelegate(user).updateLdapProperties(companyId, config);
		
		
		return mapping.findForward("action.success");
	}
}
