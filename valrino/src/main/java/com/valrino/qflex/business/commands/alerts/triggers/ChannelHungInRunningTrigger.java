/*
 * Hung-channel check from AbstractChannelHungTrigger, with target state 3.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

public class ChannelHungInRunningTrigger extends AbstractChannelHungTrigger {

	@Override
	protected int getTargetState() {
		// running state
		return 3;
	}
}
