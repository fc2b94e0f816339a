package com.valrino.qflex.business.commands.pollings.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.PollingPolicy;

import java.util.Collections;
import java.util.List;

public class ViewPollingsTO extends AbstractTransferObject {
	/**
	 * Starts as the immutable empty list, so reading before the command runs gives an empty list
	 * rather than null.
	 */
	private List<PollingPolicy> pollingPolicies = Collections.emptyList();
	
	public List<PollingPolicy> getPollingPolicies() {
		return pollingPolicies;
	}
	
	public void setPollingPolicies(List<PollingPolicy> pollingPolicies) {
		this.pollingPolicies = pollingPolicies;
	}
}
