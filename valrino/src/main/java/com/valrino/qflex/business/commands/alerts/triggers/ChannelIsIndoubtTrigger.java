package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsIndoubtTrigger extends AbstractChannelTrigger {

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// A null status yields false instead of an unboxing exception when the channel reported
		// none.
		return (channelInfo.getChannelStatus() != null && 1 == channelInfo.getChannelStatus().intValue());
	}

}
