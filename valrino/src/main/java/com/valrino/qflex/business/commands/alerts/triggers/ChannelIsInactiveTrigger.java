/*
 * Fires when the channel reports status MQCHS_INACTIVE or reports no status at all.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsInactiveTrigger extends AbstractChannelTrigger {

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// Logs the received status and channel name at error level on every check, whatever the
		// outcome.
		QflexLoggerFactory.QFLEX_LOGGER.error("Received status: {} for channel: {}", channelInfo.getChannelStatus(), channelInfo.getChannelName());
		// A null status counts as inactive, so a channel with no status data fires.
		return channelInfo.getChannelStatus() == null || channelInfo.getChannelStatus().intValue() == MQConstants.MQCHS_INACTIVE;
	}
}
