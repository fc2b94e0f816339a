/*
 * Redeems a forgot-password token. The posted token is passed to the password service, and the
 * service's result is written back directly as a JSON email field. A blank token, or any exception
 * thrown while using it, produces a JSON error field instead, and no page forward follows.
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

public class UseForgotPasswordTokenAction extends QflexAction {

    private ForgotPasswordService forgotPasswordService;

    public UseForgotPasswordTokenAction() {
        forgotPasswordService = DaoFactory.getForgotPasswordService();
    }
    
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        String token = StrutsUtil.getParameter("token", request);
        response.setContentType("application/json");
        if ( StringUtils.isNotBlank(token)) {
            // The service call runs inside the writer's try block, so a rejected or failing token
            // is reported through the same catch as a write failure.
            try {
                PrintWriter pw = response.getWriter();
                pw.write(String.format("{\"email\":\"%s\"}",
                                       StringEscapeUtils.escapeJson(forgotPasswordService.useToken(token))));
            } catch (Exception e) {
                try {
                    // Escaping the exception message keeps quotes or backslashes in it from
                    // breaking the JSON body. An IOException while writing the error is swallowed,
                    // leaving the response body unwritten.
                    response.getWriter().write(String.format("{\"error\":\"%s\"}", StringEscapeUtils.escapeJson(e.getMessage())));
                } catch (IOException e1) { 
                    
                }
            }
        } else {
            try {
                response.getWriter().write("{\"error\":\"Token is required\"}");
            } catch (IOException e) {
            }
        }
        
        // Null means no forward; the JSON already written is the whole response.
        return null;
    }

}
