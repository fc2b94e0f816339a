/*
 * Base class for channel alert triggers. check connects to the monitor's queue manager and looks
 * up the monitored channel by name. It stores the resulting MqChannel in sharedData under
 * CHANNEL_ATTRS and passes it to the subclass's performCheck. A missing channel or an MQ error
 * gives false rather than an exception, and a finally block closes the connection.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

/**
 * 
 * This class provides convenience method(s) for reporting on MQ Channel information.
 *
 */
public abstract class AbstractChannelTrigger implements ConditionTrigger {

	/**
	 * This key holds the fetched MqChannel in sharedData, so steps that run after the check can
	 * read the same attributes.
	 */
	public static final String CHANNEL_ATTRS = "CH_ATTRS";
	
	/* It creates 'MQChannel' using channel name and retrieves channel attributes. 
	 * Subclass specific validation is performed in the body of the performCheck method.
	 */
	@Override
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {
		
		Channel channel = (Channel)monitor.getMonitorObject();
		Qmanager qmanager = monitor.getQmanager();
		MqQmanagerManager manager = null;
		try{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			MqChannel channelInfo = manager.getChannel(channel.getChannel_nm());
			// A null lookup means the queue manager returned nothing for that name. The case is
			// logged as a warning and the check falls through to false.
			if(channelInfo != null ){
				sharedData.put(
						CHANNEL_ATTRS,
						channelInfo);
				return performCheck(monitor, sharedData, channelInfo);
			}else{
				QflexLoggerFactory.MONITOR_LOGGER.warn("Failed to find MqChannel attributes for channel ({})", channel.getChannel_nm()); 
			}
		}catch(MqException e){
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
		}finally{
		    // Errors from close are only logged, so they cannot replace a result that the try
		    // block has already returned.
		    try {
				if(manager != null){
				    manager.close();
				}
			} catch (MqException e) {
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
		return false;
	}

	public abstract boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqChannel channelInfo);
}
