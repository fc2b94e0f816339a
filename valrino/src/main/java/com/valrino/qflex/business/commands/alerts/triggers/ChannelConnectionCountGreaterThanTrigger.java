/*
 * Fires when a server-connection channel has more connections than the monitor threshold; other
 * channel types never fire.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelConnectionCountGreaterThanTrigger  extends AbstractChannelTrigger {

	
	public boolean performCheck( Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo)
	{
		// Tests run in this order so intValue is never called on a missing type or count; either
		// being null yields false.
		if ( channelInfo.getChannelType() == null ||
			 Channel.CHANNEL_SVRCONN.intValue() !=  channelInfo.getChannelType().intValue() || channelInfo.getConnectionCount() == null){
			return false;
		}
		return (channelInfo.getConnectionCount().intValue() > monitor.getTrig_condition_param().intValue());
	}
}
