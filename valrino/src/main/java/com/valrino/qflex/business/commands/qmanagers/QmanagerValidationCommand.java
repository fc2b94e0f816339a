/*
 * Checks a qmanager held in a transfer object before it is accepted. It connects through
 * IBMMqUtil, lists all channels and records an action message if the configured channel name is
 * not among them. An MQ failure records a connection message and is also rethrown as a
 * CommandException. The connection is closed in every case.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.QmanagerValidationTO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

/**
 * Tests the connection of a qmanager and checks that its channel is defined.
 *
 */
public class QmanagerValidationCommand extends AbstractValidationCommand {
	private final QmanagerValidationTO to;

	public QmanagerValidationCommand(QmanagerValidationTO to) {
		this.to = to;
	}

	@Override
	public void execute() throws CommandException {
		Qmanager qmanager = to.getQmanager();

		MqQmanagerManager manager = null;
		try {
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);

			List<MqChannel> channels = manager.getAllChannels();

			// A null channel list leaves found false, so it reports the channel as not defined.
			boolean found = false;
			if (channels != null)
				found = channels.stream().map(MqChannel::getChannelName)
						.anyMatch(chname -> chname.equalsIgnoreCase(qmanager.getChannel_nm()));

			if (!found) {
				ActionMessage error = new ActionMessage("qmanagerForm.errors.channel_nm.notdefined",
						qmanager.getChannel_nm(), qmanager.getQmanager_nm());
				actionMessages.add("channel_notdefined", error);
			}

		} catch (MqException e) {
			// The message is added before the rethrow so the caller can show it even though
			// execute fails.
			ActionMessage error = new ActionMessage("qmanagerForm.errors.generic", qmanager.getQmanager_nm(),
					e.getMessage());
			actionMessages.add("qmanager_connection_error", error);

			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			throw new CommandException(e.getMessage(), e);
		} finally {
			try {
				// manager is null when the connection itself failed, and a close error is only
				// logged.
				if (manager != null)
					manager.close();
			} catch (MqException e) {
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}

	}
}
