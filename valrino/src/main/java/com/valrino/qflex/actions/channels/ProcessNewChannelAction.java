/*
 * Creates a channel from the submitted form. The form fields are copied into a new Channel, a
 * ChannelDelegate built with the scheduler service and the session user stores it, and the channel
 * returned by the delegate supplies the qmanager_id. That id is put on the request for the success
 * view.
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

public class ProcessNewChannelAction extends QflexAction {

	private AlertSchedulerService alertSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		
		// Builds a Channel by reflection from the dynamic form; form property names must match the
		// Channel fields.
		Channel channel = (Channel) StrutsUtil.fillInFields(Channel.class, (DynaActionForm)form);

		// The variable is replaced by the delegate's result, so later reads see the stored channel
		// rather than the raw form copy.
		channel = new ChannelDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).createChannel(channel);
		
		// Exposed as a request attribute so the success page can return to the owning queue
		// manager.
		request.setAttribute("qmanager_id",channel.getQmanager_id());
		
		return mapping.findForward("action.success");
	}	

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}
	

}
