/*
 * Backs the queue attribute page. validate runs the configured field validation first and stops on
 * any error. On a deploy request it then requires a queue manager id, and for a scheduled
 * deployment it checks the date and time through the base class. reset stores the option maps used
 * by the page in the form's properties. These are mostly constant maps from MqAttributeMaps, plus
 * a default-priority digit list built on each reset.
 */
package com.valrino.cflex.forms;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class QueueAttributeForm extends AbstractDeployableAttributeForm {

  @Override
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

    // Configured field validation runs first, and any error ends validation before the deploy
    // checks.
    ActionErrors errors = super.validate(mapping, request);

    if (errors.size() > 0) {
      return errors; // do not bother the user with other errors if there a field is not filled.
    }

    // The deploy checks run only when a "deploy" parameter is present, whatever its value.
    if (request.getParameterMap().containsKey("deploy")) {
      Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
      if (qmanagerId == null) {
        ActionMessage error = new ActionMessage("attributes.deploy.errors.qmanager.required");
        errors.add("qmanager_id", error);
      } else {
        // validate deployment section if deploy button is pressed
        if (!isImmediateDeployment()) {
          // The deployment time is checked only for a scheduled deployment, and only once a queue
          // manager id is known.
          validateDeploymentForm(this, errors, mapping, request);
        }
      }
    }

    return errors;
  }

  @Override
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    // The option maps are set after the base reset, so they are present again after every reset.
    super.reset(mapping, request);
    set("queueTypeMap", MqAttributeMaps.QUEUE_TYPE_MAP);
    set("inhibitPutTypeMap", MqAttributeMaps.INHIBIT_PUT_TYPE_MAP);
    set("inhibitGetTypeMap", MqAttributeMaps.INHIBIT_GET_TYPE_MAP);
    set("persistenceTypeMap", MqAttributeMaps.PERSISTENCE_TYPE_MAP);
    set("shareabilityTypeMap", MqAttributeMaps.SHAREABILITY_TYPE_MAP);
    set("inputOpenOptionTypeMap", MqAttributeMaps.INPUT_OPEN_OPTION_TYPE_MAP);
    set("hardenBackoutTypeMap", MqAttributeMaps.HARDEN_BACKOUT_TYPE_MAP);
    set("msgDeliverySeqTypeMap", MqAttributeMaps.MSG_DELIVERY_SEQ_TYPE_MAP);
    set("usageTypeMap", MqAttributeMaps.QUEUE_USAGE_TYPE_MAP);
    set("triggerCtrlTypeMap", MqAttributeMaps.TRIGGER_CTRL_TYPE_MAP);
    set("triggerTypeMap", MqAttributeMaps.TRIGGER_TYPE_MAP);
    set("definitionTypeMap", MqAttributeMaps.DEFINITION_TYPE_MAP);
    set("scopeTypeMap", MqAttributeMaps.SCOPE_TYPE_MAP);
    set("queueSrvIntervalTypeMap", MqAttributeMaps.QUEUE_SRV_INTERVAL_TYPE_MAP);
    set("bindDefinitionTypeMap", MqAttributeMaps.BIND_DEFINITION_TYPE_MAP);
    set("defPriorityList", QflexUtil.getDigitList(0, 9, false));
    set("distListMap", MqAttributeMaps.SUPPORT_NOT_SUPPORT_MAP);
    set("eventTypeMap", MqAttributeMaps.ENABLE_DISABLE_MAP);
  }
}
