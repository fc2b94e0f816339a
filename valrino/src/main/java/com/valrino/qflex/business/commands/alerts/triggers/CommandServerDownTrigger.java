/*
 * Connects to the monitored queue manager and fires when its command server is not open. A failed
 * connection also fires, except for error code 666. The connection is closed after every attempt.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.MQException;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class CommandServerDownTrigger implements ConditionTrigger {

	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {
		// The monitored object must be a Qmanager, or this cast throws.
		Qmanager qmanager = (Qmanager) monitor.getMonitorObject();
    	MqQmanagerManager manager = null;
    	try {
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
    		return !manager.isCommandServerOpen();
		} catch (MqException e) {
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			// The underlying MQException is put under "MQEXC" in sharedData for code that runs
			// after this check.
			if (e.getCause() instanceof MQException)
				sharedData.put("MQEXC", e.getCause());
			// Error code 666 is the only failure that does not count as the command server being
			// down.
			if (666 == e.getErrorCode())
				return false;
			return true;
		} finally {
			// Close failures are logged and swallowed, so they never replace the check's result.
			try {
				if (manager != null)
					manager.close();
			} catch (MqException e) {
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
	}
}
