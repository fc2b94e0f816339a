/*
 * Gives monitor commands shared DAOs and a way to load the object a monitor watches.
 * findMonitorObject converts the monitor's type id to a MonitorTypeEnum and, from the type, picks
 * the DAO that loads monitor_object_id. Queue and QoS monitors both resolve to a queue, so they
 * share the queue DAO. The result is returned as Object, and callers cast it according to the
 * monitor type.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.FlowDAO;

import org.valrino.api.command.CommandException;

public abstract class AbstractMonitorCommand extends QflexCommand
{
	protected QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao ();
	protected QueueDAO queueDao = DaoFactory.getQueueDao ();
	protected ChannelDAO channelDao = DaoFactory.getChannelDao ();
	protected BrokerDAO brokerDao = DaoFactory.getBrokerDao ();
	
	protected FlowDAO flowDao = DaoFactory.getFlowDao();
	
	/**
	 * The same monitor_object_id is read from a different table depending on type, so a monitor's
	 * id is only meaningful together with its type.
	 */
	protected Object findMonitorObject (Monitor monitor) throws CommandException
	{
		Long monitoredObjectId = monitor.getMonitor_object_id ();

		MonitorTypeEnum monitorType = MonitorTypeEnum.getEnum (monitor.getMonitor_type_id ());

		if (MonitorTypeEnum.QMANAGER_MONITOR.equals (monitorType))
		{
			return qmanagerDao.findByPK (monitoredObjectId);
		}
		else if (MonitorTypeEnum.QUEUE_MONITOR.equals (monitorType) || MonitorTypeEnum.QOS_MONITOR.equals (monitorType))
		{
			return queueDao.findByPK (monitoredObjectId);
		}
		else if (MonitorTypeEnum.CHANNEL_MONITOR.equals (monitorType))
		{
			return channelDao.findByPK (monitoredObjectId);
		}
		else if (MonitorTypeEnum.BROKER_MONITOR.equals(monitorType))
		{
			return brokerDao.findByPK(monitoredObjectId);
		}
		else if (MonitorTypeEnum.FLOW_MONITOR.equals(monitorType))
		{
			return flowDao.findByPK(monitoredObjectId);
		}
		else
			throw new CommandException ("Unknown monitor type: " + monitorType);
	}
}
