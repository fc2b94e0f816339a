/*
 * Base class for triggers on a queue manager's client connection load. check connects to the
 * monitored queue manager, adds up the connection counts of its server-connection channels and
 * passes the total to performCheck. On an MQ error it logs the failure and returns false. When the
 * cause is an IBM MQException, that exception is also stored in sharedData under MQEXC. A finally
 * block closes the connection.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.ibm.mq.MQException;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public abstract class AbstractQmanagerTcpConnectionsTrigger implements
		ConditionTrigger {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valrino.qflex.business.commands.alerts.triggers.ConditionTrigger#check
	 * (com.valrino.qflex.data.Monitor, java.util.Map)
	 */
	public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {

		Qmanager qmanager = (Qmanager) monitor.getMonitorObject();

		// 'sum' all
		// connections of all
		// server connection
		// 'tcpConn' type
		// channels
		int connectionCount = 0;
		MqQmanagerManager manager = null;
		try {
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);

			List<MqChannel> channels = manager.getAllChannels();
			for (MqChannel channel : channels) {
				Integer channelType = channel.getChannelType();
				// Only SVRCONN channels are counted. Each one is read again by name and its
				// connection count is taken from that result. A channel that is no longer found,
				// or that reports no count, adds nothing. For example, counts of 3, null and 5
				// give a total of 8.
				if (Channel.CHANNEL_SVRCONN.equals(channelType)) {
					channel = manager.getChannel(channel.getChannelName());
					Integer channelConnectionCount = channel != null ? channel.getConnectionCount() : null;
					if (channelConnectionCount != null)
						connectionCount += channelConnectionCount;
				}
			}
			return performCheck(monitor, sharedData, connectionCount);

		} catch (MqException e) {
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			// Storing the underlying MQException makes the MQ cause available to whatever reads
			// sharedData after the check.
			if(e.getCause() instanceof MQException){
				sharedData.put("MQEXC", e.getCause());
			}
		} finally {
			try {
				if (manager != null) {
					manager.close();
				}
			} catch (MqException e) {
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);			
			}
		}
		return false;
	}

	/**
	 * @param monitor
	 *            monitor which is currently being validated.
	 * @param sharedData
	 *            shared job data.
	 * @param connectionCount
	 *            total connection count of all server connection channels.
	 * @return true if condition triggers true.
	 */
	public abstract boolean performCheck(Monitor monitor,
			Map<String, Object> sharedData, int connectionCount) throws CommandException;

}
