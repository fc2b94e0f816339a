/*
 * Holds a queue manager id, the queue manager object, a list of queues and a list of queue ids,
 * exposed through plain getters and setters with no check that the id and the object match.
 */
package com.valrino.qflex.business.commands.queues.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

import java.util.Collections;
import java.util.List;

public class ViewQueuesTO extends AbstractTransferObject {

	private Long qmanager_id;
	private Qmanager qmanager;
	/**
	 * Both lists start as the immutable empty list, so their getters return an empty, non-null
	 * list by default, and adding to them throws UnsupportedOperationException.
	 */
	private List<Queue> queues = Collections.emptyList();
	private List<Long> unmonitoredQueueIds = Collections.emptyList();
	
	public Long getQmanager_id() {
		return qmanager_id;
	}
	public Qmanager getQmanager() {
		return qmanager;
	}
	public List<Queue> getQueues() {
		return queues;
	}
	public List<Long> getUnmonitoredQueueIds() {
		return unmonitoredQueueIds;
	}

	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
	public void setQmanager(Qmanager qmanager) {
		this.qmanager = qmanager;
	}
	public void setQueues(List<Queue> queues) {
		this.queues = queues;
	}
	public void setUnmonitoredQueueIds(List<Long> unmonitoredQueueIds) {
		this.unmonitoredQueueIds = unmonitoredQueueIds;
	}
	
	
}
