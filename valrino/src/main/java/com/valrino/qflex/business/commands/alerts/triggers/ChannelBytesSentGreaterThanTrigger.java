/*
 * Fires when a channel's bytes sent grew by more than the monitor threshold since the previous
 * check, whose reading is kept in the shared "monitor" map.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

public class ChannelBytesSentGreaterThanTrigger extends AbstractChannelTrigger {
	
	public static final String BYTES_SENT_PARAM = "bytes_sent";
	
	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo) {
		Map crossJobData = (Map) sharedData.get("monitor");
    	// Now check the info
    	Long previousBytesSent = (Long) crossJobData.get(BYTES_SENT_PARAM);
    	Long bytesSent = channelInfo.getBytesSent();
    	// Saved before comparing, so every run becomes the next run's baseline whatever the
    	// result.
    	crossJobData.put(BYTES_SENT_PARAM, bytesSent);
    	
    	if (previousBytesSent != null) {
    		// Example: previous 1000, now 1600, threshold 500 gives 600 > 500, so true.
    		return bytesSent - previousBytesSent > monitor.getTrig_condition_param().intValue();
    	}
    	
    	return false;
	}

}
