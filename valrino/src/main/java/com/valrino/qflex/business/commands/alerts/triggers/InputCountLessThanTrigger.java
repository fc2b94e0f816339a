/*
 * Fires when the queue's open input count is strictly below the monitor threshold.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

public class InputCountLessThanTrigger extends AbstractQueueTrigger {

	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
		// Example: threshold 1 fires only at a count of 0.
		return attr.getOpenInputCount().intValue() < monitor.getTrig_condition_param().intValue();
	}

}
