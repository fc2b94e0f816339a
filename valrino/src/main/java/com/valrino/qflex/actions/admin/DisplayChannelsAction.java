/*
 * Shows the channels of one queue manager. execute takes the queue manager id from the raw request
 * parameter rather than from the form. It asks a ChannelDelegate, built with the injected alert
 * scheduler service and the current user, for the channels. It then copies the id into the
 * ChannelForm, exposes the channels, the queue manager and a channel type map, and forwards to
 * "action.success".
 */
package com.valrino.qflex.actions.admin;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.channels.transferobjects.ViewChannelsTO;
import com.valrino.qflex.business.delegates.ChannelDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.forms.ChannelForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayChannelsAction extends QflexAction {

    /**
     * Null until setAlertSchedulerService is called; the delegate is constructed with whatever
     * value this holds.
     */
    private AlertSchedulerService alertSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        ChannelForm channelForm = (ChannelForm) form;
        // Taken from the request parameter; the form's own qmanager_id is overwritten from this
        // value further down.
        Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
        ViewChannelsTO channelsTO = new ViewChannelsTO();
        channelsTO.setQmanager_id(qmanagerId);
        // The returned transfer object replaces the one built here, so getChannels and getQmanager
        // read the delegate's results.
        channelsTO =
                new ChannelDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewChannelsTO(channelsTO);
        // Writes the id that was just used back into the form, so the rendered form shows the same
        // queue manager as the channel list.
        channelForm.set("qmanager_id", qmanagerId);
        StrutsUtil.expose("channels", channelsTO.getChannels(), request);
        StrutsUtil.expose("qmanager", channelsTO.getQmanager(), request);
        // CHANNEL_TYPE_MAP is a static field of MqAttributeMaps, so every request exposes the same
        // map object for the page's channel type lookups.
        StrutsUtil.expose("channelTypeMap", MqAttributeMaps.CHANNEL_TYPE_MAP, request);
        return mapping.findForward("action.success");
    }

    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }

}
