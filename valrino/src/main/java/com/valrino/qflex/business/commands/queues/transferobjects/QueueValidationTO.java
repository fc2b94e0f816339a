/*
 * Pairs a queue manager id with a queue name, held in two plain fields with getters and setters
 * and no checks on either value.
 */
package com.valrino.qflex.business.commands.queues.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class QueueValidationTO extends AbstractTransferObject {

	private Long qmanager_id;
	private String queue_nm;
	
	public Long getQmanager_id() {
		return qmanager_id;
	}
	public String getQueue_nm() {
		return queue_nm;
	}

	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
	public void setQueue_nm(String queue_nm) {
		this.queue_nm = queue_nm;
	}
	
	
}
