/*
 * Customises Struts request processing in two ways: it pins the session locale to English and
 * gates every action behind a fixed chain of authorization policies. processRoles runs the
 * policies in order and turns each result's action messages into application errors. The first
 * result that is a ForwardingResult stops the chain; if it is a failure with an exception, its
 * stack trace is exposed on the request before the forward is performed. That result's
 * processingResult tells Struts whether to continue. Any exception while evaluating sends the
 * request to the "system.failure" forward.
 */
package com.valrino.qflex.servlet;

import com.valrino.qflex.servlet.requestprocessing.policy.FirstLaunchPolicy;
import com.valrino.qflex.servlet.requestprocessing.policy.LicenseExpiredPolicy;
import com.valrino.qflex.servlet.requestprocessing.policy.PasswordExpiredPolicy;
import com.valrino.qflex.servlet.requestprocessing.policy.RoleRestrictedAccessPolicy;
import com.valrino.qflex.servlet.requestprocessing.policy.UnauthenticatedUserPolicy;
import com.valrino.qflex.servlet.requestprocessing.result.FailureForwardResult;
import com.valrino.qflex.servlet.requestprocessing.result.ForwardingResult;
import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.stream.Stream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.AutowiringRequestProcessor;

public class QflexRequestProcessor extends AutowiringRequestProcessor {

    /**
     * Always use English
     */
    protected void processLocale(HttpServletRequest request, HttpServletResponse response) {

        // When locale handling is switched off in the controller config, the session locale is
        // left alone.
        if (!moduleConfig.getControllerConfig().getLocale()) {
            return;
        }

        HttpSession session = request.getSession();
        //  Looks  like  we  already  have  a  locale.
        if (session.getAttribute(Globals.LOCALE_KEY) != null) {
            return;
        }
        session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, Locale.ENGLISH);
    }

    /**
     * @param request
     * @param response
     * @param mapping
     * @return <code>true</code> if processing should continue,
     * <code>false</code> otherwise.
     * @throws ServletException 
     * @throws IOException 
     */
    protected boolean processRoles(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping) throws IOException, ServletException {
        // obtain SessionContext
        QflexApplicationState ctx = StrutsUtil.getApplicationState(request);
        // The session is created if absent so that the fresh state object can be stored in it.
        HttpSession session = request.getSession(true);
        if (ctx == null) {
            ctx = new QflexApplicationState();
            session.setAttribute("SESSIONCONTEXT", ctx);
        }
        AuthorizationPolicyProcessingContext pctx = new AuthorizationPolicyProcessingContext(request, response, mapping);
        try {
            // The stream is lazy and findFirst short-circuits, so list order is priority. For
            // example, if UnauthenticatedUserPolicy forwards, RoleRestrictedAccessPolicy,
            // LicenseExpiredPolicy and PasswordExpiredPolicy never run. Messages are still added
            // for every policy evaluated up to that point. If no policy forwards, orElse(true)
            // lets processing continue.
            boolean rv = Stream.of(new FirstLaunchPolicy(), new UnauthenticatedUserPolicy(), new RoleRestrictedAccessPolicy(), new LicenseExpiredPolicy(),new PasswordExpiredPolicy()) //
                    .map(action -> action.process(pctx)) //
                    .peek(this::processActionMessages) //
                    .filter(ForwardingResult.class::isInstance).map(ForwardingResult.class::cast) //
                    .peek(this::processStackTraces) //
                    .peek(this::processForwarding) //
                    .findFirst() //
                    .map(ForwardingResult::processingResult).orElse(true);
            return rv;
        } catch (Exception e) {
            // Covers exceptions from any policy or any of the peek steps, including forwarding.
            e.printStackTrace();
            // policies could not be evaluated, do not continue processing
            systemFailureForwarding(pctx);
        }
        return false;
    }
 

    private void processActionMessages(PolicyProcessingResult result) {
        // Runs for every evaluated result, forwarding or not.
        result.actionMessage().forEach(mess -> StrutsUtil.addApplicationError(mess, result.getContext().getRequest()));
    }

    private void processStackTraces(ForwardingResult result) {
        // Only a FailureForwardResult that carries an exception exposes "error_stacktrace"; other
        // forwarding results skip this.
        if (result instanceof FailureForwardResult failure) {
            failure.getException().ifPresent(ex -> { 
                StringWriter writer = new StringWriter();
                // The buffer is read while the writer is still open, inside the try-with-resources
                // block.
                try (PrintWriter pw = new PrintWriter(writer)) {
                    failure.getException().ifPresent(e->e.printStackTrace(pw));
                    StrutsUtil.expose("error_stacktrace", writer.getBuffer().toString(), result.getContext().getRequest());
                }
            });
        }
    }

    private void processForwarding(ForwardingResult result) {
        try {
            processForwardConfig(result.getContext().getRequest(), result.getContext().getResponse(), result.getForward());
        } catch (IOException | ServletException e) {
            // The caller still returns this result's processingResult after this fallback forward.
            systemFailureForwarding(result.getContext());
        }
    }

    private void systemFailureForwarding(AuthorizationPolicyProcessingContext context) {
        try {
            processForwardConfig(context.getRequest(), context.getResponse(), context.getMapping().findForward("system.failure"));
        } catch (IOException | ServletException e) {
            // The exception is only printed here, and processRoles then returns false.
            e.printStackTrace();
            // we are not involved with any structure, there is little to nothing we can do here
        }
    }
}
