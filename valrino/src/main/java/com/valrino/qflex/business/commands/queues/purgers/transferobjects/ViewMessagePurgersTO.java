/*
 * Holds a queue manager id together with lists of interval types, queue managers and available
 * queues, each exposed through a plain getter and setter.
 */
package com.valrino.qflex.business.commands.queues.purgers.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;

import java.util.Collections;
import java.util.List;

public class ViewMessagePurgersTO extends AbstractTransferObject {

	private Long qmanager_id;
	/**
	 * All three lists start as the immutable empty list, so their getters return an empty,
	 * non-null list until set; callers must pass in their own list through the setter rather than
	 * add to these defaults.
	 */
	private List intervalTypes = Collections.emptyList();
	private List<Qmanager> qmanagers = Collections.emptyList();
	private List availableQueues = Collections.emptyList();
	
	public Long getQmanager_id() {
		return qmanager_id;
	}
	public List getIntervalTypes() {
		return intervalTypes;
	}
	public List<Qmanager> getQmanagers() {
		return qmanagers;
	}
	public List getAvailableQueues() {
		return availableQueues;
	}
	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
	public void setIntervalTypes(List intervalTypes) {
		this.intervalTypes = intervalTypes;
	}
	public void setQmanagers(List<Qmanager> qmanagers) {
		this.qmanagers = qmanagers;
	}
	/**
	 * Stores the caller's list reference directly, so passing null here makes getAvailableQueues
	 * return null.
	 */
	public void setAvailableQueues(List availableQueues) {
		this.availableQueues = availableQueues;
	}
	
}
