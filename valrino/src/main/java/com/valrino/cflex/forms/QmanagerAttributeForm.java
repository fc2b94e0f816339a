/*
 * Backs the queue manager attribute page. validate first applies the configured field validation
 * and returns at once if that found errors. reset stores option maps from MqAttributeMaps as form
 * properties. Seven of these properties share a single map object.
 */
package com.valrino.cflex.forms;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Deployable like the queue and channel forms, but a deploy here checks only that qmanager_id is
 * present and never validates a deployment time.
 */
public class QmanagerAttributeForm extends AbstractDeployableAttributeForm {

  @Override
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
    // Configured field validation runs first, and any error from it stops the deploy check.
    ActionErrors errors = super.validate(mapping, request);
    if (errors.size() > 0) {
      return errors;
    }
    // Only the presence of a "deploy" parameter is tested, whatever its value.
    if (request.getParameterMap().containsKey("deploy")) {
      Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
      if (qmanagerId == null) {
        ActionMessage error = new ActionMessage("attributes.deploy.errors.qmanager.required");
        errors.add("qmanager_id", error);
      }
    }
    return errors;
  }

  @Override
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    // channelAutoDefMap takes the channel-specific map, while the seven event properties below all
    // share ENABLE_DISABLE_MAP.
    super.reset(mapping, request);
    set("platformMap", MqAttributeMaps.PLATFORM_MAP);
    set("commandLevelMap", MqAttributeMaps.COMMAND_LEVEL_MAP);
    set("syncPointMap", MqAttributeMaps.AVAILABLE_NOT_AVAILABLE_MAP);
    set("distListMap", MqAttributeMaps.SUPPORT_NOT_SUPPORT_MAP);
    set("channelAutoDefMap", MqAttributeMaps.CHANNEL_ENABLE_DISABLE_MAP);
    set("channelAutoDefEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
    set("authorityEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
    set("inhibitEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
    set("localEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
    set("remoteEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
    set("startStopEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
    set("performanceEventMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
  }
}
