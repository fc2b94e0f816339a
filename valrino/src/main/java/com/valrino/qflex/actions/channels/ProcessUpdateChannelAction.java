/*
 * Saves edits to an existing channel. The form is copied into a Channel, which is passed to a
 * ChannelDelegate built with the scheduler service and the session user. The channel the delegate
 * returns supplies the qmanager_id, which is placed on the request for the success forward.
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
import org.apache.struts.action.DynaActionForm;

public class ProcessUpdateChannelAction extends QflexAction {
	
	private AlertSchedulerService alertSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		// The form must carry the channel's identifying fields, since the update is built only
		// from the posted values.
		Channel channel = (Channel)StrutsUtil.fillInFields(Channel.class, (DynaActionForm)form);
		
		// The updated channel returned by the delegate replaces the form copy before its queue
		// manager id is read.
		channel = new ChannelDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).updateChannel(channel); 
		
		// Put on the request so the success page can show the channel's queue manager.
		request.setAttribute("qmanager_id",channel.getQmanager_id());
		
		return mapping.findForward("action.success");
	}

	
	/**
	 * @param alertSchedulerService
	 *            the alertSchedulerService to set
	 */
	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}

}
