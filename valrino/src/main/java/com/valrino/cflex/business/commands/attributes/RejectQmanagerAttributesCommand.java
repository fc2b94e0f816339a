/*
 * Applies attribute values to a queue manager's own MQ configuration for a rejected change. The
 * change's config object id is the queue manager's key, so one lookup gives the connection target.
 * The MqQmanager is built only from the unsynced list and applied with setQmanager; an MqException
 * is logged and rethrown as CommandException, and close failures in finally are only logged.
 * Removal is refused with an UnsupportedOperationException.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.utils.IBMMqObjectUtil;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanager;
import org.valrino.api.mq.MqQmanagerManager;

public class RejectQmanagerAttributesCommand extends AbstractRejectAttributesCommand
{
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	
	public RejectQmanagerAttributesCommand(ConfigObjectChange change)
	{
		super(change);
	}

	@Override
	public void updateMqConfiguration(List<ConfigAttribute> unsyncAttributes, List<ConfigAttribute> syncAttributes) throws CommandException
	{
		// For this type the object id is the queue manager's own key, with no parent record.
		Qmanager qm = qmanagerDao.findByPK(unsyncChange.getConfig_object_id());
		// syncAttributes is not read; only the unsynced list is applied.
		MqQmanager qmanager = IBMMqObjectUtil.createMqQmanager(unsyncAttributes);
		MqQmanagerManager manager = null;
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(qm);
			manager.setQmanager(qmanager);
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
		// Unchecked, so it escapes even though the method declares only CommandException.
		throw new UnsupportedOperationException("Qmanager does not support remove operation.");
	}
}
