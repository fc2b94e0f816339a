/*
 * Applies attribute values to, or deletes, a channel on the queue manager that owns it, for a
 * rejected change. Both methods look up the channel record by the change's config object id and
 * then its queue manager by the channel's qmanager id. updateMqConfiguration builds the MQ channel
 * only from the unsynced list and applies it with setChannel. removeMqConfiguration deletes the
 * channel by its stored name. Each logs an MqException and rethrows it as CommandException, and
 * closes the connection in finally, where close failures are only logged.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.utils.IBMMqObjectUtil;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class RejectChannelAttributesCommand extends AbstractRejectAttributesCommand
{
	/**
	 * Resolves the channel record, whose qmanager id locates the queue manager to connect to.
	 */
	private ChannelDAO channelDao = DaoFactory.getChannelDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	public RejectChannelAttributesCommand(ConfigObjectChange change)
	{
		super(change);
	}

	@Override
	public void updateMqConfiguration(List<ConfigAttribute> unsyncAttributes, List<ConfigAttribute> syncAttributes) throws CommandException
	{
		// For a channel change the config object id is a channel key, so the queue manager comes
		// from the channel record.
		Channel ch = channelDao.findByPK(unsyncChange.getConfig_object_id());
		Qmanager qmanager = qmanagerDao.findByPK(ch.getQmanager_id());
				
		// Only unsyncAttributes feed the MQ object; syncAttributes is not read in this method.
		MqChannel channel = IBMMqObjectUtil.createMqChannel(unsyncAttributes);
		MqQmanagerManager manager = null;
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			manager.setChannel(channel);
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
		Channel channel = channelDao.findByPK(unsyncChange.getConfig_object_id());
		Qmanager qmanager = qmanagerDao.findByPK(channel.getQmanager_id());
		MqQmanagerManager manager = null;
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			// The name comes from the stored channel record, not from any attribute list.
			manager.deleteChannel(channel.getChannel_nm());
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
				// Null when the connection could not be opened.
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
