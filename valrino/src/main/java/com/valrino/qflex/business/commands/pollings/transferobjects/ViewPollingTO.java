/*
 * Carries a polling policy id into ViewPollingCommand and the matching PollingPolicy back out;
 * both fields stay null until set.
 */
package com.valrino.qflex.business.commands.pollings.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.PollingPolicy;

public class ViewPollingTO extends AbstractTransferObject {
	private Long polling_policy_id;
	private PollingPolicy pollingPolicy;
	
	public Long getPolling_policy_id() {
		return polling_policy_id;
	}
	
	public PollingPolicy getPollingPolicy() {
		return pollingPolicy;
	}
	
	public void setPolling_policy_id(Long polling_policy_id) {
		this.polling_policy_id = polling_policy_id;
	}
	
	public void setPollingPolicy(PollingPolicy pollingPolicy) {
		this.pollingPolicy = pollingPolicy;
	}
}
