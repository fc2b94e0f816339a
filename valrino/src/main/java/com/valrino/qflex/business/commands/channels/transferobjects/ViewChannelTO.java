package com.valrino.qflex.business.commands.channels.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Channel;

/**
 * Returns one channel; it stays null until ViewChannelCommand has loaded it.
 */
public class ViewChannelTO extends AbstractTransferObject {

	private Channel channel;

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

}
