/*
 * Builds a dump of the selected queue for the current company with DumpQueueCommand and streams
 * the resulting file to the browser as an attachment. After the copy, whether or not it succeeds,
 * the file and then its parent directory are deleted. Null is returned so Struts does not forward
 * after the response body has been written. A command failure becomes a QflexApplicationException
 * with the save-messages error code, and an I/O failure is logged and also ends with null. When
 * the command produces no file, the action.success forward is used.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.DumpQueueCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.DumpQueueTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

public class ProcessBrowserDumpAction extends QflexAction {

	// -----------------------------------------------------------------------------
	// Static Data
	// -----------------------------------------------------------------------------
	/** The MESSAGE_IDS parameter from the incoming request. */
	public static final String MESSAGE_IDS = "message_ids";

	/** The MQ message template name. */
	public static final String MQMESSAGE_TEMPLATE = "mqmessage.ftl";

	// ---------------------------------------------------------------------------
	// Overriding Public Methods
	// ---------------------------------------------------------------------------
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;

		Long queueId = (Long) forma.get("queue_id");

		// Create a transfer object and set the attributes.
		try {

			DumpQueueTO to = new DumpQueueTO();
			to.setQueue_id(queueId);
			to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());

			DumpQueueCommand command = new DumpQueueCommand(to);
			command.execute();

			// The dump goes to the user as a download, the way ProcessBrowserResultsAction sends
			// saved messages; the file is not kept.
			if (to.getFile() != null) {
				response.setContentType("application/x-unknown");
				// The download name is the dump file's own name.
				response.setHeader("content-disposition", " attachment; filename=\"" + to.getFile().getName() + "\"");
				try {
					Files.copy(to.getFile().toPath(), response.getOutputStream());
				} finally {
					// The file must be deleted before its directory, because Files.delete fails on
					// a directory that is not empty; if this first delete throws, the directory is
					// left and the IOException reaches the catch below.
					Files.delete(to.getFile().toPath());
					Files.delete(to.getFile().getParentFile().toPath());
				}
				// Null tells Struts that the response is complete and no view should be rendered.
				return null;
			}
		} catch (CommandException ce) {
			ce.printStackTrace();
			throw new QflexApplicationException(ErrorConstants.SAVE_Q_MESSAGES_ERROR, ce);
		} catch (IOException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			// The response may already be partly written, so no forward is attempted.
			return null;
		}

		return mapping.findForward("action.success");
	}

}
