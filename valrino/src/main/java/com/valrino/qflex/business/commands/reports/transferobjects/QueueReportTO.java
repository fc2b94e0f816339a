/*
 * Extends AbstractReportTO with a queue id and a Queue object, each set on its own with void
 * setters. Nothing links the id to the object.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.data.Queue;

public class QueueReportTO extends AbstractReportTO {
	
	private Long queue_id;
	
	private Queue queue;


	
	//
	//	accessors
	//
	
	public Long getQueue_id() {
		return queue_id;
	}

	public Queue getQueue() {
		return queue;
	}

	public void setQueue_id(final Long queue_id) {
		this.queue_id = queue_id;
	}

	public void setQueue(final Queue queue) {
		this.queue = queue;
	}
	
	
}
