/*
 * Login form whose validation adds a login-state check once the declarative Struts rules pass.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * The qflex Login form.
 */

public class LoginForm extends DynaValidatorForm {

    /**
     * Reject the request unless the user is logged in
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Declarative rules run first, and if any of them fail, their errors are returned alone
        // without consulting the login state.
        ActionErrors errors = super.validate(mapping, request);

        if (errors.size() > 0)
            return errors;

        QflexApplicationState ctx = StrutsUtil.getApplicationState(request);
        // The flag comes from the application state found through the request, so the form fails
        // with a login_failed error whenever that state reports no login.
        if (!ctx.isLogedin()) {
            ActionMessage error = new ActionMessage("loginForm.errors.unauthorized");
            errors.add("login_failed", error);
        }
 
        return errors;
    }

}
