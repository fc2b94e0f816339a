/*
 * Hung-channel check from AbstractChannelHungTrigger, with target state 1.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

public class ChannelHungInBindingTrigger extends AbstractChannelHungTrigger {
	@Override
	protected int getTargetState() {
		// binding state
		return 1;
	}
}
