/*
 * Takes a channel out of use without deleting its row. Its monitors are set to stopped, their
 * scheduled jobs are removed, the monitors are saved in one batch, and the channel is saved with
 * DELETED status. RefreshChannelsCommand runs this when a channel no longer exists in MQ.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.monitors.DeleteMonitorCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DisableChannelCommand extends QflexCommand {
    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private Long channelId;
    private Channel channel;
    private AlertSchedulerService alertSchedulerService;

    public DisableChannelCommand(AlertSchedulerService alertSchedulerService, Long channelId) {
        this.alertSchedulerService = alertSchedulerService;
        this.channelId = channelId;
    }

    public DisableChannelCommand(AlertSchedulerService alertSchedulerService, Channel channel) {
        this.alertSchedulerService = alertSchedulerService;
        this.channel = channel;
    }

    @Override
    public void execute() throws CommandException {
        // Loads the channel when only an id was given.
        if (channel == null) {
            channel = channelDao.findByPK(channelId);
        }

        //Stop monitors and remove their jobs
        List<Monitor> monitors = channelDao.findMonitorsByChannel(channel.getChannel_id(), channel.getQmanager_id());

        // Only the job is removed through DeleteMonitorCommand; the monitor itself is kept and
        // saved below with STOPPED status.
        for (Monitor m : monitors) {
            m.setStatus(Monitor.STOPPED_STATUS);
            DeleteMonitorCommand deleteMonitorCommand = new DeleteMonitorCommand(alertSchedulerService, m);
            deleteMonitorCommand.deleteJob(m.getCompany_id(), m.getMonitor_id());
        }

        // The batch write is skipped when there are no monitors; 1000 is passed to updateBatch as
        // its batch size.
        if (!monitors.isEmpty()) {
            monitorDao.updateBatch(Monitor.class, monitors, 1000);
        }

        // A DELETED status drops the channel from ENABLED lookups; a later refresh that finds it
        // in MQ enables it again.
        channel.setStatus(ObjectStatusEnum.DELETED.getValue());
        // The object returned by update replaces the field, so getChannel gives the saved state.
        channel = (Channel) channelDao.update(channel, (QflexUser) getUser());
    }

    public Channel getChannel() {
        return channel;
    }
}
