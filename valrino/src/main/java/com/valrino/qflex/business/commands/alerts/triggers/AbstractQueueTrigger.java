/*
 * Base class for queue attribute triggers. check connects to the monitor's queue manager and reads
 * the monitored queue's attributes by name. It stores the resulting MqQueue in sharedData under
 * QUEUE_ATTRS and passes it to performCheck. A queue that is not found, an MQ error or a
 * NullPointerException each end with a log message and false. A finally block closes the
 * connection.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;

/**
 * 
 * This class provides convenience method(s) for reporting on MQ Queue information.
 *
 */
public abstract class AbstractQueueTrigger implements ConditionTrigger{
	
	/**
	 * This key holds the fetched MqQueue in sharedData, so later steps can read the same
	 * attributes without another lookup.
	 */
	public static final String QUEUE_ATTRS = "Q_ATTRS";

	/* It retrieves queue attributes using queue name. 
	 * Subclass specific validation is performed in the body of the performCheck method.
	 */
	@Override
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {
		Queue queue = (Queue)monitor.getMonitorObject();
		Qmanager qmanager = monitor.getQmanager();
		MqQmanagerManager manager = null;
		try{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			MqQueue queueInfo = manager.getQueue(queue.getQueue_nm());
			// A null result means the queue manager returned nothing for that name. The case is
			// logged as a warning and the check returns false.
			if(queueInfo != null ){
				sharedData.put(
						QUEUE_ATTRS,
						queueInfo);
				return performCheck(monitor, sharedData, queueInfo);
			}
			else{
				QflexLoggerFactory.MONITOR_LOGGER.warn("Queue Attributes not found for {}", queue.getQueue_nm());
			}
		}catch(NullPointerException npe){
			// A null queue or queue manager, or any other null reached inside the try, is logged
			// with both names instead of being thrown.
			QflexLoggerFactory.MONITOR_LOGGER.warn("Queue trigger Null Pointer Exception. QManager: "+(qmanager == null ? "null" : qmanager.getQmanager_nm())+", Queue: "+queue+" ["+(queue == null ? "" : queue.getQueue_nm())+"]");
		}catch(MqException e){
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
		}finally{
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

	public abstract boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueue queueInfo);
	
}
