/*
 * Fires when the channel reports status MQCHS_BINDING.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsBindingTrigger extends AbstractChannelTrigger {

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// A null status yields false rather than an unboxing exception.
		return (channelInfo.getChannelStatus() != null && channelInfo.getChannelStatus().intValue() == MQConstants.MQCHS_BINDING);
	}

}
