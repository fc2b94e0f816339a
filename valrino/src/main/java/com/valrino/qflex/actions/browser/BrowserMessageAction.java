/*
 * Loads one queued message, picked by the message_id and queue_id request parameters and limited
 * to the current company, through BrowserDelegate, and lays it out for display. The whole
 * MqMessage goes to the request through a beans wrapper, while each common header field is copied
 * into the DynaActionForm so the page can show them as form values. Header enums are stored as
 * their getValue() codes, and the optional enum fields are set only when the header has them.
 * Every call ends with the action.success forward.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewQueueMessageTO;
import com.valrino.qflex.business.delegates.BrowserDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqMessageHeader;

public class BrowserMessageAction extends QflexAction {

	// -----------------------------------------------------------------------------
	// Static Data
	// -----------------------------------------------------------------------------

	public static final String MESSAGE_ID = "message_id";

	// ============================================================================
	// Overriding Public Methods
	// ============================================================================

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
		ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		DynaActionForm forma = (DynaActionForm) form;

		// Get the request parameters from the form.
		String messageId = StrutsUtil.getParameter(MESSAGE_ID, request);
		Long queueId = StrutsUtil.getLongParameter("queue_id", request);

		// Create the to and set the attributes.
		ViewQueueMessageTO to = new ViewQueueMessageTO();
		// The company id from the application state goes into the lookup alongside the ids taken
		// from the request.
		to.setMessage_id(messageId);
		to.setQueue_id(queueId);
		to.setCompany_id(StrutsUtil.getApplicationState(request).getCompany().getCompany_id());

		// Delegate the functionality required for this use case.
		to = new BrowserDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
			.viewQueueMessage(to);

		// Store the returned message in the form.
		MqMessage message = to.getMessage();
		// Every form value below comes from this header, except message_id and the data fields,
		// which come from the message itself.
		MqMessageHeader header = message.getMessageHeader();

		// Request and persisted attributes.
		StrutsUtil.exposeObjectWithBeansWrapper("message", to.getMessage(), request);

		// Copies of common message header attributes.
		forma.set("reply_to_qm", header.getReplyToQmanagerName());
		forma.set("reply_to_q", header.getReplyToQueueName());
		// Persistence and message type are stored as their numeric enum values, so the form holds
		// codes rather than enum objects.
		forma.set("persistence", header.getPersistence().getValue());
		forma.set("msg_type", header.getMessageType().getValue());
		forma.set("format", header.getMessageFormat());
		forma.set("expiry", header.getExpiry());
		forma.set("priority", header.getPriority());
		forma.set("backout_count", header.getBackoutCount());

		// These four header enums may be null, so each is copied only when present; otherwise the
		// form property is not set here.
		if (header.getExpiration() != null)
			forma.set("expiration", header.getExpiration().getValue());

		if (header.getException() != null)
			forma.set("exception", header.getException().getValue());

		if (header.getCoa() != null)
			forma.set("coa", header.getCoa().getValue());

		if (header.getCod() != null)
			forma.set("cod", header.getCod().getValue());

		// The three boolean report flags are copied as they are.
		forma.set("pan", header.isPan());
		forma.set("nan", header.isNan());
		forma.set("pass_correlation_id", header.isPassCorrelationId());

		forma.set("correlation_id", header.getCorrelationId());
		// message_id is taken from the returned message, not from the request parameter read
		// above.
		forma.set("message_id", message.getId());

		forma.set("group_id", header.getGroupId());
		forma.set("application_id", header.getApplicationId());
		forma.set("application_nm", header.getPutApplicationName());
		forma.set("application_origin", header.getApplicationOrigin());
		forma.set("accounting_token", header.getAccountingToken());

		forma.set("user_id", header.getUserId());
		forma.set("seq_no", header.getMessageSequenceNumber());
		forma.set("offset", header.getOffset());

		// length is the length() of the message data and is set only when data exists, so a
		// message without data leaves it unset.
		if (message.getData() != null)
			forma.set("length", message.getData().length());

		forma.set("characterSet", header.getCharacterSet());
		forma.set("encoding", header.getEncoding());

		forma.set("data", message.getData());

		return mapping.findForward("action.success");
	}

}
