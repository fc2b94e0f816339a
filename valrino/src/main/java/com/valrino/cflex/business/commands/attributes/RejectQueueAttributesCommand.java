/*
 * Applies attribute values to, or deletes, a queue on the queue manager that owns it, for a
 * rejected change. Both methods load the queue record by the change's config object id and then
 * its queue manager by the queue's qmanager id. updateMqConfiguration builds the MQ queue only
 * from the unsynced list and applies it with setQueue. removeMqConfiguration deletes the queue by
 * its stored name. Each logs an MqException and rethrows it as CommandException, and closes the
 * connection in finally, logging any close failure.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.utils.IBMMqObjectUtil;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;

public class RejectQueueAttributesCommand extends AbstractRejectAttributesCommand
{
	/**
	 * Resolves the queue record, which supplies both the queue name and the owning queue manager
	 * id.
	 */
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	public RejectQueueAttributesCommand(ConfigObjectChange change)
	{
		super(change);
	}

	@Override
	public void updateMqConfiguration(List<ConfigAttribute> unsyncAttributes, List<ConfigAttribute> syncAttributes) throws CommandException
	{
		// The change's config object id is a queue key, so the target queue manager comes from the
		// queue record.
		Queue q = queueDao.findByPK(unsyncChange.getConfig_object_id());
		Qmanager qmanager = qmanagerDao.findByPK(q.getQmanager_id());
		// Only unsyncAttributes is used; syncAttributes is not read here.
		MqQueue queue = IBMMqObjectUtil.createMqQueue(unsyncAttributes);
		MqQmanagerManager manager = null;
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			manager.setQueue(queue);
		}
		catch (MqException e)
		{
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			throw new CommandException(e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (manager != null)
					manager.close();
			}
			catch (MqException e)
			{
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public void removeMqConfiguration() throws CommandException
	{
		Queue q = queueDao.findByPK(unsyncChange.getConfig_object_id());
		Qmanager qmanager = qmanagerDao.findByPK(q.getQmanager_id());
		
		MqQmanagerManager manager = null;
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			// The queue is deleted by the name in its stored record.
			manager.deleteQueue(q.getQueue_nm());
		}
		catch (MqException e)
		{
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			throw new CommandException(e.getMessage(), e);
		}
		finally
		{
			try
			{
				// Null when opening the connection threw, so there is nothing to close.
				if (manager != null)
					manager.close();
			}
			catch (MqException e)
			{
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
	}
}
