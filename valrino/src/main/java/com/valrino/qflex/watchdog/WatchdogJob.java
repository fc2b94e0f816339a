package com.valrino.qflex.watchdog;

import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz entry point for the watchdog, scheduled by {@link WatchdogSchedulerService}.
 * Each run performs one {@link WatchdogService} check.
 */
public class WatchdogJob extends AbstractQflexScheduledJob {
	private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

	public static final String WATCHDOG_JOB = "watchdogJob";
	public static final String WATCHDOG_GROUP = "watchdogGroup";

	@Override
	public String getJobGroup() {
		return WATCHDOG_GROUP;
	}

	@Override
	public String getJobName() {
		return WATCHDOG_JOB;
	}

	protected void executeInternal(JobExecutionContext context) {
		// Every failure, Errors included, is logged here and not passed to the scheduler, so one
		// bad cycle does not surface as a failed job execution.
		try {
			WatchdogService.getInstance().check();
		} catch (Throwable t) {
			log.error("Watchdog check failed", t);
		}
	}
}
