/*
 * Job transfer object carrying the qmanager id that CollectionJobCommand uses as its lookup key.
 */
package com.valrino.qflex.business.commands.jobs.transferobjects;

public class CollectionJobTO extends AbstractJobTO {
	private Long qmanager_id;

	public Long getQmanager_id() {
		return qmanager_id;
	}

	public void setQmanager_id(Long qmanager_id) {
		this.qmanager_id = qmanager_id;
	}
}
