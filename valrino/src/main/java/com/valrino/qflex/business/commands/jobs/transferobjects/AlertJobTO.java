/*
 * Pairs a monitor id with an AlertSchedulerService reference, adding both to the fields of
 * AbstractJobTO, each read and written through a plain getter and setter.
 */
package com.valrino.qflex.business.commands.jobs.transferobjects;

import com.valrino.qflex.scheduling.AlertSchedulerService;

/**
 * Job data for an alert run on a single monitor.
 */
public class AlertJobTO extends AbstractJobTO {
	/**
	 * Boxed Long, so it stays null until setMonitor_id is called.
	 */
	private Long monitor_id;
	/**
	 * The setter stores the given instance itself, not a copy.
	 */
	private AlertSchedulerService alertSchedulerService;

	public Long getMonitor_id() {
		return monitor_id;
	}

	public void setMonitor_id(Long monitor_id) {
		this.monitor_id = monitor_id;
	}

	public AlertSchedulerService getAlertSchedulerService() {
		return alertSchedulerService;
	}

	public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
		this.alertSchedulerService = alertSchedulerService;
	}
}
