/*
 * Deletes a channel and returns to its queue manager's page. The channel id comes from the
 * request, and a ChannelDelegate, built with the scheduler service and the session user, performs
 * the delete and returns the removed channel. The channel's qmanager_id is stored as a request
 * attribute before the forward is built.
 */
package com.valrino.qflex.actions.channels;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.ChannelDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessDeleteChannelAction extends QflexAction {
	
	private AlertSchedulerService alertSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		
		Long channelId = StrutsUtil.getLongParameter("channel_id", request);
		
		// The delegate returns the deleted channel, which is the only source of its queue manager
		// id once the row is gone.
		Channel channel = new ChannelDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).deleteChannel(channelId); 
		// Stored on the request because StrutsUtil.getForwardWithParameters builds the forward
		// from this same request.
		request.setAttribute("qmanager_id",channel.getQmanager_id());
		
		return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
	}	
	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}


}
