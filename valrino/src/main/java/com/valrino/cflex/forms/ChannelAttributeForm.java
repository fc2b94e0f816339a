/*
 * Backs the channel attribute page. validate runs the configured base validation first. Only when
 * that passes and the request is a deploy does it add the queue manager and deployment-time
 * checks. reset fills fixed option maps from MqAttributeMaps into the form's properties.
 */
package com.valrino.cflex.forms;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class ChannelAttributeForm extends AbstractDeployableAttributeForm {

  @Override
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

    // Configured field validation runs first, and any error from it ends validation before the
    // deploy checks.
    ActionErrors errors = super.validate(mapping, request);

    if (errors.size() > 0) {
      return errors; // do not bother the user with other errors if there a field is not filled.
    }

    // Only the presence of a "deploy" parameter matters, whatever its value; a plain save skips
    // all deploy checks.
    if (request.getParameterMap().containsKey("deploy")) {
      Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
      if (qmanagerId == null) {
        ActionMessage error = new ActionMessage("attributes.deploy.errors.qmanager.required");
        errors.add("qmanager_id", error);
      } else {
        // validate deployment section if deploy button is pressed
        if (!isImmediateDeployment()) {
          // Passes this form, so the date, hour and minute properties checked are this form's own.
          validateDeploymentForm(this, errors, mapping, request);
        }
      }
    }

    return errors;
  }

  @Override
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    // The option maps are set after the base reset, so the form holds them again after every
    // reset.
    super.reset(mapping, request);
    set("channelTypeMap", MqAttributeMaps.CHANNEL_TYPE_MAP);
    set("transProtocolTypeMap", MqAttributeMaps.TRANSMISSION_PROTOCOL_TYPE_MAP);
    set("dataConversionTypeMap", MqAttributeMaps.DATA_CONVERSION_TYPE_MAP);
    set("putAuthorityTypeMap", MqAttributeMaps.PUT_AUTHORITY_TYPE_MAP);
    set("mcaTypeMap", MqAttributeMaps.MCA_TYPE_MAP);
    set("npmSpeedTypeMap", MqAttributeMaps.NPM_SPEED_TYPE_MAP);
  }

}
