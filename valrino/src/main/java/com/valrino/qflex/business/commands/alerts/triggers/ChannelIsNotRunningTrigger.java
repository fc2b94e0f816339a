/*
 * Fires when the channel reports any status other than MQCHS_INACTIVE or MQCHS_RUNNING.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsNotRunningTrigger extends AbstractChannelTrigger {

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// A missing status is not read as "not running": it returns false, and it also keeps the
		// unboxing below from failing.
		if (channelInfo.getChannelStatus() == null)
			return false;
		
		int status = channelInfo.getChannelStatus();
		
		switch (status) {
			// inactive and running
			case MQConstants.MQCHS_INACTIVE:
			case MQConstants.MQCHS_RUNNING:
				// Both of these statuses fall through to false.
				return false;
			default:
				return true;
		}
	}
}
