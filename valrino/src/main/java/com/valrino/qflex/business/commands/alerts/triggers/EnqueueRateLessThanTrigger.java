/*
 * Fires when the msgsIn rate is below the monitor threshold, which is taken through intValue
 * before comparing.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

public class EnqueueRateLessThanTrigger extends AbstractQueueRateTrigger {

	public boolean performCheck(Monitor monitor, double msgsIn, double msgsOut, double maxDepth, Map<String, Object> sharedData) {
		return msgsIn < monitor.getTrig_condition_param().intValue();
	}
	
}
