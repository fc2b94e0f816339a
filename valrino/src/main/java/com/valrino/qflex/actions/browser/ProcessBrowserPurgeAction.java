/*
 * Removes the selected messages from a queue. message_ids is split into a list of id strings, the
 * queue is loaded by primary key, and its queue manager is looked up within the current company
 * before an MQ manager is opened for it. consumeMessagesByIds is then called with the queue name
 * and the id list, and the number of requested ids is logged. MQ and command failures are logged
 * and rethrown as a QflexApplicationException with the purge error code. The manager is closed in
 * finally whether or not the purge succeeds.
 */
package com.valrino.qflex.actions.browser;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class ProcessBrowserPurgeAction extends QflexAction {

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

		// Copy request parameters into local variables.
		Long queueId = (Long) forma.get("queue_id");
		// Arrays.asList gives a fixed-size list backed by the split array.
		List<String> messageIds = Arrays.asList(QflexUtil.splitStringToStrings((String) forma.get(MESSAGE_IDS)));

		// Declared outside the try so the finally block can close it.
		MqQmanagerManager manager = null;

		try {
			// Get the queue, its qmanager and create the correct message manager type.
			Queue queue = DaoFactory.getQueueDao().findByPK(queueId);
			// A queue of another company is reported as not found and is never purged.
			Qmanager qmanager = DaoFactory.getQmanagerDao().findCompanyQmanager(StrutsUtil.getApplicationState(request).getCompany().getCompany_id(), queue.getQmanager_id());
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);

			// Purge the data.
			manager.consumeMessagesByIds(queue.getQueue_nm(), messageIds);

			// The count logged is the number of ids requested, not a count reported back by the
			// manager.
			QflexLoggerFactory.PURGER_LOGGER.debug("Purged ({}) message(s) from: {}.{}",
					new Object[] { Integer.valueOf(messageIds.size()), qmanager.getQmanager_nm(),
							queue.getQueue_nm() });

		} catch (CommandException | MqException e) {
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			throw new QflexApplicationException(ErrorConstants.PURGE_Q_MESSAGES_ERROR, e);
		} finally {
			try {
				// The manager is null when the failure happened before it was created.
				if (manager != null)
					manager.close();
			} catch (MqException e) {
				// A close failure is only logged, so it never replaces an exception already thrown
				// from the try block.
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}

		return mapping.findForward("action.success");
	}

}
