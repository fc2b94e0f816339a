package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.constants.MQConstants;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelIsIndoubtTrigger extends AbstractChannelTrigger {

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		// A null in-doubt status yields false instead of an unboxing exception when the channel
		// reported none.
		return (channelInfo.getIndoubtStatus() != null && channelInfo.getIndoubtStatus().intValue() == MQConstants.MQCHIDS_INDOUBT);
	}

}
