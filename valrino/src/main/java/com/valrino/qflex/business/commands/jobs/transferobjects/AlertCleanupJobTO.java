/*
 * Job transfer object that adds a cleanupId to the inherited job context.
 */
package com.valrino.qflex.business.commands.jobs.transferobjects;

public class AlertCleanupJobTO extends AbstractJobTO {
	private Long cleanupId;

	public Long getCleanupId() {
		return cleanupId;
	}

	public void setCleanupId(Long cleanupId) {
		this.cleanupId = cleanupId;
	}
}
