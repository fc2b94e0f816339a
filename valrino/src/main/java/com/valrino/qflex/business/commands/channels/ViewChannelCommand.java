/*
 * Loads one channel by primary key and puts it into a ViewChannelTO that getChannelTO returns
 * after run.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.channels.transferobjects.ViewChannelTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Channel;

import org.valrino.api.command.CommandException;

public class ViewChannelCommand extends QflexCommand {
    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private Long channelId;
    private ViewChannelTO channelTO = new ViewChannelTO();

    public ViewChannelCommand(Long channelId) {
        this.channelId = channelId;
    }

    @Override
    public void execute() throws CommandException {
        // Whatever findByPK returns is put into the transfer object unchecked.
        Channel channel = channelDao.findByPK(channelId);
        channelTO.setChannel(channel);
    }

    public ViewChannelTO getChannelTO() {
        return channelTO;
    }
}
