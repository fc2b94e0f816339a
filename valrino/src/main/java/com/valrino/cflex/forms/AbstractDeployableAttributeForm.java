/*
 * Base Struts dynamic form for attribute pages whose changes can be deployed either now or at a
 * chosen time. isImmediateDeployment reads the deploy_ind property. Subclasses call
 * validateDeploymentForm only for a scheduled deployment. It checks the date, hour and minute
 * properties and reports every problem under the single key "deploy_tm".
 */
package com.valrino.cflex.forms;

import com.valrino.qflex.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

public abstract class AbstractDeployableAttributeForm extends DynaValidatorForm {

  /**
   * deploy_ind value meaning deploy now; any other value, including null, counts as a scheduled
   * deployment.
   */
  public final static String DEPLOY_IMMEDIATELLY = "0";

  public final static String DEPLOY_IND_ATTR = "deploy_ind";
  public final static String DEPLOY_DT_ATTR = "deploy_dt";
  public final static String DEPLOY_HOURS_ATTR = "deploy_hours";
  public final static String DEPLOY_MINUTES_ATTR = "deploy_minutes";

  public boolean isImmediateDeployment() {
    return (DEPLOY_IMMEDIATELLY.equals(get(DEPLOY_IND_ATTR)));
  }

  public void validateDeploymentForm(DynaValidatorForm form, ActionErrors errors, ActionMapping mapping,
      HttpServletRequest request) {
    // Reads from the form argument rather than from this, so the subclasses pass themselves in.
    String deployDtStr = (String) form.get(DEPLOY_DT_ATTR);
    if (!StringUtils.isBlank(deployDtStr)) {
      Date deployDate = null;
      try {
        deployDate = DateUtil.fUSA8.parse(deployDtStr);
        long deployTm = 0l;
        Long deployHours = (Long) form.get(DEPLOY_HOURS_ATTR);
        Long deployMins = (Long) form.get(DEPLOY_MINUTES_ATTR);

        // A null hour or minute counts as zero. Example: hours 2 and minutes 30 add 2*3600000 +
        // 30*60000 = 9,000,000 ms to the parsed date's millis.
        if (deployHours != null) deployTm += deployHours * 3600000l;
        if (deployMins != null) deployTm += deployMins * 60000l;
        deployTm += deployDate.getTime();
        // The time must lie more than one minute in the future; a time of exactly now plus 60000
        // ms is still rejected.
        if (deployTm <= System.currentTimeMillis() + 60000l) // buffer of one minute in-case it takes a while to hit
                                                             // submit
        {
          ActionMessage error = new ActionMessage("attributes.deploy.errors.deploy_dt.mustbegt.now");
          errors.add("deploy_tm", error);

        }
      } catch (ParseException e) {
        // An unparsable date adds this error instead of the too-early error; the two never appear
        // together.
        ActionMessage error = new ActionMessage("attributes.deploy.errors.deploy_dt.invalid");
        errors.add("deploy_tm", error);
      }
    } else {
      // A null, empty or whitespace-only date is reported as missing, and the hour and minute
      // fields are then never looked at.
      ActionMessage error = new ActionMessage("attributes.deploy.errors.deploy_dt.isrequired");
      errors.add("deploy_tm", error);
    }

  }

}
