/*
 * Removes a channel given either as an object or by id. It deletes the channel's monitors, then
 * its cflex objects, then the channel row.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.cflex.business.commands.DeleteCflexObjects;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DeleteChannelCommand extends QflexCommand {
    private Long channelId;
    private Channel channel;

    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private AlertSchedulerService alertSchedulerService;

    public DeleteChannelCommand(AlertSchedulerService alertSchedulerService, Long channelId) {
        this.channelId = channelId;
        this.alertSchedulerService = alertSchedulerService;
    }

    public DeleteChannelCommand(AlertSchedulerService alertSchedulerService, Channel channel) {
        this.channel = channel;
        this.alertSchedulerService = alertSchedulerService;
    }

    @Override
    public void execute() throws CommandException {
        // Built with an id, the channel is loaded here, so getChannel returns it after run.
        if (channel == null) {
            channel = channelDao.findByPK(channelId);
        }

        //Delete channel monitors first
        List<Monitor> monitors = channelDao.findMonitorsByChannel(channel.getChannel_id(), channel.getQmanager_id());

        // Each monitor is deleted through its own command, run as the same user, so each one also
        // goes through that command's removal of its scheduler data.
        for (Monitor m : monitors) {
            DeleteMonitorCommand dmCmd = new DeleteMonitorCommand(alertSchedulerService, m);
            dmCmd.setUser(getUser());
            dmCmd.run();
        }

        // Objects tied to the channel under CHANNEL_CONFIGURATION are removed before the row they
        // refer to.
        new DeleteCflexObjects(ConfigObjectChange.CHANNEL_CONFIGURATION, channel.getChannel_id()).run();
        channelDao.delete(channel);
    }

    public Channel getChannel() {
        return channel;
    }
}
