/*
 * Fires when the msgsOut rate is below the threshold while msgsIn or maxDepth has reached that
 * threshold.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

public class DequeueRateLessThanTrigger extends AbstractQueueRateTrigger {

	public boolean performCheck(Monitor monitor, double msgsIn, double msgsOut, double maxDepth, Map<String, Object> sharedData) {
		int trigCondition = monitor.getTrig_condition_param().intValue();
		// The gate keeps a quiet queue from firing. Example: threshold 10, in 20, out 4 gives
		// true; in 2, depth 0 gives false.
		return (msgsIn >= trigCondition || maxDepth >= trigCondition) && msgsOut < trigCondition;
	}
	
}
