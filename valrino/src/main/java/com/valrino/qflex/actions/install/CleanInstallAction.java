package com.valrino.qflex.actions.install;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.principals.AuthorizePrincipalCommand;
import com.valrino.qflex.business.commands.principals.transferobjects.AuthorizePrincipalTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

/**
 * This class is responsible for processing a clean install request. Here we intercept the
 * product serial number as well as the owner email address, and proceed to authorize the serial
 * number. Once we receive the company information, we then save the valid email address as
 * the email address in the qflex properties table.
 */
public class CleanInstallAction extends QflexAction {

	/** The form property that we will use to store the serial number. */
	public static final String SERIAL_NUMBER = "serial_no";
	
	/** The form property that we will use to store the email address. */
	public static final String VALID_EMAIL = "valid_email";
	
	/** Reference to the DAO that we can use to lookup and update qflex properties. */
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	
	/**
	 * The main entry point for the action. We'll take the input from the form and put it
	 * into the authorize principal transfer object. Once the command has run, we'll also update
	 * the owner's email address in the qflex_properties table.
	 */
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form) throws QflexApplicationException 
	{
		DynaActionForm forma = (DynaActionForm)form;
		String serialNumber = forma.getString(SERIAL_NUMBER);
		String validEmail = forma.getString(VALID_EMAIL);
		AuthorizePrincipalTO to = new AuthorizePrincipalTO();
		to.setSerialNumber(serialNumber);
		
		// Save the updated company information.
		try {
			
			// Passing true creates a session if none exists, so the state can be stored even on a
			// first request.
			HttpSession session = request.getSession(true);
			QflexApplicationState ctx = (QflexApplicationState)session.getAttribute("SESSIONCONTEXT") ;
			
			// A new state is registered only when the session has none. An existing state is
			// reused, and its company, principal and expiration interval are overwritten.
			if (ctx == null) {
				ctx = new QflexApplicationState();
				session.setAttribute("SESSIONCONTEXT", ctx);
			}
			
			// Authorize the company.
			AuthorizePrincipalCommand cmd = new AuthorizePrincipalCommand(to);
			// The command runs as the anonymous user. No user from the session state is consulted.
			cmd.setUser(QflexUser.QFLEX_ANON_USER);
			cmd = (AuthorizePrincipalCommand)cmd.run();
			// Results are read back from the transfer object after run, not from the returned
			// command.
			ctx.setCompany(to.getCompany());
			ctx.setPrincipal(to.getPrincipal());
			ctx.setPasswordExpirationInterval(to.getPasswordExpirationInterval());

			// Update the qflex properties with the owner's email address.
			if (validEmail != null && validEmail.trim().length() > 0) {
				// The property row must already exist. Its value is overwritten, not created.
				QflexProperty qp = qflexPropertyDao.findQflexProperty(
						QflexProperty.SMTP_TYPE, "property_nm", "db.qflex_properties.16");
				qp.setProperty_val(validEmail);
				qflexPropertyDao.updateQflexProperty(qp, QflexUser.QFLEX_ANON_USER);
			}
			
			// Remove our "install in progress" session variable.
			session.removeAttribute("installInProgress");
			
        } catch (CommandException e) {
        	// A CommandException is logged and execution still reaches the success forward. The
        	// installInProgress attribute then stays in the session. Other exceptions propagate.
        	QflexLoggerFactory.QFLEX_LOGGER.error("Failed to count companies : " + e.getMessage(), e);
        }

		return mapping.findForward("action.success");
	}
}
