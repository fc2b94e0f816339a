/*
 * Fires when the msgsOut rate exceeds the threshold, but only when msgsIn or maxDepth has reached
 * that threshold.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

public class DequeueRateGreaterThanTrigger extends AbstractQueueRateTrigger {

	public boolean performCheck(Monitor monitor, double msgsIn, double msgsOut, double maxDepth, Map<String, Object> sharedData) {
		int trigCondition = monitor.getTrig_condition_param().intValue();		
		// Example: threshold 10, in 12, out 15 gives true. With in 5, depth 3 and out 15 the gate
		// fails, so false.
		return (msgsIn >= trigCondition || maxDepth >= trigCondition) && msgsOut > trigCondition;
	}
	
}
