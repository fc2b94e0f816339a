package com.valrino.qflex.scheduling;

import org.quartz.Job;
import org.quartz.SimpleTrigger;

/**
 * QFlex Job providing additional data besides Quartz Job interface
 * for simplification of Job scheduling.
 */
public interface QflexScheduledJob extends Job {

	/**
	 * Quartz machinery data map parameter
	 */
	String JOB_NAME = "jobName";

	/**
	 * Associates this job with a specific job group.
	 * By task and purpose, we distinguish different job groups.
	 */
	String getJobGroup();

	/**
	 * The scheduler services combine this with the company id, plus a policy id where one exists,
	 * to build job names per company.
	 */
	String getJobName();

	/** How many times should job repeat specified interval */
	default int getRepeatCount() { return SimpleTrigger.REPEAT_INDEFINITELY; };

	/** Repeat job on specified interval */
	long getRepeatIntervalMs();

	/** Lets you specify delay in number of milliseconds before the job is first scheduled */
	default long getStartDelayMs() { return 0L; };

}
