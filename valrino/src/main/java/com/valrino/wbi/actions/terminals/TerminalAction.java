/*
 * Shows one terminal. The terminal id is read from the request and wrapped in a transfer object. A
 * delegate created for the current user loads the terminal. The result fills the form and is
 * exposed on the request before control is forwarded to the success mapping.
 */
package com.valrino.wbi.actions.terminals;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.terminals.transferobjects.ViewTerminalTO;
import com.valrino.wbi.business.delegates.WmbiTerminalDelegate;
import com.valrino.wbi.forms.TerminalForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TerminalAction extends QflexAction
{
	@Override
	public ActionForward execute(HttpServletRequest request,
			HttpServletResponse response,
			ActionMapping mapping,
			ActionForm form) throws QflexApplicationException {
		
		TerminalForm forma = (TerminalForm) form;
		
		Long wmbiTerminalId = StrutsUtil.getLongParameter("wmbi_terminal_id", request);
		ViewTerminalTO to = new ViewTerminalTO();
		to.setWmbi_terminal_id(wmbiTerminalId);
		
		// The transfer object returned by the delegate replaces the one sent, so the terminal is
		// read from the returned object.
		to = new WmbiTerminalDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewTerminal(to);
		WmbiTerminal terminal = to.getTerminal();
		StrutsUtil.fillInForm(terminal, forma);
		// The node is set on the form directly, after fillInForm has run.
		forma.setNode(terminal.getNode());
		
		// Set as results
		StrutsUtil.expose("terminal", terminal, request);
		// Struts returns null from findForward when the mapping defines no forward with this name.
		return mapping.findForward("action.success");
	}
}
