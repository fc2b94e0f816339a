/*
 * Collects queue and channel statistics from one queue manager under its active collection policy
 * and stores them. Execute looks up the active policy, resolves its interval type, opens a manager
 * connection, runs the queue pass then the channel pass, and closes the connection in a finally
 * block. Both passes read the policy and connection from the fields cp and manager, so they depend
 * on execute having set them first. Each pass logs its MqException or CommandException instead of
 * throwing, so the channel pass still runs when the queue pass fails. Only statistics matching
 * enabled queues and channels are kept.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.daos.QueueIdlenessDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.data.ChannelStatistics;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.statistics.service.ChannelStatisticsService;
import com.valrino.qflex.statistics.service.QueueStatisticsService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannelStat;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueueStat;

public class QflexCollectionCommand extends QflexCommand {

    private final Qmanager qmanager;

    private QueueDAO queueDao = DaoFactory.getQueueDao();

    private ChannelDAO channelDao = DaoFactory.getChannelDao();

    private QueueIdlenessDAO queueIdlenessDao = DaoFactory.getQueueIdlenessDao();

    private CollectionDAO collectionDao = DaoFactory.getCollectionDao();

    private final QueueStatisticsService queueStatisticsService = DaoFactory.getQueueStatisticsService();

    private final ChannelStatisticsService channelStatisticsService = DaoFactory.getChannelStatisticsService();

    private CollectionPolicy cp;

    private MqQmanagerManager manager = null;

    public QflexCollectionCommand(Qmanager qmanager) {
        this.qmanager = qmanager;
    }

    @Override
    public void execute() throws CommandException {
        cp = collectionDao.findActiveCollectionByQmanager(qmanager.getQmanager_id());
        // With no active policy nothing is collected and no connection is opened.
        if (cp == null) return;

        // The interval type is attached here because the idleness threshold in processQueueStats
        // multiplies by its getMillis().
        IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance().getType(cp.getInterval_type_id(), IntervalType.class);
        cp.setIntervalType(intervalType);

        try {
            // If creating the manager throws MqException, both passes are skipped and the error is
            // logged instead of thrown.
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);

            processQueueStatSafe();

            processChannelStatSafe();

        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        } finally {
            // Close failures are logged too, so cleanup never makes execute throw an MqException.
            try {
                if (manager != null)
                    manager.close();
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }
    }

    protected void processQueueStatSafe() {
        try {
            processQueueStats();
        } catch (MqException | CommandException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        }
    }

    protected void processQueueStats() throws MqException, CommandException {
        // One end time, taken before the fetch, is shared by every row of this pass.
        long endTm = System.currentTimeMillis();

        // A null or blank filter becomes an empty array. Entries are trimmed and blank ones
        // dropped, so "A, B" passes "B" without its leading space.
        String[] filters = cp.getFilter() == null || cp.getFilter().trim().isEmpty() ?
                new String[0] :
                Arrays.stream(cp.getFilter().split(",")).map(String::trim).filter(val -> !val.isEmpty()).toArray(String[]::new);
        List<MqQueueStat> queueStats = manager.getQueueStats(filters, null);

        if (!queueStats.isEmpty()) {

            QflexLoggerFactory.COLLECTION_LOGGER.debug(" **** Collecting ({}) queue statistics for QM: {}", queueStats.size(), qmanager.getQmanager_nm());

            List<Queue> enabledQueues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
            // Enabled queue names are trimmed to match the trimmed names from the manager; with no
            // enabled queues the map is empty and every statistic is skipped. Collectors.toMap
            // throws IllegalStateException if two enabled queues trim to the same name, and
            // processQueueStatSafe does not catch it.
            Map<String, Long> namesToQueueIdLookup = enabledQueues == null || enabledQueues.isEmpty() ?
                    Map.of() :
                    enabledQueues.stream().collect(Collectors.toMap(q -> q.getQueue_nm().trim(), Queue::getQueue_id));

            // Entry with the largest time since reset, i.e. the oldest start time.
            QueueStatistics maximum = null;
            long companyId = qmanager.getCompany_id();
            long qmanagerId = qmanager.getQmanager_id();
            List<QueueStatistics> queueStatsToInsert = new LinkedList<>();
            for (MqQueueStat mqQstat : queueStats) {
                String queueName = mqQstat.getQueueName().trim();
                // collecting just enabled queues
                if (!namesToQueueIdLookup.containsKey(queueName)) continue;

                // Counts are narrowed with intValue(); a null time since reset is stored as 0 and
                // then skipped below.
                QueueStatistics qstat = new QueueStatistics()
                        .setMessagesIn(mqQstat.getMsgEnqCount().intValue())
                        .setMessagesOut(mqQstat.getMsgDeqCount().intValue())
                        .setHighDepth(mqQstat.getHighDepth().intValue())
                        .setTimeSinceReset(mqQstat.getTimeSinceReset() == null ? 0L : mqQstat.getTimeSinceReset())
                        .setQueueName(queueName);
                Long queueId = namesToQueueIdLookup.get(queueName);

                // If all metrics are zeros then time since reset can be 0.
                // This leads to start time equal to end time.
                if (qstat.getTimeSinceReset() == 0) continue;

                long startTm = getStartTm(qstat, endTm);
                // startTm is endTm minus 1000 times the seconds since reset, so this drops entries
                // over 315360000 seconds since reset; 100 seconds gives a start 100000 ms before
                // endTm and is kept.
                if (startTm < endTm - 315360000000L) continue;

                // Throughput is messages in plus out, e.g. 40 enqueued and 25 dequeued give 65.
                qstat.setQmanagerId(qmanagerId)
                        .setQmanagerName(qmanager.getQmanager_nm())
                        .setQmanagerAlias(qmanager.getQmanager_alias())
                        .setCompanyId(companyId)
                        .setThroughput(qstat.getMessagesIn() + qstat.getMessagesOut())
                        .setQueueId(queueId)
                        .setFetchEndTimeMs(endTm)
                        .setFetchStartTimeMs(startTm);
                queueStatsToInsert.add(qstat);
                // Ties keep the earlier entry because the comparison is strict.
                if (maximum == null) {
                    maximum = qstat;
                } else if (qstat.getTimeSinceReset() > maximum.getTimeSinceReset()) {
                    maximum = qstat;
                }
            }

            // The whole batch goes to the statistics service in one put; nothing is written when
            // every entry was skipped.
            if (!queueStatsToInsert.isEmpty()) {
                queueStatisticsService.put(queueStatsToInsert);
            }

            // Records idleness when the longest time since reset exceeds one minute plus the collection interval
            if (maximum != null) {
                // Seconds since reset are scaled to ms and compared to one minute plus
                // interval_val units; with interval_val 5 and getMillis() 60000 the threshold is
                // 360000 ms, so 400 seconds records a row and 300 does not.
                long intervalInMillis = 60_000 + cp.getInterval_val() * cp.getIntervalType().getMillis();
                if (maximum.getTimeSinceReset() * 1000 > intervalInMillis) {
                    QueueStatsIdleness qsi = new QueueStatsIdleness();
                    // The idle span copies the fetch window of the entry with the longest time
                    // since reset, saved with the collection-disabled reason and not-idling
                    // status.
                    qsi.setIdle_start_tm(maximum.getFetchStartTimeMs());
                    qsi.setIdle_end_tm(maximum.getFetchEndTimeMs());
                    qsi.setIdle_reason_type_id(QueueStatsIdleness.REASON_COLLECTION_DISABLED);
                    qsi.setQmanager_id(qmanager.getQmanager_id());
                    qsi.setStatus(QueueStatsIdleness.NOT_IDLING);
                    queueIdlenessDao.insert(qsi, (QflexUser) getUser());
                }
            }
        }
    }

    private long getStartTm(QueueStatistics qstat, long endTm) {
        // This is a time, during which no messages were monitored on a given queue
        long timeSinceReset = qstat.getTimeSinceReset();
        // For example timeSinceReset 120 with endTm 1000000 gives 1000000 - 120000 = 880000.
        return endTm - 1000 * timeSinceReset;
    }

    protected void processChannelStatSafe() {
        // Same wrapping as the queue pass: the two checked exceptions are logged and swallowed.
        try {
            processChannelStat();
        } catch (MqException | CommandException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        }
    }

    protected void processChannelStat() throws MqException, CommandException {
        // Channel filter entries are trimmed and blank ones dropped. Null
        // or blank gives an empty set.
        Set<String> excludes = cp.getChannel_filter() == null || cp.getChannel_filter().trim().isEmpty() ?
                new HashSet<>(0) :
                Arrays.stream(cp.getChannel_filter().split(",")).map(String::trim).filter(val -> !val.isEmpty()).collect(Collectors.toSet());
        // Here the trimmed entries go as the second argument with null first, the reverse of the
        // queue call.
        List<MqChannelStat> stats = manager.getChannelStats(null, excludes);
        // Unlike the queue pass, an empty result does not return early; the lookup below still
        // runs.
        QflexLoggerFactory.COLLECTION_LOGGER.debug(" **** Collecting ({}) channel statistics for QM: {}", stats.size(), qmanager.getQmanager_nm());

        List<Channel> enabledChannels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
        // Built like the queue lookup; duplicate trimmed names make toMap throw
        // IllegalStateException.
        Map<String, Long> channelNameToIdLookup = enabledChannels == null || enabledChannels.isEmpty() ?
                Map.of() :
                enabledChannels.stream().collect(Collectors.toMap(ch -> ch.getChannel_nm().trim(), Channel::getChannel_id));

        // One timestamp, taken after the fetch, becomes the fetch start time of every channel row.
        long now = System.currentTimeMillis();

        // Each kept stat becomes a ChannelStatistics with a fresh random UUID and its message
        // count narrowed with intValue(); toList() yields an unmodifiable list.
        List<ChannelStatistics> channelStatistics = stats.stream()
                .map(stat -> {
                    // The stat's own name is trimmed in place, so the lookup, the channel id and
                    // the stored name all use the trimmed form.
                    stat.setChannelName(stat.getChannelName().trim());
                    return stat;
                })
                .filter(stat ->
                // collected for enabled channels
                channelNameToIdLookup.containsKey(stat.getChannelName()))
                .map(stat -> new ChannelStatistics()
                        .setUuid(UUID.randomUUID())
                        .setCompanyId(qmanager.getCompany_id())
                        .setQmanagerId(qmanager.getQmanager_id())
                        .setQmanagerName(qmanager.getQmanager_nm())
                        .setQmanagerAlias(qmanager.getQmanager_alias())
                        .setChannelId(channelNameToIdLookup.get(stat.getChannelName()))
                        .setChannelName(stat.getChannelName())
                        .setChannelStatus(stat.getChannelStatus())
                        .setSubState(stat.getSubState())
                        .setBytesSent(stat.getBytesSent())
                        .setBytesReceived(stat.getBytesReceived())
                        .setBuffersSent(stat.getBuffersSent())
                        .setBuffersReceived(stat.getBuffersReceived())
                        .setMessages(stat.getMsgs().intValue())
                        .setMcaJobName(stat.getMcaJobName())
                        .setFetchStartTime(now)).toList();

        // An empty result skips the service call, as in the queue pass.
        if (!channelStatistics.isEmpty()) {
            channelStatisticsService.put(channelStatistics);
        }
    }
}
