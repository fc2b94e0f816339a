/*
 * Shared base for commands that compare configuration read live from a queue manager with the
 * attributes stored for it, and record differences as numbered change records. Subclasses assign
 * qmanager, use the filter and lookup helpers to narrow and match stored and live objects, then
 * call checkConfigurationChanges, which inserts and commits in one step.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqQueue;

public abstract class AbstractCflexConfigCollectionCommand extends QflexCommand {

    protected Qmanager qmanager;
    protected ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();
    protected ConfigAttributeDAO configAttributeDao = DaoFactory.getConfigAttributeDao();

    /**
     * Filters are exclusion prefixes: a queue whose name starts with any of them is removed from
     * the list in place, case-sensitively. With filters {"SYSTEM."}, "SYSTEM.ADMIN.QUEUE" is
     * dropped and "APP.IN" stays; an empty array removes nothing.
     */
    protected void applyQueueFilters(String[] filters, List<Queue> queues) {
        queues.removeIf(q -> Stream.of(filters).anyMatch(filter -> q.getQueue_nm().startsWith(filter)));
    }

    protected void applyChannelFilters(String[] filters, List<Channel> channels) {
        channels.removeIf(ch -> Stream.of(filters).anyMatch(filter -> ch.getChannel_nm().startsWith(filter)));
    }

    /**
     * Writes one change record plus one attribute row per differing attribute, and commits, only
     * when something differs. The new set is emptied of unchanged attributes in place, so callers
     * must not reuse it afterwards.
     */
    protected void checkConfigurationChanges(boolean initialLoad, Long configObjectTypeId, Long configObjectId, Set newMqConfigAttrs,
            Set currMqConfigAttrs, String userId) throws CommandException {
        Long tm = System.currentTimeMillis();
        // Set difference by the attributes' own equality: what remains is new or changed, and only
        // these attributes are stored under the new change, not the full configuration.
        newMqConfigAttrs.removeAll(currMqConfigAttrs);
        if (!newMqConfigAttrs.isEmpty()) {
            ConfigObjectChange coc = new ConfigObjectChange();
            coc.setConfig_object_id(configObjectId);
            coc.setConfig_object_type_id(configObjectTypeId);
            coc.setChanged_tm(tm);
            coc.setUser_id(userId);
            int releaseNum = 0;
            int revisionNum = 0;
            int subRevisionNum = 0;
            ConfigObjectChange lastChange =
                    configObjectChangeDao.findLatestUnsyncConfigObjectChange(configObjectTypeId, configObjectId);
            // An unsynced change already exists: keep its release and revision and bump the
            // sub-revision, so 2.3.4 becomes 2.3.5 and the new change stays unsynced.
            if (lastChange != null) {
                releaseNum = lastChange.getRelease_num();
                revisionNum = lastChange.getRevision_num();
                subRevisionNum = lastChange.getSub_revision_num() + 1;
                coc.setStatus(ConfigObjectChange.UNSYNC_STATUS);
                coc.setChange_nm(new StringBuilder().append(releaseNum).append(".").append(revisionNum).append(".")
                        .append(subRevisionNum).toString());
            } else {
                // No unsynced change, so fall back to the latest change of any status and start
                // its sub-revision at 1, so 2.3 becomes 2.3.1.
                lastChange = configObjectChangeDao.findLatestConfigObjectChange(configObjectTypeId, configObjectId);
                if (lastChange != null) {
                    releaseNum = lastChange.getRelease_num();
                    revisionNum = lastChange.getRevision_num();
                    subRevisionNum = 1;
                    coc.setStatus(ConfigObjectChange.UNSYNC_STATUS);
                    coc.setChange_nm(new StringBuilder().append(releaseNum).append(".").append(revisionNum).append(".")
                            .append(subRevisionNum).toString());
                } else {
                    // No history at all. Outside an initial load, an object other than the queue
                    // manager starts as unsynced 1.1.1; an initial load, or the queue manager
                    // itself, gets a synced baseline named 1.1 with sub-revision 0.
                    if (!initialLoad && !ConfigObjectChange.QMANAGER_CONFIGURATION.equals(configObjectTypeId)) {
                        releaseNum = 1;
                        revisionNum = 1;
                        subRevisionNum = 1;
                        coc.setStatus(ConfigObjectChange.UNSYNC_STATUS);
                        coc.setChange_nm(new StringBuilder().append(releaseNum).append(".").append(revisionNum).append(".")
                                .append(subRevisionNum).toString());
                    } else {
                        releaseNum = 1;
                        revisionNum = 1;
                        subRevisionNum = 0;
                        coc.setStatus(ConfigObjectChange.SYNC_STATUS);
                        coc.setChange_nm(new StringBuilder().append(releaseNum).append(".").append(revisionNum).toString());
                    }
                }
            }
            coc.setRelease_num(releaseNum);
            coc.setRevision_num(revisionNum);
            coc.setSub_revision_num(subRevisionNum);
            // The returned record supplies the change id that each attribute row below refers to.
            coc = (ConfigObjectChange) configObjectChangeDao.insert(coc, (QflexUser) getUser());
            @SuppressWarnings("unchecked")
            Iterator<ChangeableAttribute> iter = newMqConfigAttrs.iterator();
            while (iter.hasNext()) {
                ChangeableAttribute mqca = iter.next();
                ConfigAttributeType cat = mqca.getAttributeType();
                // Attributes without a type are skipped, so they never reach the stored
                // configuration.
                if (cat != null) {
                    ConfigAttribute ca = new ConfigAttribute();
                    ca.setConfig_object_change_id(coc.getConfig_object_change_id());
                    ca.setConfig_attribute_type_id(cat.getConfig_attribute_type_id());
                    ca.setAttribute_val(cat.convertObject(mqca.getValue()));
                    ca = (ConfigAttribute) configAttributeDao.insert(ca, (QflexUser) getUser());
                }
            }
            // Commit happens only on this branch; when nothing differs, nothing is written or
            // committed here.
            commit();
        }
    }

    /**
     * Linear search that maps each stored attribute to its type through TypeRecordFactory and
     * returns the first whose MQ attribute id equals the attribute's native id, or null if none
     * matches.
     */
    protected static ConfigAttribute findConfigAttribute(ChangeableAttribute attr, List configAttributes) throws CommandException {
        Iterator iter = configAttributes.iterator();
        while (iter.hasNext()) {
            ConfigAttribute ca = (ConfigAttribute) iter.next();
            ConfigAttributeType cat = (ConfigAttributeType) TypeRecordFactory.getInstance().getType(ca.getConfig_attribute_type_id(),
                    ConfigAttributeType.class);
            if (cat.getMq_attribute_id().intValue() == attr.getNativeId().intValue()) {
                return ca;
            }
        }
        return null;
    }

    /**
     * Matches names case-insensitively and returns the first hit, or null when the queue is not in
     * the live list.
     */
    protected static MqQueue findMqQueue(String name, List<MqQueue> mqQueues) {
        for (MqQueue mqQueue : mqQueues) {
            if (name.equalsIgnoreCase(mqQueue.getQueueName())) {
                return mqQueue;
            }
        }
        return null;
    }

    /**
     * Channel counterpart of findMqQueue, also case-insensitive and null on no match.
     */
    protected static MqChannel findMqChannel(String name, List<MqChannel> mqChannels) {
        for (MqChannel mqChannel : mqChannels) {
            if (name.equalsIgnoreCase(mqChannel.getChannelName())) {
                return mqChannel;
            }
        }
        return null;
    }
}
