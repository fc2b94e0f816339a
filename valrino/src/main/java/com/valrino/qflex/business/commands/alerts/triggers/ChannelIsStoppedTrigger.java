/*
 * Flags an MQ channel whose status equals MQCHS_STOPPED, by overriding performCheck from
 * AbstractChannelTrigger and reading nothing but the channel's status.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsStoppedTrigger extends AbstractChannelTrigger {

	/**
	 * This check keeps no state between calls, so the one instance that ConditionTriggerFactory
	 * caches per id answers the same way for every monitor.
	 */
	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// A null status returns false before unboxing; only code 6 matches.
		return channelInfo.getChannelStatus() != null && channelInfo.getChannelStatus().intValue() == MQConstants.MQCHS_STOPPED;
	}

}
