/*
 * Serves the message put screen, with two paths chosen by the load request parameter. With load,
 * an uploaded file's text is read into the form's source field, the selector lists are refreshed
 * and the page is shown again without sending anything. Without load, a new IBM MQ message is
 * built from source and the header fields on the form, and PutMessageOnQueueCommand is run for the
 * chosen queue and reply-to settings. Its outcome is reported as an application message or error.
 * Both paths refresh the qmanagers and queues request attributes through
 * BrowserDelegate.viewBrowserPutData first.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.PutMessageOnQueueCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.PutMessageOnQueueTO;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserPutTO;
import com.valrino.qflex.business.delegates.BrowserDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.forms.BrowserPutForm;
import com.valrino.qflex.util.StrutsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqMessageHeader;
import org.valrino.api.mq.ibm.IBMMqMessage;
import org.valrino.api.mq.ibm.IBMMqMessageHeader;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderMessageTypeEnum;
import org.valrino.api.mq.ibm.enums.MqMessageHeaderPersistenceTypeEnum;

public class ProcessBrowserPutAction extends QflexAction {
	// -------------------------------------------------------------------------
	// Static Data
	// -------------------------------------------------------------------------
	public static final String LOAD_PARAM = "load";
	public static final String THEFILE_PARAM = "theFile";

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
			throws QflexApplicationException {

		BrowserPutForm forma = (BrowserPutForm) form;

		// copy request parameters into local vars
		Long qmanagerId = (Long) forma.get("qmanager_id");
		Long queueId = (Long) forma.get("queue_id");
		Long replyToQmanagerId = (Long) forma.get("replyto_qmanager_id");
		Long replyToQueueId = (Long) forma.get("replyto_queue_id");
		String replyToQmanagerString = (String) forma.get("replyto_qmanager_string");
		String replyToQueueString = (String) forma.get("replyto_queue_string");
		String targetQNm = (String) forma.get("target_q_nm");

		// application state
		Company company = StrutsUtil.getApplicationState(request).getCompany();

		// Chooses between the load path and the put path; it is read once and used again after the
		// lists are refreshed.
		boolean doLoad = StrutsUtil.hasParameter(LOAD_PARAM, request);

		String source = (String) forma.get("source");
		FormFile formFile = (FormFile) forma.get(THEFILE_PARAM);

		// load data from file
		if (doLoad && formFile != null && formFile.getFileSize() > 0) {
			// The file's byte size is used only as the starting capacity of the buffer.
			StringBuilder buffer = new StringBuilder(formFile.getFileSize());
			String line = null;
			// The reader uses the platform default charset and is closed by try-with-resources.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(formFile.getInputStream()))) {
				while ((line = reader.readLine()) != null) {
					// Each line is re-terminated with '\n', so CRLF endings become LF.
					buffer.append(line).append('\n');
				}

				// Drops the trailing '\n' added after the last line: a file "a\r\nb" gives buffer
				// "a\nb\n" and source "a\nb". The buffer is never empty here, because a file
				// larger than zero bytes yields at least one line.
				source = buffer.substring(0, buffer.length() - 1);
				forma.set("size", formFile.getFileSize());
				forma.set("source", source);

				ActionMessage msg = new ActionMessage("browserPutForm.notifications.load",
						String.valueOf(formFile.getFileSize()), formFile.getFileName());
				StrutsUtil.addApplicationMessage(msg, request);

			} catch (IOException e) {
				// When the read fails, source keeps the value submitted with the form and the page
				// shows this error.
				ActionMessage error = new ActionMessage("browserForm.restore.error.msg", formFile.getFileName());
				StrutsUtil.addApplicationError(error, request);
			} finally {
				// The upload is released whether or not the read succeeded.
				formFile.destroy();
			}
		}

		// transfer object to view browserPut data
		ViewBrowserPutTO viewTO = new ViewBrowserPutTO();
		viewTO.setCompany_id(company.getCompany_id());
		// Only the reply-to queue manager id is passed to the lookup; the target queue manager and
		// queue ids are not sent.
		viewTO.setReplyto_qmanager_id(replyToQmanagerId);

		viewTO = new BrowserDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
				.viewBrowserPutData(viewTO);

		// request attributes
		StrutsUtil.expose("qmanagers", viewTO.getQmanagers(), request);
		StrutsUtil.expose("queues", viewTO.getQueues(), request);

		// copy data to the form
		forma.set("replyto_qmanager_id", viewTO.getReplyto_qmanager_id());

		// if load requested, return!
		if (doLoad) {
			// On load the page is shown again with the loaded source, and no message is put.
			return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
		}

		MqMessage message = new IBMMqMessage();
		MqMessageHeader header = new IBMMqMessageHeader();
		// The header is attached before its fields are set, and the fields below are set on this
		// same header.
		message.setMessageHeader(header);
		message.setData(source);

		header.setCorrelationId((String) forma.get("correlID_string"));
		// Message type and persistence arrive from the form as integer codes and are turned back
		// into enums.
		header.setMessageType(MqMessageHeaderMessageTypeEnum.getEnum((Integer) forma.get("msg_type")));
		header.setPersistence(MqMessageHeaderPersistenceTypeEnum.getEnum((Integer) forma.get("persistence")));
		header.setMessageFormat((String) forma.get("format_string"));
		// The expiry comes from the expiry_string form property, read as an Integer.
		header.setExpiry((Integer) forma.get("expiry_string"));

		// transfer object to put message on queue.
		PutMessageOnQueueTO to = new PutMessageOnQueueTO();
		to.setMessage(message);

		to.setQmanager_id(qmanagerId);
		to.setQueue_id(queueId);
		to.setCompany_id(company.getCompany_id());
		to.setReplyto_qmanager_id(replyToQmanagerId);
		to.setReplyto_queue_id(replyToQueueId);
		to.setReplyto_qmanager_nm(replyToQmanagerString);
		to.setReplyto_queue_nm(replyToQueueString);

		// invoke the use case!!!
		PutMessageOnQueueCommand cmd = new PutMessageOnQueueCommand(to);
		// The command is run directly rather than through BrowserDelegate, so the user is set on
		// it here.
		cmd.setUser(StrutsUtil.getApplicationState(request).getQflexUser());
		try {
			// run() returns the executed command, whose TO holds the result.
			cmd = (PutMessageOnQueueCommand) cmd.run();
			to = cmd.getTO();

			// The notification names the target queue from the form and the number of characters
			// in source.
			ActionMessage msg = new ActionMessage("browserPutForm.notifications.put", targetQNm,
					String.valueOf(source.length()));
			StrutsUtil.addApplicationMessage(msg, request);
		} catch (CommandException e) {
			e.printStackTrace();

			// A failed put is not rethrown; the same forward is used and the page shows the error
			// text.
			ActionMessage error = new ActionMessage("browserPutForm.errors.put", e.getMessage());
			StrutsUtil.addApplicationError(error, request);
		}

		return mapping.findForward("action.success");
	}

}
