/*
 * Fires when the queue's open input count is at most the monitor threshold.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

public class InputCountLessThanEqualsTrigger extends AbstractQueueTrigger {

	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
		// Inclusive: threshold 0 fires only when no handle is open for input.
		return attr.getOpenInputCount().intValue() <= monitor.getTrig_condition_param().intValue();
	}

}
