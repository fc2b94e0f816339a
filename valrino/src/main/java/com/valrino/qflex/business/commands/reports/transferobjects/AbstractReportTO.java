package com.valrino.qflex.business.commands.reports.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

/**
 * Base of the report transfer objects: the company and the report window, in epoch milliseconds.
 * Both times are null until set.
 */
public abstract class AbstractReportTO extends AbstractTransferObject {

	private Long startTime;

	private Long endTime;

	public Long getStartTime() {
		return startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setStartTime(final Long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final Long endTime) {
		this.endTime = endTime;
	}

}
