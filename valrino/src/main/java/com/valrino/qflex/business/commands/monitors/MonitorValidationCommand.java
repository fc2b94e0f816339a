/*
 * Validates the trigger condition parameter of a monitor form and records each problem as a
 * message under the "trig_condition_param" field. It does nothing when no trigger condition type
 * is selected. When one is selected, it requires a parameter if the type needs one, rejects
 * negative values, and caps percentage triggers at 100.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.MonitorValidationTO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.TrigConditionType;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class MonitorValidationCommand extends AbstractValidationCommand {

    private MonitorValidationTO to;

    public MonitorValidationCommand(MonitorValidationTO to) {

        this.to = to;
    }

    @Override
    public void execute() throws CommandException {

        Long trigCondTypeId = to.getTrig_cond_type_id();

        if (trigCondTypeId != null) {

            TrigConditionType trigCondType =
                    (TrigConditionType) TypeRecordFactory.getInstance().getType(trigCondTypeId,
                            TrigConditionType.class);
            // Comes from the type record. Only a missing parameter is checked against it, so a
            // parameter given for a type that needs none passes.
            boolean needsTrigParameter = trigCondType.getRequiresParam();
            Long trigConditionParam = to.getTrig_condition_param();

            if (trigConditionParam == null) {
                if (needsTrigParameter) {
                    ActionMessage error =
                            new ActionMessage("monitorForm.errors.trig_condition_param.required");
                    actionMessages.add("trig_condition_param", error);
                }
            } else {
                // Zero passes. Only values below zero produce this message.
                if (trigConditionParam < 0) {
                    ActionMessage error =
                            new ActionMessage("monitorForm.errors.trig_condition_param.gt.zero");
                    actionMessages.add("trig_condition_param", error);
                } else {

                    // Percentage triggers cannot exceed 100
                    if (trigCondTypeId.intValue() >= TrigConditionType.QUEUE_DEPTH_LESS_THAN_PERCENTAGE_TRIGGER.intValue()
                            && trigCondTypeId.intValue() <= TrigConditionType.QUEUE_DEPTH_GREATER_THAN_EQUALS_PERCENTAGE_TRIGGER.intValue()
                            && trigConditionParam > 100) {
                        ActionMessage error =
                                new ActionMessage(
                                        "monitorForm.errors.trig_condition_param.percent.gt.100");
                        actionMessages.add("trig_condition_param", error);
                    }
                }
            }
        }
    }
}
