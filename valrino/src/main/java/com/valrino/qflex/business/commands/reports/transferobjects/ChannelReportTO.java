/*
 * Adds the id of the channel being reported on, along with the loaded Channel, to the common
 * report fields.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Channel;

public class ChannelReportTO extends AbstractReportTO {

    /**
     * Id and object are set separately and are not checked against each other.
     */
    private Long channelId;
    private Channel channel;

    public Long getChannelId() {
        return channelId;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
