/*
 * Carries a channel name and a queue manager id as plain mutable properties; each getter returns
 * what its setter last stored, or null before any set.
 */
package com.valrino.qflex.business.commands.channels.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class ChannelValidationTO extends AbstractTransferObject {

	private String channelName;
	
	private Long qmanager_id;

	public String getChannelName() {
		return channelName;
	}

	public Long getQmanager_id() {
		return qmanager_id;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
	
}
