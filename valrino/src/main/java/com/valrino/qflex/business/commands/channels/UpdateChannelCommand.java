/*
 * Writes changes to an existing channel through the DAO and keeps the object the DAO returns,
 * which getChannel then gives back.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Channel;

import org.valrino.api.command.CommandException;

public class UpdateChannelCommand extends QflexCommand {
    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private Channel channel;

    public UpdateChannelCommand(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void execute() throws CommandException {
        // The current user is cast to QflexUser and passed to the DAO with the row.
        channel = (Channel) channelDao.update(channel, (QflexUser) getUser());
    }

    public Channel getChannel() {
        return channel;
    }
}
