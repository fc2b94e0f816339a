package com.valrino.qflex.business.commands.jobs.transferobjects;

/**
 * Job data for an alert run on a single monitor.
 */
public class AlertJobTO extends AbstractJobTO {
	private Long monitor_id;

	public Long getMonitor_id() {
		return monitor_id;
	}

	public void setMonitor_id(Long monitor_id) {
		this.monitor_id = monitor_id;
	}
}
