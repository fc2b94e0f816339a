package com.valrino.qflex.struts.tags;

import org.apache.struts.Globals;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.util.MessageResources;

/**
 * Handles checking if the user is authorized to access the url in the action tag. If not, an error
 * message is displayed.
 */
public class SecureFormTag extends FormTag {
  
  /**
   * Returns the onsubmit script. When the form's action is not authorized, the script shows the
   * unauthorized message and then returns false, which keeps the browser from submitting the form.
   */
  public String getOnsubmit() {
    ActionConfig mapping = null;
    // If no module config is found, mapping stays null, and isAuthorized treats a null mapping as
    // not authorized.
    ModuleConfig moduleConfig = (ModuleConfig) pageContext.getServletContext().getAttribute(
        Globals.MODULE_KEY);
    if (moduleConfig != null) {
      mapping = moduleConfig.findActionConfig(action);
    }

    if (SecureSubmitTag.isAuthorized(this.pageContext, mapping)) { // action is authorized
      return super.getOnsubmit();
    } else {
      // display error message
      MessageResources qflexMessages =
          (MessageResources) pageContext.getRequest().getAttribute(
              Globals.MESSAGES_KEY);
      return "alert('"
          + qflexMessages.getMessage("loginForm.errors.unauthorized") + "');return false;";
    }
  }
  
  /**
   * The action attribute is written only when authorized. Otherwise the form is rendered without
   * any action attribute.
   */
  protected void renderAction(StringBuffer results) {
    ActionConfig mapping = null;
    ModuleConfig moduleConfig = (ModuleConfig) pageContext.getServletContext().getAttribute(
        Globals.MODULE_KEY);
    if (moduleConfig != null) {
      mapping = moduleConfig.findActionConfig(action);
    }

    if (SecureSubmitTag.isAuthorized(this.pageContext, mapping)) { // action is authorized
      super.renderAction(results);
    }
  }

}
