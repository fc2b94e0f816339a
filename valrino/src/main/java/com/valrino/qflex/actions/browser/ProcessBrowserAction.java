/*
 * Handles the browser page submit: a put request is sent straight to the put screen; any other
 * submit browses a range of messages on the chosen queue. The from_msg and till_msg bounds must
 * not be negative and are set to 0 when blank. The inherited populateForm then reloads the queue
 * manager and queue lists so the result page keeps its selectors. BrowserDelegate.browseQueue
 * returns the messages and the selected queue, which are exposed as request attributes.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.business.commands.browser.transferobjects.BrowseQueueTO;
import com.valrino.qflex.business.delegates.BrowserDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 * Extends BrowserAction to reuse its populateForm.
 */
public class ProcessBrowserAction extends BrowserAction {

	// -----------------------------------------------------------------------------
	// Static Data
	// -----------------------------------------------------------------------------

	public static final String PUT_PARAM = "put";
	public static final String DUMP_PARAM = "dump";
	public static final String RESTORE_PARAM = "restore";

	// ---------------------------------------------------------------------------
	// Overriding Public Methods
	// ---------------------------------------------------------------------------
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
		ActionForm form) throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;
		ActionMessages errors = new ActionMessages();

		// If the put parameter was submitted, redirect to the put use case.
		if (StrutsUtil.hasParameter(PUT_PARAM, request)) {
			// Checked before any validation, so pressing put never triggers the range checks.
			return mapping.findForward("action.success.put");
		}

		// Copy data from the input form.
		Long queueId = (Long) forma.get("queue_id");
		Integer fromMsg = (Integer) forma.get("from_msg");
		Integer tillMsg = (Integer) forma.get("till_msg");

		// Validate form data.
		if (fromMsg != null && fromMsg.intValue() < 0) {
			ActionMessage error = new ActionMessage("browser.errors.from_msg.mustbeGTzero");
			errors.add("from_msg", error);

			saveErrors(request, errors);
		}

		if (tillMsg != null && tillMsg.intValue() < 0) {
			ActionMessage error = new ActionMessage("browser.errors.till_msg.mustbeGTzero");
			errors.add("till_msg", error);

			saveErrors(request, errors);
		}

		if (!errors.isEmpty()) {
			// Any validation error returns to the input page without browsing the queue.
			return mapping.getInputForward();
		}

		// Default values if none were entered.
		if (fromMsg == null)
			fromMsg = 0;

		if (tillMsg == null)
			tillMsg = 0;

		// Reloads the selector lists for qmanager_id from the request and writes that id back into
		// the form.
		populateForm(request, response, mapping, forma);

		// Create a transfer object and set the attributes.
		BrowseQueueTO to1 = new BrowseQueueTO();
		to1.setQueue_id(queueId);
		to1.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
		// The bounds are always non-null here, because blank values were replaced by 0 above.
		to1.setStartPos(fromMsg);
		to1.setEndPos(tillMsg);

		to1 = new BrowserDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
			.browseQueue(to1);

		// Request attributes.
		StrutsUtil.expose("messages", to1.getMessages(), request);
		StrutsUtil.expose("selectedQueue", to1.getQueue(), request);

		return mapping.findForward("action.success");
	}

}
