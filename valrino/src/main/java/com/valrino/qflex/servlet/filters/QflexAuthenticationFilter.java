/*
 * Filter that makes sure every request has a session holding a QflexApplicationState under
 * "SESSIONCONTEXT", the same key QflexRequestProcessor uses. When the login button parameter is
 * present, it runs AuthorizePrincipalCommand with the submitted username and password as the
 * anonymous user. On success it copies company, principal and password expiration interval into
 * the state. The request always continues down the chain, whether authentication succeeded, failed
 * or was never attempted.
 */
package com.valrino.qflex.servlet.filters;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.principals.AuthorizePrincipalCommand;
import com.valrino.qflex.business.commands.principals.transferobjects.AuthorizePrincipalTO;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.valrino.api.command.CommandException;

/**
 * Servlet Filter implementation class QflexAuthenticationFilter
 */
public class QflexAuthenticationFilter implements Filter {
    /**
     * Only the presence of this parameter matters; its value is never read.
     */
    public static final String BTNLOGIN_PARAM = "btnLogin";

    private FilterConfig config;

    /**
     * @see Filter#init(FilterConfig)
     */
    public void init(FilterConfig fConfig) throws ServletException {
        this.config = fConfig;
    }

    /**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest servletRequest = (HttpServletRequest) request;
        HttpSession session = servletRequest.getSession(true);
        // The cast fails with ClassCastException if another type is stored under this key.
        QflexApplicationState ctx = (QflexApplicationState) session.getAttribute("SESSIONCONTEXT");
        if (ctx == null) {
            ctx = new QflexApplicationState();
            session.setAttribute("SESSIONCONTEXT", ctx);
        }
        String username = servletRequest.getParameter("username");
        String password = servletRequest.getParameter("password");
        String btnLoginParam = servletRequest.getParameter(BTNLOGIN_PARAM);
        // Username or password may be null if they were not submitted; they are passed on
        // unchanged.
        if (btnLoginParam != null) {
            deduceUser(ctx, username, password);
        }
        // Continue
        chain.doFilter(request, response);
    }

    private void deduceUser(QflexApplicationState ctx, String username, String password) {
        AuthorizePrincipalTO to = new AuthorizePrincipalTO();

        to.setPassword(password);
        to.setUsername(username);
        try {
            AuthorizePrincipalCommand cmd = new AuthorizePrincipalCommand(to);
            // No one is logged in yet, so the command runs as the anonymous user.
            cmd.setUser(QflexUser.QFLEX_ANON_USER);
            cmd.run();
            // Successful authentication

            ctx.setCompany(to.getCompany());
            ctx.setPrincipal(to.getPrincipal());
            ctx.setPasswordExpirationInterval(to.getPasswordExpirationInterval());
        } catch (CommandException e) {
            // On failure the state is left untouched, so the session keeps its previous principal
            // and the request still proceeds.
            QflexLoggerFactory.QFLEX_LOGGER.error("Failed to count companies : " + e.getMessage(), e);
        }
    }

    /**
     * @see Filter#destroy()
     */
    public void destroy() {
        // Relies on init having stored the config.
        QflexLoggerFactory.QFLEX_LOGGER.info("Destroying filter: {}", config.getFilterName());
    }

}
