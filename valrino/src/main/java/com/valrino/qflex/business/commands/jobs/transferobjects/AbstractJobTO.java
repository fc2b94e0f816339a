/*
 * Base transfer object for scheduled jobs; it carries the Quartz JobExecutionContext of the firing
 * alongside the inherited transfer-object data.
 */
package com.valrino.qflex.business.commands.jobs.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

import org.quartz.JobExecutionContext;

public class AbstractJobTO extends AbstractTransferObject {
	private JobExecutionContext context;

	public JobExecutionContext getContext() {
		return context;
	}

	public void setContext(JobExecutionContext context) {
		this.context = context;
	}
}
