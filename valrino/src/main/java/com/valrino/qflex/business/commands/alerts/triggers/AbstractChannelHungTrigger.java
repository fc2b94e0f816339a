package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;

import java.util.Map;

import org.valrino.api.mq.MqChannel;

/**
 * Flags a channel as hung when it stays in the subclass's target state and neither byte counter
 * moved since the previous check.
 */
public abstract class AbstractChannelHungTrigger extends
		AbstractChannelTrigger {
	
	public static final String BYTES_SENT_PARAM = "bytes_sent";
	public static final String BYTES_RECEIVED_PARAM = "bytes_received";
	public static final String SUBSTATE_PARAM = "substate";
	public static final String STATE_PARAM = "state";

	@Override
	public boolean performCheck(Monitor monitor, Map<String, Object> sharedData,
			MqChannel channelInfo) {
		Map crossJobData = (Map)sharedData.get("monitor");
    	Integer state = channelInfo.getChannelStatus();
    	
    	// Previous values are read before the current ones overwrite them. On the first run they
    	// are null, so the hung condition cannot hold until a second sample exists.
    	Integer previousState = (Integer)crossJobData.get(STATE_PARAM);
    	crossJobData.put(STATE_PARAM, state);
    
		Long previousBytesSent = (Long)crossJobData.get(BYTES_SENT_PARAM);
    	Long previousBytesReceived = (Long)crossJobData.get(BYTES_RECEIVED_PARAM);
    	
    	Long bytesReceived = channelInfo.getBytesReceived();
    	Long bytesSent = channelInfo.getBytesSent();
    	
    	crossJobData.put(BYTES_SENT_PARAM, bytesSent);
    	crossJobData.put(BYTES_RECEIVED_PARAM, bytesReceived);
    	
		// check if target state matches current state and previous state
		// as well as previous bytes received and current bytes received and bytes sent match those of the previous run
		// return true. stuck channel condition arises.
    	// Also set substate as the shared data
		if (getTargetState() == state && state.equals(previousState)
				&& bytesReceived.equals(previousBytesReceived)
				&& bytesSent.equals(previousBytesSent)){
			// Substate is stored only when the channel is judged hung.
			crossJobData.put(SUBSTATE_PARAM, channelInfo.getSubState());
			return true;
		}
		return false;
	}

	/**
	 * Channel status the channel must remain in to count as hung.
	 */
	protected abstract int getTargetState();
}
