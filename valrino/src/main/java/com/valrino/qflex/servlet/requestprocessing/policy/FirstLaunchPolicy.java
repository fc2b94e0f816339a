/*
 * Sends requests to the install wizard while no company record exists, and otherwise lets them go
 * on to the next policy stage. A session attribute marks an install already under way, so once it
 * is set, later requests in that session skip the database count. If counting the companies fails,
 * the error is logged and the request is forwarded to the system failure page with a database
 * connection message.
 */
package com.valrino.qflex.servlet.requestprocessing.policy;

import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.servlet.AuthorizationPolicy;
import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;
import com.valrino.qflex.servlet.requestprocessing.result.FailureForwardResult;
import com.valrino.qflex.servlet.requestprocessing.result.NextStageResult;
import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;
import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class FirstLaunchPolicy implements AuthorizationPolicy {
    /**
     * Obtained once per policy instance and reused for every request it processes.
     */
    private final CompanyDAO companyDao = DaoFactory.getCompanyDao();

    @Override
    public PolicyProcessingResult process(AuthorizationPolicyProcessingContext context) {
        try {
            // Passing true creates a session when none exists, because the install marker below
            // must be stored in it.
            HttpSession session = context.getRequest().getSession(true);
            // Any non-null value counts as the marker, so every later request in this session
            // passes without another forward.
            if (session.getAttribute("installInProgress") != null)
                return new NextStageResult(context);

            // A count of zero is the only case treated as a first launch.
            long companies = companyDao.countRecords(null);
            if (companies == 0) {
                // The context itself is stored as the marker.
                session.setAttribute("installInProgress", context);
                ActionForward next = context.getMapping().findForward("wizard.install");
                return new FailureForwardResult(context, next);
            }

            return new NextStageResult(context);
        } catch (CommandException ce) {
            QflexLoggerFactory.QFLEX_LOGGER.error("Failed to obtain database connection to retrieve companies because {}", ce.getMessage(), ce);
            ActionMessage error = new ActionMessage("loginForm.errors.db.connection");
            ActionForward next = context.getMapping().findForward("system.failure");
            return new FailureForwardResult(context, next, error);
        }
    }
}
