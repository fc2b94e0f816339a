/*
 * Fills the given ViewChannelsTO for display: it reads the queue manager id from it, then puts in
 * the queue manager and that manager's enabled channels.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.channels.transferobjects.ViewChannelsTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.enums.ObjectStatusEnum;

import org.valrino.api.command.CommandException;

public class ViewChannelsCommand extends QflexCommand {
    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    private ViewChannelsTO channelsTO;

    public ViewChannelsCommand(ViewChannelsTO channelsTO) {
        this.channelsTO = channelsTO;
    }

    @Override
    public void execute() throws CommandException {
        // The loaded queue manager is stored first; its id is then used for the channel query.
        Qmanager qmanager = qmanagerDao.findByPK(channelsTO.getQmanager_id());
        channelsTO.setQmanager(qmanager);
        // Only ENABLED channels are listed, so channels disabled by a refresh are not shown.
        channelsTO.setChannels(channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED));
    }

    public ViewChannelsTO getChannelsTO() {
        return channelsTO;
    }
}
