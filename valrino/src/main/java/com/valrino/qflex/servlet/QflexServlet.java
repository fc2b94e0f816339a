/*
 * Struts action servlet whose init logs any startup exception before rethrowing it.
 */
package com.valrino.qflex.servlet;

import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;

public class QflexServlet extends ActionServlet { 

    public static final String QFLEX_ALREADY_INITIALZED = "QFLEX_ALREADY_INITIALZED";
    
    @Override
    public void init(ServletConfig config) throws ServletException {
        try {
            super.init(config);
        } catch ( Exception e) {
            QflexLoggerFactory.QFLEX_LOGGER.error("Exception", e);
            // A ServletException is rethrown unchanged; any other exception is wrapped so that it
            // fits init's signature.
            throw e instanceof ServletException ? (ServletException) e : new ServletException(e);
        }
    }
    
    
}
