/*
 * Decides whether an MQ channel currently reports the MQCHS_PAUSED status, by overriding the
 * performCheck method it inherits through AbstractChannelTrigger.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsPausedTrigger extends AbstractChannelTrigger {

	/**
	 * The monitor and sharedData arguments are ignored, so the result depends only on the status
	 * carried by channelInfo.
	 */
	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// The null check guards the unboxing; only status 8 matches.
		return channelInfo.getChannelStatus() != null && channelInfo.getChannelStatus().intValue() == MQConstants.MQCHS_PAUSED;
	}

}
