/*
 * Validates a monitor template, branching on whether it is new, and only after the declarative
 * rules pass. When the form carries no monitor_template_id, the template name goes to a validation
 * command, and the command's errors plus any exception message are merged in. Otherwise the same
 * polling interval rule used by MonitorForm is applied.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.templates.MonitorTemplateValidationCommand;
import com.valrino.qflex.business.commands.templates.transferobjects.MonitorTemplateValidationTO;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

/**
 * The Monitor Template form
 */

public class MonitorTemplateForm extends DynaValidatorForm {

    public static final String POLLING_INTERVAL_KEY = "polling_interval";
    public static final String POLLING_POLICY_IDS_KEY = "polling_policy_ids";
    public static final String MONITOR_TYPE_ID_KEY = "monitor_type_id";

    /**
     * Validate the template name of a new template, otherwise the polling interval
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(mapping, request);

        if (!errors.isEmpty())
            return errors;

        // in case of new monitorTemplate
        if (this.get("monitor_template_id") == null) {
            // A null monitor_template_id marks a new template, and the name is only checked in
            // that case, so an existing template's name is not validated here.
            String templateNm = (String) this.get("template_nm");
            MonitorTemplateValidationTO to = new MonitorTemplateValidationTO();
            to.setTemplateName(templateNm);

            MonitorTemplateValidationCommand cmd = new MonitorTemplateValidationCommand(to);
            // A CommandException is logged and reported as an error. The command's collected errors are still merged.
            try {
                cmd.run();
            } catch (CommandException e) {
                QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
                // Unlike in MonitorForm, the exception message goes straight into the form's
                // errors, so it is reported even when the command collected nothing.
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
            }
            ActionErrors commandErrors = cmd.getActionErrors();
            if (!commandErrors.isEmpty())
                errors.add(commandErrors);
        } else {
            Long monitorTypeId = (Long) this.get(MONITOR_TYPE_ID_KEY);
            Long pollingInterval = (Long) this.get(POLLING_INTERVAL_KEY);
            Long[] pollingPolicyIds = (Long[]) this.get(POLLING_POLICY_IDS_KEY);

            // An existing template needs a non-zero interval when no polling policy is chosen or
            // its type is QOS_MONITOR. For example, no policies with a null interval yields the
            // positive-interval error.
            if ((pollingPolicyIds == null || pollingPolicyIds.length == 0 || monitorTypeId.equals(MonitorTypeEnum.QOS_MONITOR.getValue()))
                    && (pollingInterval == null || pollingInterval == 0L)) {
                ActionMessage error = new ActionMessage("mtemplateForm.errors.polling_interval.positive");
                errors.add(POLLING_INTERVAL_KEY, error);
            }
        }

        return errors;
    }

}
