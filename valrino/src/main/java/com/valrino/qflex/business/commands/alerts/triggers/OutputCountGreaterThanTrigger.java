/*
 * Fires when the queue's open output count is strictly above the monitor threshold.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

public class OutputCountGreaterThanTrigger extends AbstractQueueTrigger {

	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
		// Example: threshold 3 fires at 4 but not at 3.
		return attr.getOpenOutputCount().intValue() > monitor.getTrig_condition_param().intValue();
	}

}
