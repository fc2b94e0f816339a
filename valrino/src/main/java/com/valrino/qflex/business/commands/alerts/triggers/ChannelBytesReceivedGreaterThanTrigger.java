/*
 * Channel trigger that fires when the bytes received since the previous check exceed the monitor's
 * threshold. Each reading is kept in the per-monitor map inside sharedData.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelBytesReceivedGreaterThanTrigger extends
		AbstractChannelTrigger {
	
	public static final String BYTES_RECEIVED_PARAM = "bytes_received";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrino.qflex.business.commands.alerts.triggers.AbstractChannelTrigger#performCheck(com.valrino.qflex.data.Monitor,
	 * java.util.Map, org.valrino.api.mq.MqChannel)
	 */
	@Override
	public boolean performCheck(Monitor monitor,
			Map<String, Object> sharedData, MqChannel channelInfo) {
		
		// The "monitor" entry must already exist in sharedData, because it is read here without a
		// null check.
		Map crossJobData = (Map)sharedData.get("monitor");
		
    	Long previousBytesReceived = (Long)crossJobData.get(BYTES_RECEIVED_PARAM);
    	Long bytesReceived = channelInfo.getBytesReceived();
    	// The new reading is stored before the comparison, so the next run measures from this one.
    	// The first run has no baseline and returns false. Example: previous 1000, current 1600
    	// and threshold 500 give 600 > 500, which is true.
    	crossJobData.put(BYTES_RECEIVED_PARAM, bytesReceived);
    	
    	if(previousBytesReceived != null){
    		return (bytesReceived - previousBytesReceived) > monitor.getTrig_condition_param().intValue();
    	}
		return false;
	}
}
