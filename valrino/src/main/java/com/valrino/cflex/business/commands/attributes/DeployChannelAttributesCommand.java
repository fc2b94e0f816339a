/*
 * Pushes a synced channel's attributes to the target queue manager. The attribute list is turned
 * into an MqChannel, a manager connection is opened for targetQmanager, and setChannel applies it.
 * An MqException is logged and rethrown as CommandException. The connection is closed in finally,
 * and close failures are only logged so they cannot replace an earlier exception.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.utils.IBMMqObjectUtil;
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

public class DeployChannelAttributesCommand extends AbstractDeployAttributesCommand
{
	public DeployChannelAttributesCommand(ConfigObjectChange syncChange, Qmanager targetQmanager)
	{
		super(syncChange, targetQmanager);
	}

	@Override
	public void updateMqConfiguration(List<ConfigAttribute> syncAttributes) throws CommandException
	{
		// The channel object is built before any connection opens, so a failure here leaves
		// nothing to close.
		MqChannel channel = IBMMqObjectUtil.createMqChannel(syncAttributes);
		MqQmanagerManager manager = null;
		try
		{
			manager = IBMMqUtil.createMqQmanagerManager(targetQmanager);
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
				// manager stays null when opening the connection threw, so close is skipped.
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
