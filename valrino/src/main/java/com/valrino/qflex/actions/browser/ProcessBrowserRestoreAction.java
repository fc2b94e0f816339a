/*
 * Restores messages into a queue from an uploaded backup file. The queue id, batch size and file
 * come from the form; the whole file is read into one string and passed, with the session's
 * company id, to a RestoreQueueCommand. Read or command failures become error messages on the
 * request rather than exceptions. Every path ends on the same success forward, so the next page
 * has to show those messages.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.RestoreQueueCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.RestoreQueueTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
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
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;
import org.valrino.api.command.CommandException;

public class ProcessBrowserRestoreAction extends QflexAction {
	
	public static final String MESSAGE_IDS = "message_ids";
	public static final String MQMESSAGE_TEMPLATE = "mqmessage.ftl";
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		
		DynaActionForm forma = (DynaActionForm)form;
		
		Long queueId = (Long)forma.get("queue_id");
		// Narrowed to int because the transfer object takes an int batch size.
		int messagesPerTransaction = ((Long)forma.get("messagesPerTransaction")).intValue();
		
		FormFile formFile = (FormFile) forma.get("backupFilename");
		// A missing file and an empty file both go to the else branch and are reported as a load
		// error.
		if (formFile != null && formFile.getFileSize() > 0){
					
					StringBuilder buffer = new StringBuilder( formFile.getFileSize() );
					
					try (BufferedReader reader = new BufferedReader (new InputStreamReader(formFile.getInputStream()) )) {
						String line;
						
						// readLine drops line terminators, so the lines are joined with no
						// separator between them.
						while ( (line=reader.readLine()) != null ) 
							buffer.append(line);
						
						String source = buffer.toString();

						RestoreQueueTO to = new RestoreQueueTO();
						to.setQueue_id(queueId);
						to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
						to.setSource(source);
						to.setMessagesPerTransaction(messagesPerTransaction);

						// A CommandException from the restore is caught below and reported against
						// the uploaded file name.
						RestoreQueueCommand command = new RestoreQueueCommand(to);
						command.execute();
						return mapping.findForward("action.success");

						
					}
					catch (IOException e){
						ActionMessage error = new ActionMessage("browserPutForm.errors.load", formFile.getFileName());
						StrutsUtil.addApplicationError(error, request);
					}
					catch (CommandException ce){
						ce.printStackTrace();
						ActionMessage error = new ActionMessage("browserForm.restore.error.msg", formFile.getFileName());
						StrutsUtil.addApplicationError(error, request);
					}
					finally {
						// This runs on the success return as well, so the uploaded content is
						// destroyed on every path through the try.
						formFile.destroy();
					}
			}
			else {
				 // When no file was sent there is no name to show, so an empty string fills the
				 // message argument.
				 ActionMessage error = new ActionMessage("browserPutForm.errors.load", formFile != null ? formFile.getFileName() : "");
				 StrutsUtil.addApplicationError(error, request);
			}
		
		// Reached only after an error message was added; it uses the same forward as a successful
		// restore.
		return mapping.findForward("action.success");
	}
	
}
