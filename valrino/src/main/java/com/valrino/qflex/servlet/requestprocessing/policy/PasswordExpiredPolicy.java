/*
 * Treats a signed-in user's password as expired when the principal's last modification time is no
 * later than now minus the configured interval in days. While it is expired, every request is
 * forwarded to the password expired page, except those using the principal form or the /logout
 * path. Requests with no matching mapping and requests without a principal always pass.
 */
package com.valrino.qflex.servlet.requestprocessing.policy;

import com.valrino.qflex.servlet.AuthorizationPolicy;
import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;
import com.valrino.qflex.servlet.requestprocessing.result.FailureForwardResult;
import com.valrino.qflex.servlet.requestprocessing.result.NextStageResult;
import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class PasswordExpiredPolicy implements AuthorizationPolicy {
    @Override
    public PolicyProcessingResult process(AuthorizationPolicyProcessingContext context) {
        ActionMapping mapping = context.getMapping();
        if (mapping.getUnknown()) {
            return new NextStageResult(context);
        }

        HttpServletRequest httpRequest = context.getRequest();
        QflexApplicationState ctx = StrutsUtil.getApplicationState(httpRequest);

        // Stays false when there is no principal, so anonymous requests are never held here.
        boolean passwordExpired = false;
        if (ctx.getPrincipal() != null) {
            // pwdExpiredDiff is the max boundary we can go back to allow to treat user changed password as not to be expired
            long pwdExpiredDiff = System.currentTimeMillis() - (ctx.getPasswordExpirationInterval() * (24 * 3600 * 1000L));
            // A missing modified time counts as 0, the epoch, so that user's password is treated
            // as expired whenever the cutoff is not negative.
            long modifiedTime = Optional.ofNullable(ctx.getPrincipal().getModified_tm()).orElse(0L);

            // The test is inclusive: a modification exactly at the cutoff already counts as
            // expired.
            passwordExpired = pwdExpiredDiff >= modifiedTime;
        }

        if (passwordExpired) {
            QflexLoggerFactory.QFLEX_LOGGER.info("Password expired for User '{}'", ctx.getQflexUser().getUserName());

            // In case of following path or form, user only allow to change password or logout
            if (!"principalForm".equals(mapping.getName()) && !"/logout".equals(mapping.getPath())) {
                return new FailureForwardResult(context, mapping.findForward("system.password.expired"), new ActionMessage("errors.password.expired"));
            }
        }

        return new NextStageResult(context);
    }
}
