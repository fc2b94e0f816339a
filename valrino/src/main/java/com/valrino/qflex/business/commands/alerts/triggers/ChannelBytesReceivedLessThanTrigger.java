/*
 * Channel trigger that fires when the bytes received since the previous check fall below the
 * monitor's threshold. Each reading is kept in the per-monitor map inside sharedData.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelBytesReceivedLessThanTrigger extends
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
		
		Map crossJobData = (Map)sharedData.get("monitor");
		
    	Long previousBytesReceived = (Long)crossJobData.get(BYTES_RECEIVED_PARAM);
    	Long bytesReceived = channelInfo.getBytesReceived();
    	// The reading is saved before the comparison, so the next run measures from this one.
    	// Without a baseline the check returns false. Example: previous 1000, current 1200 and
    	// threshold 500 give 200 < 500, which is true. A lower counter gives a negative difference
    	// and also counts as below.
    	crossJobData.put(BYTES_RECEIVED_PARAM, bytesReceived);
    	if(previousBytesReceived != null)
    		return (bytesReceived-previousBytesReceived) < monitor.getTrig_condition_param().intValue();
    	return false;
	}

}
