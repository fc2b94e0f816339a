/*
 * Loads the stored LDAP configuration through the delegate, acting as the user held in the
 * session's application state, and copies each setting into the form for display. The manager
 * password is never copied to the form.
 */
package com.valrino.qflex.actions.ldap;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.LdapDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.service.ldap.LdapConfig;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This class is responsible for displaying the current ldap properties to the user.
 */
public class DisplayLdapPropertiesAction extends QflexAction {
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException 
	{
		LdapConfig config = new LdapDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewLdapProperties();
		DynaActionForm forma = (DynaActionForm)form;
		// The boolean is autoboxed here, so the form's enable property must accept a Boolean
		// value.
		forma.set("enable", config.isEnabled());
		forma.set("url", config.getUrl());
		forma.set("base", config.getBase());
		forma.set("searchBase", config.getSearchBase());
		forma.set("authFilter", config.getAuthFilter());
        forma.set("groupSearchBase", config.getGroupSearchBase());
        forma.set("groupSearchFilter", config.getGroupSearchFilter());
		forma.set("rolePrefix", config.getRolePrefix());
		forma.set("adminRole", config.getAdminRole());
		forma.set("userRole", config.getUserRole());
		forma.set("managerDn", config.getManagerDn());
		// The password field is blanked on purpose. The update action treats an empty
		// managerPassword as "keep the stored one", so showing the form and submitting it
		// unchanged leaves the saved password in place.
		forma.set("managerPassword", "");

		return mapping.findForward("action.success");
	}
}
