/*
 * Handles the browser results form. When the first "operation" value is "save", it streams the
 * selected messages of a queue to the client as a downloaded text file. The queue id and message
 * ids come from the form, and the company and user come from the session application state. A
 * BrowserDelegate does the save and writes through an MqMessagePreserver that is bound to the
 * response output stream. Any other operation simply forwards to the success page.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.MqOutputStreamMessagePreserver;
import com.valrino.qflex.business.commands.browser.transferobjects.SaveQueueMessagesTO;
import com.valrino.qflex.business.delegates.BrowserDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.mq.MqMessagePreserver;

public class ProcessBrowserResultsAction extends QflexAction {

	public static final String SAVE_PARAM = "save";
	public static final String OPERATION_PARAM = "operation";
	public static final String MESSAGE_IDS = "message_ids";
	public static final String MQMESSAGE_TEMPLATE = "mqmessage.ftl";
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		// The raw parameter map is used because the operation button value is not part of the form
		// bean.
		Map parameters = request.getParameterMap();
		DynaActionForm forma = (DynaActionForm)form;
		
		Long queueId = (Long)forma.get("queue_id");
		// The comma or otherwise delimited id string is split into one entry per selected message.
		String[] messageIds = QflexUtil.splitStringToStrings((String)forma.get("message_ids"));
				
		String[] operation = (String[]) parameters.get("operation");
		// Only the first value is checked, and the comparison ignores case, so "SAVE" also
		// triggers the download.
		if (operation != null && operation.length > 0 && SAVE_PARAM.equalsIgnoreCase(operation[0])) {
			
			// setup the response
			response.setContentType("application/x-unknown");
		    // Headers must be set before getOutputStream is written to. The attachment disposition
		    // makes the browser save the body as messages.txt.
		    response.setHeader("content-disposition", " attachment; filename=\"messages.txt\"");
		    
		    try {
		    	OutputStream os = response.getOutputStream();
		    	// The preserver renders messages with the mqmessage.ftl template straight into the
		    	// response stream, so nothing is buffered in the action.
		    	MqMessagePreserver mp = new MqOutputStreamMessagePreserver(os, MQMESSAGE_TEMPLATE);

				SaveQueueMessagesTO to = new SaveQueueMessagesTO();
				to.setQueue_id(queueId);
				to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());
				to.setMessage_ids(messageIds);
				to.setMessagePreserver(mp);

				BrowserDelegate delegate = new BrowserDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
				
				// The delegate performs the save, and the output lands in the response through the
				// preserver set above.
				to = delegate.saveQueueMessages(to);
		    
		    } catch (IOException e) {
		    	// An I/O failure is only logged; the client may already have received part of the
		    	// file.
		    	QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
		    }
			// Returning null tells Struts the response is complete, so no view is rendered after
			// the download.
			return null;
		}
		
		
		return mapping.findForward("action.success");
	}

}
