/*
 * Loads one channel for display and editing. The channel id comes from the request, and a
 * ChannelDelegate built with the scheduler service and the session user returns a ViewChannelTO.
 * The channel's values are copied into the form, and the channel itself is exposed to the page. A
 * channel-type lookup map is exposed too, so the page can show type labels.
 */
package com.valrino.qflex.actions.channels;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.channels.transferobjects.ViewChannelTO;
import com.valrino.qflex.business.delegates.ChannelDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ChannelAction extends QflexAction {
	
	/**
	 * Set through the setter below and passed to every ChannelDelegate this action creates; it is
	 * null until that setter runs.
	 */
	private AlertSchedulerService alertSchedulerService;
	
	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		
		Long channelId = StrutsUtil.getLongParameter("channel_id", request);
		
		ViewChannelTO channelTO = new ChannelDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewChannelTO(channelId);
		
		// Copies the channel's properties into the dynamic form so the edit fields start with the
		// stored values.
		StrutsUtil.fillInForm(channelTO.getChannel(), (DynaActionForm)form);
		StrutsUtil.expose("channel", channelTO.getChannel(), request);
		// The shared type map is exposed as-is so the view can turn channel type codes into
		// labels.
		StrutsUtil.expose("channelTypeMap", MqAttributeMaps.CHANNEL_TYPE_MAP, request);
		return mapping.findForward("action.success");
	}	
	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}


}
