package com.valrino.qflex.struts.tags;

import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.util.MessageResources;

/**
 * Handles checking if the user is authorized to access the action in the action attribute. If not,
 * an error message is displayed.
 */
public class SecureSubmitTag extends SubmitTag {
	
	protected String getElementOpen() {
		// Checks the mapping of the action that handles the current request, not the enclosing
		// form's action.
		ActionMapping mapping = (ActionMapping) pageContext.getRequest().getAttribute(Globals.MAPPING_KEY);
		if (isAuthorized(this.pageContext, mapping)) { // action is authorized
			return super.getElementOpen();
		} else {
			// display error message
			MessageResources qflexMessages = (MessageResources) pageContext.getRequest()
					.getAttribute(Globals.MESSAGES_KEY);
			// A plain button cannot submit the form, so clicking it only shows the message. The
			// tag is left open with a trailing space for the attributes that follow.
			return "<input type=\"button\" onclick=\"alert('" + qflexMessages.getMessage("loginForm.errors.unauthorized")
					+ "')\" ";
		}
	}
	
  /**
   * Returns false for a null mapping. A non-null mapping must have roles set, or roles.equals
   * throws.
   */
  static boolean isAuthorized(PageContext pageContext, ActionConfig mapping) {
    if (mapping != null) {
      String roles = mapping.getRoles();
      
      QflexApplicationState ctx = 
          StrutsUtil.getApplicationState((HttpServletRequest)pageContext.getRequest());

      // A user with neither a principal nor a company passes. Otherwise the role value is searched
      // as plain text within roles, so it matches wherever it occurs in that string.
      if (roles.equals(RoleTypeEnum.ALL_ROLE.getValue()) // anyone
          || ((ctx.getPrincipal() == null) && (ctx.getCompany() == null)) // not logged in
          || roles.indexOf(ctx.getRole().getValue()) > -1) { // or in role
        return true;
      }
    } 
    return false;
  }

}
