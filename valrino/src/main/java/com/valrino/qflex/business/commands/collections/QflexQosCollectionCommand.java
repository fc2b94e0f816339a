/*
 * Fetches statistics for one queue of a queue manager and stores one QueueStatistics per returned
 * entry. The connection is opened, queried with the queue name as the second argument, and closed
 * in a finally block. An MqException while connecting or fetching leaves the list empty, and one
 * from close is logged separately. Rows are then built with a shared end time and written with one
 * put per entry.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.statistics.service.QueueStatisticsService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Collections;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueueStat;

public class QflexQosCollectionCommand extends QflexCommand {

    private Qmanager qmanager;
    private Queue queue;
    private QueueStatisticsService queueStatisticsService = DaoFactory.getQueueStatisticsService();

    public QflexQosCollectionCommand(Qmanager qmanager, Queue queue) {
        this.qmanager = qmanager;
        this.queue = queue;
    }

    @Override
    public void execute() throws CommandException {
        long endTm = System.currentTimeMillis();
        // Starting empty lets the loop and the final log run with zero entries when the connection
        // or fetch fails.
        List<MqQueueStat> queueStats = Collections.emptyList();
        MqQmanagerManager manager = null;
        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            queueStats = manager.getQueueStats(null, new String[]{queue.getQueue_nm()});
        } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
        } finally {
            try {
                if (manager != null)
                    manager.close();
            } catch (MqException e) {
                QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
        }

        for (MqQueueStat mqQstat : queueStats) {
            QueueStatistics qstat = new QueueStatistics()
                    .setMessagesIn(mqQstat.getMsgEnqCount().intValue())
                    .setMessagesOut(mqQstat.getMsgDeqCount().intValue())
                    .setHighDepth(mqQstat.getHighDepth().intValue())
                    .setTimeSinceReset(mqQstat.getTimeSinceReset())
                    .setQueueName(mqQstat.getQueueName());

            // Unlike the full collection, a zero time since reset is not skipped, so such an entry
            // gets a start time equal to endTm.
            long timeSinceReset = qstat.getTimeSinceReset();
            long startTm = endTm - 1000 * timeSinceReset;
            // Same cutoff as the full collection: entries over 315360000 seconds since reset are
            // dropped.
            if (startTm < endTm - 315360000000L) continue;

            // The queue id comes from the constructor's queue rather than from a name lookup.
            qstat.setQmanagerId(qmanager.getQmanager_id())
                    .setQmanagerName(qmanager.getQmanager_nm())
                    .setQmanagerAlias(qmanager.getQmanager_alias())
                    .setCompanyId(qmanager.getCompany_id())
                    .setThroughput(qstat.getMessagesIn() + qstat.getMessagesOut())
                    .setQueueId(queue.getQueue_id())
                    .setFetchEndTimeMs(endTm)
                    .setFetchStartTimeMs(startTm);
            queueStatisticsService.put(qstat);
        }

        // The logged count is the number of fetched entries, including any dropped by the cutoff.
        QflexLoggerFactory.MONITOR_LOGGER.debug("Collected QoS statistics for queue {} : {} entries", queue.getQueue_nm(), queueStats.size());

    }


}
