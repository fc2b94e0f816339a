/*
 * Prepares the topic list for one queue manager, given by the qmanager_id request parameter. A
 * TopicDelegate built for the current user fills a ViewTopicsTO holding that id. The returned
 * topics and queue manager are exposed on the request before forwarding to action.success.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.topics.transferobjects.ViewTopicsTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.TopicDelegate;
import com.valrino.qflex.forms.TopicForm;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayTopicsAction extends QflexAction {

	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {

		TopicForm topicForm = (TopicForm) form;
		Long qmanager_id = StrutsUtil.getLongParameter("qmanager_id", request);

		// Set up the command to display topics for the queue manager
		ViewTopicsTO viewTopicsTO = new ViewTopicsTO();
		viewTopicsTO.setQmanager_id(qmanager_id);

		// Now utilize the delegate to perform the command.
		TopicDelegate t_delegate = new TopicDelegate(StrutsUtil.getApplicationState(request).getQflexUser()); 
		// Only the queue manager id is put on the TO; no company id is set here or passed to the
		// delegate. The returned TO replaces the local one.
		viewTopicsTO = t_delegate.viewTopics(viewTopicsTO);

		topicForm.set("qmanager_id", qmanager_id);
		StrutsUtil.expose("topics", viewTopicsTO.getTopics(), request);
		StrutsUtil.expose("qmanager", viewTopicsTO.getQmanager(), request);		

		return mapping.findForward("action.success");
	}
}
