/*
 * Base class for queue status triggers. check connects to the monitor's queue manager and asks for
 * the status of the monitored queue by name. It stores the whole returned list in sharedData under
 * QUEUE_STATUS and passes only the first entry to performCheck. A null or empty list, an MQ error
 * or a NullPointerException each end with a log message and false. A finally block closes the
 * connection.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueueStatus;

/**
 * 
 * This class provides convenience method(s) for reporting on MQ Queue status information.
 *
 */
public abstract class AbstractQueueStatusTrigger implements ConditionTrigger{
	
	/**
	 * This key holds the full status list in sharedData for steps that run after the check.
	 */
	public static final String QUEUE_STATUS = "Q_STATUS";
	
	/* It retrieves queue status using queue name. 
	 * Subclass specific validation is performed in the body of the performCheck method.
	 */
	@Override
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {
		Queue queue = (Queue)monitor.getMonitorObject();
		Qmanager qmanager = monitor.getQmanager();
		MqQmanagerManager manager = null;
		try{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			List<MqQueueStatus> queueStatus = manager.getQueueStatus(queue.getQueue_nm(), null);
			if(queueStatus != null && !queueStatus.isEmpty()){
				sharedData.put(
						QUEUE_STATUS,
						queueStatus);
				// Subclasses see only the first status record, while the full list stays in
				// sharedData for anything that needs the other records.
				return performCheck(monitor, sharedData, queueStatus.get(0));
			}else{
				QflexLoggerFactory.MONITOR_LOGGER.warn("Queue Status not found for {}", queue.getQueue_nm());
			}
		}catch(NullPointerException npe){
			// A null queue or queue manager, or any other null reached inside the try, ends up
			// here. The message prints both objects so that the missing one is visible.
			QflexLoggerFactory.MONITOR_LOGGER.warn("Queue Status trigger Null Pointer Exception. QManager: "+(qmanager == null ? "null" : qmanager.getQmanager_nm())+", Queue: "+queue+" ["+(queue == null ? "" : queue.getQueue_nm())+"]");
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

	public abstract boolean performCheck(Monitor monitor, Map<String, Object> sharedData, MqQueueStatus queueStatus);
	
}
