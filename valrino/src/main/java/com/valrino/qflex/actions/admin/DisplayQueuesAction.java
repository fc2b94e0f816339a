/*
 * Prepares the queue list for one queue manager, chosen by the qmanager_id request parameter. A
 * ViewQueuesTO holding that id goes to a QueueDelegate built with the current company id, the
 * injected alert and message-purger scheduler services, and the user. The returned TO supplies the
 * queues, the queue manager itself and the ids of unmonitored queues. These and the shared queue
 * type map are exposed on the request, and the id is copied into the form before forwarding to
 * action.success.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.queues.transferobjects.ViewQueuesTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.forms.QueueForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayQueuesAction extends QflexAction {
    private MessagePurgerSchedulerService messagePurgerSchedulerService;
    private AlertSchedulerService alertSchedulerService;
    
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		
		QueueForm queueForm = (QueueForm) form;

		// Read as a Long; the same object feeds both the TO and the form.
		Long qmanager_id = StrutsUtil.getLongParameter("qmanager_id", request);

		ViewQueuesTO viewQueuesTO = new ViewQueuesTO();
		viewQueuesTO.setQmanager_id(qmanager_id);

		// Now utilize the delegate to perform the command.
		QueueDelegate q_delegate = new QueueDelegate(StrutsUtil.getApplicationState(request).getCompany().getCompany_id(), 
				alertSchedulerService, messagePurgerSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		// The company reaches the delegate only through its constructor, while the TO carries just
		// the queue manager id; the returned TO replaces the local one.
		viewQueuesTO = q_delegate.viewQueues(viewQueuesTO);

		queueForm.set("qmanager_id", qmanager_id);
		StrutsUtil.expose("queues", viewQueuesTO.getQueues(), request);
		StrutsUtil.expose("qmanager", viewQueuesTO.getQmanager(), request);
		StrutsUtil.expose("unmonitoredQueueIds", viewQueuesTO.getUnmonitoredQueueIds(), request);
		// A static map from MqAttributeMaps, exposed whole alongside the request-specific data; it
		// does not depend on qmanager_id.
		StrutsUtil.expose("queueTypeMap", MqAttributeMaps.QUEUE_TYPE_MAP, request);

		return mapping.findForward("action.success");
	}

	public void setMessagePurgerSchedulerService(MessagePurgerSchedulerService messagePurgerSchedulerService) {
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}
}
