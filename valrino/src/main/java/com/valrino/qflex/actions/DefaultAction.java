/*
 * Decides where the application's entry request goes by checking whether any company records
 * exist. An empty company list sends the user to the install wizard forward. A failed database
 * command sends them to the failure forward, with an error message and the stack trace exposed.
 * Anything else continues to the success forward. The company DAO is taken from the factory once,
 * when the instance is constructed.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class DefaultAction extends QflexAction {

	private CompanyDAO companyDao;
	
	public DefaultAction(){
		companyDao = DaoFactory.getCompanyDao();
	}
	
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {
		try {
		    // there is no company, so we must install qflex
		    List<Company> companies = companyDao.findAllCompanies();
		    if (companies.isEmpty()) {
		        return mapping.findForward("wizard.install");
		    }
		} catch (CommandException e) {
		    // The failure path both logs and publishes the error. The page gets the message key
		    // under error_msg and the full trace text under error_stacktrace.
		    QflexLoggerFactory.QFLEX_LOGGER.error("Failed to obtain database connection to retrieve companies because " + e.getMessage(), e);
		    
		    ActionErrors errors = new ActionErrors();
		    ActionMessage error = new ActionMessage("loginForm.errors.db.connection");
		    errors.add("error_msg", error);
		    addErrors(request, errors);
		    
		    // The trace is printed into an in-memory writer so that the page receives it as plain
		    // text rather than as an exception object.
		    StringWriter writer = new StringWriter();
		    e.printStackTrace(new PrintWriter(writer));
		    StrutsUtil.expose("error_stacktrace", writer.getBuffer().toString(), request);
		    return mapping.findForward("action.failure");
		}  
		 return mapping.findForward("action.success");
	}

}
