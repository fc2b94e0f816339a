/*
 * Collects the live configuration of one queue manager and, when it has an active collection
 * policy, of its enabled queues and channels, recording differences from the stored attributes
 * through checkConfigurationChanges. With an open connection the queue manager is compared first;
 * queues and channels are skipped entirely when no policy is found. For each queue or channel that
 * has stored attributes, its stored alteration timestamp acts as a gate: the object is re-read and
 * compared only if the live timestamp is later. Once created, the MQ connection is closed in
 * finally on every path.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.cflex.types.ChangeableAttributeHashSet;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.queues.RefreshQueuesCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanager;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

public class CflexConfigCollectionCommand extends AbstractCflexConfigCollectionCommand {

    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private ConfigCollectionDAO configCollectionDAO = DaoFactory.getConfigCollectionDao();

    /**
     * Stores the target in the inherited qmanager field, which execute reads throughout.
     */
    public CflexConfigCollectionCommand(Qmanager qmanager) {
        setInheritTransaction(false);
        this.qmanager = qmanager;
    }

    @Override
    public void execute() throws CommandException {
        // Looked up before connecting; a null result means only the queue manager itself is
        // compared below.
        ConfigCollectionPolicy cp =
                configCollectionDAO.findActiveConfigCollectionByQmanager(qmanager.getQmanager_id());
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            // If either the connection or its command server is not open, nothing is read or
            // written and the manager is just closed.
            if (manager.isOpen() && manager.isCommandServerOpen()) {
                long time = System.currentTimeMillis();
                MqQmanager qmanagerInfo = manager.getQmanager();
                QflexLoggerFactory.QFLEX_LOGGER.debug("Took {} ms to get Queue Manager attributes.", System.currentTimeMillis()-time);
                List<ConfigAttributeType> qmConfigAttributTypes = configAttributeDao.getQmanagerConfigAttributeTypes();
                // Only attributes of the listed queue manager types are taken from the live
                // object, while the stored side is built from database rows.
                Set<ChangeableAttribute> newMqConfigAttrs =
                        new ChangeableAttributeHashSet((IBMMqObject) qmanagerInfo, qmConfigAttributTypes);
                List<ConfigAttribute> currConfigAttrs = configAttributeDao.findSyncUnsyncConfigAttributesForObject(
                        ConfigObjectChange.QMANAGER_CONFIGURATION, qmanager.getQmanager_id());
                // Decided from the queue manager's stored attributes only, and the same flag is
                // passed for every queue and channel below, so a queue manager with no stored
                // history makes all of them initial loads too.
                boolean initialLoad = (currConfigAttrs == null || currConfigAttrs.isEmpty());
                ChangeableAttributeHashSet currMqConfigAttrs = new ChangeableAttributeHashSet(currConfigAttrs);
                checkConfigurationChanges(initialLoad, ConfigObjectChange.QMANAGER_CONFIGURATION, qmanager.getQmanager_id(),
                        newMqConfigAttrs, currMqConfigAttrs, "");
                if (cp != null) {
                    List<MqQueue> mqQueues = manager.getAllQueues();
                    List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(),
                            ObjectStatusEnum.ENABLED);
                    // Without a queue filter every enabled queue is kept; with one such as "
                    // SYSTEM., AMQ." the comma-separated parts are trimmed to "SYSTEM." and "AMQ."
                    // and queues starting with either are dropped.
                    String[] filters = new String[0];
                    if (StringUtils.isNotEmpty(cp.getQueue_filter())) {
                        filters = StringUtils.stripAll(StringUtils.split(cp.getQueue_filter(), ","));
                        applyQueueFilters(filters, queues);
                    }
                    List<ConfigAttributeType> qConfigAttributTypes = configAttributeDao.getQueueConfigAttributeTypes();
                    for (Queue q : queues) {
                        // May be null when the stored queue is not in the live list; that only
                        // causes a skip when stored attributes exist.
                        MqQueue mqQueue = findMqQueue(q.getQueue_nm(), mqQueues);
                        currConfigAttrs = configAttributeDao.findSyncUnsyncConfigAttributesForObject(
                                ConfigObjectChange.QUEUE_CONFIGURATION, q.getQueue_id());
                        currMqConfigAttrs = new ChangeableAttributeHashSet(currConfigAttrs);
                        ChangeableAttribute alterDateAttr = null;
                        ChangeableAttribute alterTimeAttr = null;
                        // With stored attributes, the queue is skipped unless both stored
                        // alteration date and time exist, the queue is live, and its live
                        // alteration timestamp is strictly later; equal, earlier or unparseable
                        // timestamps all skip it. With no stored attributes it goes straight to a
                        // full comparison.
                        if (!currConfigAttrs.isEmpty()) {
                            // determine if the previous alteration date is modified
                            alterDateAttr = currMqConfigAttrs
                                    .getAttribute(MqQueueAttributeEnum.ALTERATION_DATE.getValue());
                            alterTimeAttr = currMqConfigAttrs
                                    .getAttribute(MqQueueAttributeEnum.ALTERATION_TIME.getValue());
                            if (alterDateAttr == null || alterTimeAttr == null || mqQueue == null) {
                                continue;
                            } else {
                                Date newAlterDate = RefreshQueuesCommand.getAlterationDate(mqQueue.getAlterationDate(),
                                        mqQueue.getAlterationTime());
                                Date previousAlterDate = RefreshQueuesCommand.getAlterationDate((String) alterDateAttr.getValue(),
                                        (String) alterTimeAttr.getValue());
                                if (previousAlterDate == null || newAlterDate == null
                                        || newAlterDate.getTime() <= previousAlterDate.getTime()) {
                                    continue;
                                }
                            }
                        }
                        // Both are non-null only when the gate above passed, so mqQueue is
                        // non-null here.
                        if (alterDateAttr != null && alterTimeAttr != null) {
                            // the alteration timestamp moved forward, so store
                            // the new alteration date and time on the stored
                            // attributes before comparing the rest
                        	ConfigAttribute caAlterDate = findConfigAttribute(alterDateAttr, currConfigAttrs);
                        	ConfigAttribute caAlterTime = findConfigAttribute(alterTimeAttr, currConfigAttrs);
                        	caAlterDate.setAttribute_val(mqQueue.getAlterationDate());
                        	caAlterTime.setAttribute_val(mqQueue.getAlterationTime());
                        	configAttributeDao.update(caAlterDate,QflexUser.QFLEX_CONFIG_COLLECTION_USER);
                        	configAttributeDao.update(caAlterTime,QflexUser.QFLEX_CONFIG_COLLECTION_USER);
                            // Committed on its own, before the comparison, so the updated
                            // timestamp stays even if the comparison below writes nothing.
                            commit();
                        }
                        time = System.currentTimeMillis();
                        // Fetched again by name rather than reusing the listed entry, and the full
                        // attribute set is built from this result.
                        MqQueue queueInfo = manager.getQueue(q.getQueue_nm());
                        QflexLoggerFactory.QFLEX_LOGGER.debug("Took {} ms to get Queue {} attributes.", System.currentTimeMillis()-time, q.getQueue_nm());
                        newMqConfigAttrs =
                                new ChangeableAttributeHashSet((IBMMqObject) queueInfo, qConfigAttributTypes);
                        // Each queue gets its own change record and commit inside
                        // checkConfigurationChanges, so a failure on a later queue leaves earlier
                        // ones recorded.
                        checkConfigurationChanges(initialLoad, ConfigObjectChange.QUEUE_CONFIGURATION, q.getQueue_id(),
                                newMqConfigAttrs, currMqConfigAttrs, "");
                    }
                    // Channels go through the same exclusion filter, timestamp gate and comparison
                    // as queues, using the channel filter and channel attribute types.
                    List<Channel> channels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(),
                            ObjectStatusEnum.ENABLED);
                    List<MqChannel> mqChannels = manager.getAllChannels();
                    filters = new String[0];
                    if (StringUtils.isNotEmpty(cp.getChannel_filter())) {
                        filters = StringUtils.stripAll(StringUtils.split(cp.getChannel_filter(), ","));
                        applyChannelFilters(filters, channels);
                    }
                    List<ConfigAttributeType> channelConfigAttributTypes = configAttributeDao.getChannelConfigAttributeTypes();
                    for (Channel channel : channels) {
                        MqChannel mqChannel = findMqChannel(channel.getChannel_nm(), mqChannels);
                        currConfigAttrs = configAttributeDao.findSyncUnsyncConfigAttributesForObject(
                                ConfigObjectChange.CHANNEL_CONFIGURATION, channel.getChannel_id());
                        currMqConfigAttrs = new ChangeableAttributeHashSet(currConfigAttrs);
                        ChangeableAttribute alterDateAttr = null;
                        ChangeableAttribute alterTimeAttr = null;
                        // Same gate as for queues: a channel with stored attributes is re-read
                        // only if both stored timestamp parts exist, it appears in the live list,
                        // and its live alteration timestamp is later.
                        if (!currConfigAttrs.isEmpty()) {
                            // determine if the previous alteration date is modified
                            alterDateAttr = currMqConfigAttrs
                                    .getAttribute(MqChannelAttributeEnum.ALTERATION_DATE.getValue());
                            alterTimeAttr = currMqConfigAttrs
                                    .getAttribute(MqChannelAttributeEnum.ALTERATION_TIME.getValue());
                            if (alterDateAttr == null || alterTimeAttr == null || mqChannel == null) {
                                continue;
                            } else {
                                Date newAlterDate = RefreshQueuesCommand.getAlterationDate(mqChannel.getAlterationDate(),
                                        mqChannel.getAlterationTime());
                                Date previousAlterDate = RefreshQueuesCommand.getAlterationDate((String) alterDateAttr.getValue(),
                                        (String) alterTimeAttr.getValue());
                                if (previousAlterDate == null || newAlterDate == null
                                        || newAlterDate.getTime() <= previousAlterDate.getTime()) {
                                    continue;
                                }
                            }
                        }
                        if (alterDateAttr != null && alterTimeAttr != null) {
                            // the alteration timestamp moved forward, so store
                            // the new alteration date and time on the stored
                            // attributes before comparing the rest
                        	ConfigAttribute caAlterDate = findConfigAttribute(alterDateAttr, currConfigAttrs);
	                        ConfigAttribute caAlterTime = findConfigAttribute(alterTimeAttr, currConfigAttrs);
	                        caAlterDate.setAttribute_val(mqChannel.getAlterationDate());
	                        caAlterTime.setAttribute_val(mqChannel.getAlterationTime());
                        	configAttributeDao.update(caAlterDate,QflexUser.QFLEX_CONFIG_COLLECTION_USER);
                        	configAttributeDao.update(caAlterTime,QflexUser.QFLEX_CONFIG_COLLECTION_USER);
                            commit();
                        }
                        time = System.currentTimeMillis();
                        MqChannel channelInfo = manager.getChannel(channel.getChannel_nm());
                        QflexLoggerFactory.QFLEX_LOGGER.debug("Took {} ms to get Channel {} attributes.", System.currentTimeMillis()-time, channel.getChannel_nm());
                        newMqConfigAttrs =
                                new ChangeableAttributeHashSet((IBMMqObject) channelInfo, channelConfigAttributTypes);
                        checkConfigurationChanges(initialLoad, ConfigObjectChange.CHANNEL_CONFIGURATION, channel.getChannel_id(),
                                newMqConfigAttrs, currMqConfigAttrs, "");
                    }
                }
            }
        } catch (MqException e) {
            // MQ failures are logged and rethrown as CommandException; changes already committed
            // for earlier objects stay in place.
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            throw new CommandException(e.getMessage(), e);
        } finally {
            // Closing runs on success and failure alike; a failure to close is only logged, so it
            // never replaces an exception already propagating.
            try {
                if (manager != null) {
                    manager.close();
                }
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }
    }
}
