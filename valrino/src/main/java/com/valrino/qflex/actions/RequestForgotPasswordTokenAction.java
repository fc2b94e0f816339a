/*
 * Handles a forgot-password request. It asks the password service to create a token for the posted
 * username and writes the result straight to the response as JSON. Success writes an email field
 * holding the service's return value. A blank username, or any exception from the service, writes
 * an error field instead.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.service.forgot.ForgotPasswordService;
import com.valrino.qflex.util.StrutsUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RequestForgotPasswordTokenAction extends QflexAction {

    private ForgotPasswordService forgotPasswordService;

    public RequestForgotPasswordTokenAction() {
        forgotPasswordService = DaoFactory.getForgotPasswordService();
    }
    
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        String username = StrutsUtil.getParameter("username", request);
        // The content type is set before any branch writes, so error and success bodies are both
        // labelled as JSON.
        response.setContentType("application/json");
        if ( StringUtils.isNotBlank(username)) {
            try {
                PrintWriter pw = response.getWriter();
                pw.write(String.format("{\"email\":\"%s\"}",
                                       StringEscapeUtils.escapeJson(forgotPasswordService.createToken(username))));
            } catch (Exception e) {
                // Exceptions are turned into JSON here, so none reach the base class handler. A
                // null message becomes the text null, because escapeJson passes null through and
                // %s formats it as null.
                try {
                    response.getWriter().write(String.format("{\"error\":\"%s\"}", StringEscapeUtils.escapeJson(e.getMessage())));
                } catch (IOException e1) { 
                    
                }
            }
        } else {
            try {
                response.getWriter().write("{\"error\":\"Username is required\"}");
            } catch (IOException e) {
            }
        }
        
        // Returning null tells Struts the response is already complete, so no forward is
        // performed.
        return null;
    }

}
