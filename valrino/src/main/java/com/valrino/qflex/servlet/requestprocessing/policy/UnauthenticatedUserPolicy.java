/*
 * Rejects requests to role-restricted mappings unless the application state holds a principal, a
 * user, a role, a company and a company license. It checks them in that order and forwards to the
 * unauthorized page with a message naming the first one that is missing. Unknown mappings and
 * mappings open to all ("*") pass without any check.
 */
package com.valrino.qflex.servlet.requestprocessing.policy;

import com.valrino.qflex.servlet.AuthorizationPolicy;
import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;
import com.valrino.qflex.servlet.requestprocessing.result.FailureForwardResult;
import com.valrino.qflex.servlet.requestprocessing.result.NextStageResult;
import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class UnauthenticatedUserPolicy implements AuthorizationPolicy {
    @Override
    public PolicyProcessingResult process(AuthorizationPolicyProcessingContext context) {
        ActionMapping mapping = context.getMapping();
        if (mapping.getUnknown() || mapping.getRoles().equals("*")) {
            return new NextStageResult(context);
        } else {
            HttpServletRequest httpRequest = context.getRequest();
            QflexApplicationState ctx = StrutsUtil.getApplicationState(httpRequest);

            // The order matters: each failure names only the first missing item, and the license
            // check below dereferences the company, which relies on the company check before it.
            if (ctx.getPrincipal() == null) {
                return new FailureForwardResult(context, mapping.findForward("system.unauthorized"), new ActionMessage("error.authorization.notfound.principal"));
            }

            if (ctx.getQflexUser() == null) {
                return new FailureForwardResult(context, mapping.findForward("system.unauthorized"), new ActionMessage("error.authorization.notfound.user"));
            }

            if (ctx.getRole() == null) {
                return new FailureForwardResult(context, mapping.findForward("system.unauthorized"), new ActionMessage("error.authorization.notfound.role"));
            }

            if (ctx.getCompany() == null) {
                return new FailureForwardResult(context, mapping.findForward("system.unauthorized"), new ActionMessage("error.authorization.notfound.company"));
            }

            // Safe to dereference only because the null company case has already returned above.
            if (ctx.getCompany().getLicense() == null) {
                return new FailureForwardResult(context, mapping.findForward("system.unauthorized"), new ActionMessage("error.authorization.notfound.license"));
            }

            // All five items are present, so the request goes on.
            return new NextStageResult(context);
        }
    }
}
