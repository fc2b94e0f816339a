/*
 * Maintenance window form that, after the declarative rules pass, rejects a window whose start and
 * end policy ids are equal.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

public class MaintenanceWindowForm extends DynaValidatorForm {

    private static final String START_POLICY_ID = "start_policy_id";
    private static final String END_POLICY_ID = "end_policy_id";

    /**
     * Ensure the start and end policies are different
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(mapping, request);
        // The ids are read from the raw request parameters rather than from the form properties,
        // and only when the declarative rules found no error.
        if (errors.size() == 0) {
            Long startPolicyId = StrutsUtil.getLongParameter(MaintenanceWindowForm.START_POLICY_ID, request);
            Long endPolicyId = StrutsUtil.getLongParameter(MaintenanceWindowForm.END_POLICY_ID, request);
            if (startPolicyId.equals(endPolicyId)) {
                ActionMessage error = new ActionMessage("maintenanceForm.errors.same_policy");
                // The error is attached to the end_policy_id field, so it is reported against that
                // input rather than as a global message.
                errors.add(MaintenanceWindowForm.END_POLICY_ID, error);
            }
        }
        return errors;
    }

}
