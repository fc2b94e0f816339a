/*
 * Fires when the queue's inhibit-put attribute equals 1; any other value yields false.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqQueue;

public class PutDisabledTrigger extends AbstractQueueTrigger {

	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue attr) {
		return attr.getInhibitPut().intValue() == 1;
	}

}
