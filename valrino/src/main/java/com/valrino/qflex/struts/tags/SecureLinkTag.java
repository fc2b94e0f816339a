package com.valrino.qflex.struts.tags;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.Globals;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.LinkTag;
import org.apache.struts.util.MessageResources;

/**
 * Handles checking if the user is authorized to access the url in the href attribute. If not, an
 * error message is displayed.
 */
public class SecureLinkTag extends LinkTag {
	
	/**
	 * When not authorized, this method writes the anchor itself, pointing at a javascript alert.
	 * The body is still evaluated, so the link text is kept.
	 */
	public int doStartTag() throws JspException {
	  
	  ActionConfig mapping= null;
	  ModuleConfig moduleConfig = (ModuleConfig) pageContext.getServletContext().getAttribute(
	      Globals.MODULE_KEY);
	  if (moduleConfig != null) {
	    String action = getPage();
	    // When the page contains ".do", that part and what follows is stripped. For example,
	    // "/viewQueue.do?id=5" becomes "/viewQueue".
	    if (StringUtils.isNotBlank(action)) {
  	    // strip off the ".do" part of the url to get the action
  	    int doIndex = action.indexOf(".do");
  	    if (doIndex >= 0) {
  	      action = action.substring(0, doIndex);
  	    }
  	    mapping = moduleConfig.findActionConfig(action);
	    }
	  }

		if (SecureSubmitTag.isAuthorized(this.pageContext, mapping)) { // action is authorized
			return super.doStartTag();
		} else {
			// display error message
			MessageResources qflexMessages = (MessageResources) pageContext.getRequest()
					.getAttribute(Globals.MESSAGES_KEY);
			TagUtils.getInstance().write(pageContext,
					"<a href=\"javascript:alert(\\'" + qflexMessages.getMessage("loginForm.errors.unauthorized") + "\\')\">");
			// The parent's doStartTag is skipped on this path, so body text left over from an
			// earlier use of this tag instance is cleared here.
			text = null;
			return EVAL_BODY_BUFFERED;
		}
	}

}
