/*
 * Property form validation that, once the declarative rules pass, requires at least one selected
 * property id and keys its error to that same property name.
 */
package com.valrino.qflex.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * The qflex Property form
 */

public class PropertyForm extends DynaValidatorForm {

    /**
     * Require at least one property to be selected
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(mapping, request);

        if (errors.size() > 0)
            return errors;

        Long[] qflexPropertyId = (Long[]) this.get("qflex_property_id");
        // A null array and an empty one are both treated as no selection and reported under
        // qflex_property_id.
        if (qflexPropertyId == null || qflexPropertyId.length <= 0) {
            ActionMessage error = new ActionMessage("propertiesForm.errors.no.properties.selected");
            errors.add("qflex_property_id", error);
        }
        return errors;
    }
}
