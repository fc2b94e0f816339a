/*
 * Checks that a channel name entered for a queue manager can be added: it must not already be
 * stored as an enabled channel, and it must exist on the live IBM MQ queue manager. The stored
 * check runs first and returns early, so MQ is only contacted when the name is new to the
 * database. Problems are reported as ActionMessage entries under the "channel_nm" key in the
 * inherited actionMessages, not as exceptions.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.channels.transferobjects.ChannelValidationTO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class ChannelValidationCommand extends AbstractValidationCommand {
    private ChannelValidationTO to;

    public ChannelValidationCommand(ChannelValidationTO to) {
        this.to = to;
    }

    @Override
    public void execute() throws CommandException {
        // 1. validate the channel has not already been defined on the queue manager by the user
        // 2. validate the channel exists on the queue manager

        Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());

        // Only ENABLED channels are compared, so a name whose stored row has another status does
        // not count as already defined.
        List<Channel> channels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);

        for (Channel ch : channels) {
            // Names are compared ignoring case, so "App.Chl" clashes with a stored "APP.CHL"; the
            // stored spelling goes into the message.
            if (ch.getChannel_nm().equalsIgnoreCase(to.getChannelName())) {
                ActionMessage error = new ActionMessage("channelForm.errors.channel_nm.alreadydefined", ch.getChannel_nm());
                actionMessages.add("channel_nm", error);
                return;
            }
        }

        MqQmanagerManager manager = null;

        try {
            // A new MQ connection is opened for each validation and is closed in the finally
            // block.
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);

            List<MqChannel> mqChannels = manager.getAllChannels();

            // Case-insensitive, as in the stored check; an empty channel list from MQ gives the
            // "notdefined" error.
            boolean found = mqChannels.stream().anyMatch(mqChannel -> mqChannel.getChannelName().equalsIgnoreCase(to.getChannelName()));

            if (!found) {
                ActionMessage error = new ActionMessage("channelForm.errors.channel_nm.notdefined", to.getChannelName(), qmanager.getQmanager_nm());
                actionMessages.add("channel_nm", error);
            }
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            // Connection or listing failures stop the command with a CommandException instead of
            // adding a form error.
            throw new CommandException(e.getMessage(), e);
        } finally {
            // Close failures are only logged, so they never hide the result or the exception
            // thrown above.
            try {
                if (manager != null)
                    manager.close();
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }
    }
}
