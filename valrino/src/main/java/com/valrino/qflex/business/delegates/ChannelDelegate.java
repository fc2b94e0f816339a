/*
 * Drives channel viewing and channel changes for one user through command objects. It attaches the
 * user to each command before it runs and converts any CommandException into a
 * QflexApplicationException with a channel error code. The alert scheduler service given at
 * construction is passed only to the disable and delete commands; the create, update and view
 * commands are built without it. Create and update name the channel in their error, and the
 * id-based calls name the id.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.channels.CreateChannelCommand;
import com.valrino.qflex.business.commands.channels.DeleteChannelCommand;
import com.valrino.qflex.business.commands.channels.DisableChannelCommand;
import com.valrino.qflex.business.commands.channels.UpdateChannelCommand;
import com.valrino.qflex.business.commands.channels.ViewChannelCommand;
import com.valrino.qflex.business.commands.channels.ViewChannelsCommand;
import com.valrino.qflex.business.commands.channels.transferobjects.ViewChannelTO;
import com.valrino.qflex.business.commands.channels.transferobjects.ViewChannelsTO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class ChannelDelegate extends AbstractDelegate {
    /**
     * Set once in the constructor and shared by every disable and delete command this delegate
     * creates.
     */
    private AlertSchedulerService alertSchedulerService;

    public ChannelDelegate(AlertSchedulerService alertSchedulerService, QflexUser user) {
        super(user);
        this.alertSchedulerService = alertSchedulerService;
    }

    public ViewChannelsTO viewChannelsTO(ViewChannelsTO channelsTO) throws
                                                                    QflexApplicationException {
        ViewChannelsCommand cmd = new ViewChannelsCommand(channelsTO);
        cmd.setUser(user);
        try {
            // Unlike the methods that change channels, this reads the result from the command it
            // built and ignores whatever run returns.
            cmd.run();
            return cmd.getChannelsTO();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_CHANNELS_ERROR, e);
        }
    }

    public ViewChannelTO viewChannelTO(Long channelId) throws QflexApplicationException {
        ViewChannelCommand cmd = new ViewChannelCommand(channelId);
        cmd.setUser(user);
        try {
            cmd.run();
            return cmd.getChannelTO();
        } catch (CommandException e) {
            // String.valueOf on the Long gives "null" for a null id, so the message still builds.
            // An id of 42 gives "42".
            throw new QflexApplicationException(ErrorConstants.VIEW_CHANNEL_ERROR,
                                                new String[] {String.valueOf(channelId)}, e);
        }
    }

    public Channel disableChannel(Long channelId) throws QflexApplicationException {
        DisableChannelCommand cmd = new DisableChannelCommand(alertSchedulerService, channelId);
        cmd.setUser(user);
        try {
            // Disable and delete both return the Channel held by the command that run returns.
            cmd = (DisableChannelCommand) cmd.run();
            return cmd.getChannel();
        } catch (CommandException e) {
            // Uses the same error code as deleteChannel.
            throw new QflexApplicationException(ErrorConstants.CHANNEL_DELETE_ERROR,
                                                new String[] {String.valueOf(channelId)}, e);
        }
    }

    public Channel deleteChannel(Long channelId) throws QflexApplicationException {
        DeleteChannelCommand cmd = new DeleteChannelCommand(alertSchedulerService, channelId);
        cmd.setUser(user);
        try {
            cmd = (DeleteChannelCommand) cmd.run();
            return cmd.getChannel();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.CHANNEL_DELETE_ERROR,
                                                new String[] {String.valueOf(channelId)}, e);
        }
    }

    public Channel createChannel(Channel channel) throws QflexApplicationException {
        CreateChannelCommand cmd = new CreateChannelCommand(channel);
        cmd.setUser(user);
        try {
            cmd = (CreateChannelCommand) cmd.run();
            return cmd.getChannel();
        } catch (CommandException e) {
            // Here and in updateChannel, the message argument is the channel's name, not an id.
            throw new QflexApplicationException(ErrorConstants.CHANNEL_CREATE_ERROR,
                                                new String[] {channel.getChannel_nm()}, e);
        }
    }

    public Channel updateChannel(Channel channel) throws QflexApplicationException {
        UpdateChannelCommand cmd = new UpdateChannelCommand(channel);
        cmd.setUser(user);
        try {
            cmd = (UpdateChannelCommand) cmd.run();
            return cmd.getChannel();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.CHANNEL_UPDATE_ERROR,
                                                new String[] {channel.getChannel_nm()}, e);
        }
    }
}
