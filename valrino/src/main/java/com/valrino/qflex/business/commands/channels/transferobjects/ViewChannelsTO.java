/*
 * Holds the input and results for viewing channels: a queue manager id, the queue manager object
 * and its channel list, read and written through plain getters and setters.
 */
package com.valrino.qflex.business.commands.channels.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewChannelsTO extends AbstractTransferObject {

	private Long qmanager_id;
	
	private Qmanager qmanager;
	
	/**
	 * Starts as an immutable empty list, so getChannels returns a list rather than null until
	 * setChannels replaces it.
	 */
	private List<Channel> channels = Collections.emptyList();

	public Long getQmanager_id() {
		return qmanager_id;
	}

	public Qmanager getQmanager() {
		return qmanager;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}

	public void setQmanager(Qmanager qmanager) {
		this.qmanager = qmanager;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
	
}
