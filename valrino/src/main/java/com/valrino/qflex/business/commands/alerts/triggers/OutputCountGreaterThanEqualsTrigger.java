/*
 * Fires when the queue's open output count is at least the monitor threshold.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

public class OutputCountGreaterThanEqualsTrigger extends AbstractQueueTrigger {

	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
		// Inclusive: with threshold 3, a count of 3 fires, while the strict variant would not.
		return attr.getOpenOutputCount().intValue() >= monitor.getTrig_condition_param().intValue();
	}

}
