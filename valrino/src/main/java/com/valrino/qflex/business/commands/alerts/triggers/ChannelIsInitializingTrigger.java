/*
 * Fires when the channel reports status MQCHS_INITIALIZING.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsInitializingTrigger extends AbstractChannelTrigger {

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// The null test comes first, so a missing status yields false rather than an unboxing
		// exception.
		return channelInfo.getChannelStatus() != null && channelInfo.getChannelStatus().intValue() == MQConstants.MQCHS_INITIALIZING;
	}
}
