/*
 * Brings a queue manager's stored channels into line with the channels on its IBM MQ queue
 * manager. Stored channels are keyed by type and name. Every MQ channel is then inserted when new,
 * set back to ENABLED when stored with another status, or just given the MQ alteration date.
 * Stored enabled channels that MQ did not list are looked up one by one and disabled through
 * DisableChannelCommand when that lookup fails. When the first MQ read does not succeed, nothing
 * in the database is changed.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.queues.RefreshQueuesCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class RefreshChannelsCommand extends QflexCommand {

    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private final Qmanager qmanager;
    private AlertSchedulerService alertSchedulerService;

    public RefreshChannelsCommand(AlertSchedulerService alertSchedulerService, Qmanager qmanager) {
        // Set in the constructor, so it is in place before run is called.
        setInheritTransaction(false);

        this.alertSchedulerService = alertSchedulerService;
        this.qmanager = qmanager;
    }

    @Override
    public void execute() throws CommandException {

        // 1. Load current channels
        List<Channel> currentChannels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id());

        // All stored channels are loaded here, whatever their status, so disabled ones can be
        // found and enabled again.
        Map<String, Channel> currentMap = new HashMap<>(currentChannels.size());

        for (Channel channel : currentChannels) {
            // The key joins type and name, so two channels with the same name and different types
            // stay separate: type T and name N give "T_N".
            String key = channel.getChannel_tp() + "_" + channel.getChannel_nm();
            currentMap.put(key, channel);
        }

        // 2.load channels from IBM
        MqQmanagerManager manager = null;
        List<MqChannel> mqSeriesChannels = Collections.emptyList();
        // success stays false when the connection throws, or when the queue manager or its command
        // server is not open. Steps 3 and 4 are then skipped, so an unreachable MQ never disables
        // any stored channel.
        boolean success = false;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            if (manager.isOpen() && manager.isCommandServerOpen()) {
                mqSeriesChannels = manager.getAllChannels();
                success = true;
            }
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        } finally {
            try {
                if (manager != null) {
                    manager.close();
                }
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }

        }

        if (success) {

            // 3. iterate through mqseries channels

            Set<String> validCurrentChannelKeys = new HashSet<>();

            for (MqChannel mqChannel : mqSeriesChannels) {
                // 3a Build the channel from the MQ definition
                Channel channel = new Channel();
                channel.setChannel_nm(mqChannel.getChannelName());
                channel.setChannel_tp(mqChannel.getChannelType());
                // The MQ alteration date and time are combined by the helper in
                // RefreshQueuesCommand.
                channel.setAlterationDate(RefreshQueuesCommand.getAlterationDate(mqChannel.getAlterationDate(), mqChannel.getAlterationTime()));

                String key = channel.getChannel_tp() + "_" + channel.getChannel_nm();
                Channel existing = currentMap.get(key);

                if (existing == null) {
                    // 3b. Not found so insert (populate the queue manager_id etc)
                    QflexLoggerFactory.ORM_LOGGER.debug("Inserting new channel: {}", key);
                    channel.setQmanager_id(qmanager.getQmanager_id());
                    channel = (Channel) channelDao.insert(channel, (QflexUser) getUser());
                    // The saved row goes into the map, so step 4 treats its key as current.
                    currentMap.put(key, channel);
                } else if (!ObjectStatusEnum.ENABLED.equals(existing.getStatusType())) {
                    // 3b. Disabled channel
                    QflexLoggerFactory.ORM_LOGGER.debug("Resurrecting channel: {}", key);
                    existing.setStatus(ObjectStatusEnum.ENABLED.getValue());
                    // The alteration date is set on the object update returned, after it was
                    // written.
                    existing = (Channel) channelDao.update(existing, (QflexUser) getUser());
                    existing.setAlterationDate(channel.getAlterationDate());
                    currentMap.put(key, existing);
                } else {
                    // For a channel already enabled, only the in-memory object gets the new date;
                    // no DAO call is made.
                    existing.setAlterationDate(channel.getAlterationDate());
                }

                validCurrentChannelKeys.add(key);
            }

            // 4. delete channels no longer defined in IBM
            Set<String> oldSet = new HashSet<>(currentMap.keySet());
            oldSet.removeAll(validCurrentChannelKeys);

            for (String key : oldSet) {
                // Removed from the map so each stale key is handled once.
                Channel channel = currentMap.remove(key);

                // A channel disabled by an earlier refresh stays as it is.
                if (channel != null && ObjectStatusEnum.ENABLED.equals(channel.getStatusType())) {
                    //check if channel has been defined or not
                    boolean found = true;
                    try {
                        // A fresh connection is opened for each stale enabled channel and closed
                        // in the finally block.
                        manager = IBMMqUtil.createMqQmanagerManager(qmanager);

                        // When the connection is not open, found stays true and the channel is
                        // kept.
                        if (manager.isOpen()) {
                            MqChannel foundChannel = manager.getChannel(channel.getChannel_nm());
                            if (StringUtils.isBlank(foundChannel.getChannelName())) {
                                found = false;
                            }
                        }
                    } catch (MqException e) {
                        // Any MQ error in this lookup counts as the channel being gone.
                        found = false;
                        QflexLoggerFactory.MQ_LOGGER.error("Channel {} not found", channel.getChannel_nm());
                        QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
                    } finally {

                        try {
                            if (manager != null) {
                                manager.close();
                            }
                        } catch (MqException e) {
                            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
                        }
                    }

                    if (!found) {
                        //Channel has been deleted
                        QflexLoggerFactory.ORM_LOGGER.debug("Deleting channel: {}", key);
                        // Disabling keeps the row with DELETED status, so step 3 of a later
                        // refresh can enable it again.
                        new DisableChannelCommand(alertSchedulerService, channel).run();
                    }
                }
            }

        }
    }
}
