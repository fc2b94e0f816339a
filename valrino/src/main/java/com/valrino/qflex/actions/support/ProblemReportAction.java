/*
 * A Struts action that asks the support delegate, acting for the session's user, to create a
 * problem report. It puts the report's administration properties into the request as
 * adminProperties for the view, then forwards to action.success.
 */
package com.valrino.qflex.actions.support;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.support.transferobjects.CreateProblemReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.SupportDelegate;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Creates the problem report and shows what it holds: the administration settings.
 */
public class ProblemReportAction extends QflexAction
{
	public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form )
		throws QflexApplicationException
	{
		// The delegate fills and returns a transfer object; only the returned one carries the
		// admin properties, not the empty one passed in.
		CreateProblemReportTO to = new SupportDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() )
				.createProblemReport( new CreateProblemReportTO() );
		StrutsUtil.expose( "adminProperties", to.getAdminProperties(), request );
		return mapping.findForward( "action.success" );
	}
}
