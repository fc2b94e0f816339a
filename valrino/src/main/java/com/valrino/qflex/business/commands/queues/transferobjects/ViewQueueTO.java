/*
 * Holds one queue together with a list of monitors, each exposed by a plain getter and setter.
 */
package com.valrino.qflex.business.commands.queues.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;

import java.util.Collections;
import java.util.List;

public class ViewQueueTO extends AbstractTransferObject {

	private Queue queue;
	/**
	 * Defaults to the immutable empty list, so getMonitors returns a non-null list until
	 * setMonitors stores another reference.
	 */
	private List<Monitor> monitors = Collections.emptyList();
	
	public Queue getQueue() {
		return queue;
	}
	public List<Monitor> getMonitors() {
		return monitors;
	}
	public void setQueue(Queue queue) {
		this.queue = queue;
	}
	public void setMonitors(List<Monitor> monitors) {
		this.monitors = monitors;
	}
	
	
}
