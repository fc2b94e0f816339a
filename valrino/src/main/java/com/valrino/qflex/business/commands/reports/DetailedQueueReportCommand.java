/*
 * Builds the detailed report for a single queue and stores the results in the transfer object. It
 * loads the queue and attaches its queue manager, and may move the time window so it ends now. It
 * then loads raw and sampled statistics for that queue and works out throughput and estimated
 * drain time for each raw row. Finally it attaches the manager's idleness periods with their
 * reason types.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQueueReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.daos.QueueIdlenessDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IdleReasonType;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.statistics.service.QueueStatisticsService;

import java.time.Duration;
import java.util.List;

import org.valrino.api.command.CommandException;

public class DetailedQueueReportCommand extends StatisticsBasedReportCommand {

    private final DetailedQueueReportTO to;

    private QueueStatisticsService statisticsService = DaoFactory.getQueueStatisticsService();
    private QueueIdlenessDAO queueIdlenessDao = DaoFactory.getQueueIdlenessDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    @Override
    public void execute() throws CommandException {

        // find data
        Queue queue = queueDao.findByPK(to.getQueue_id());
        // The queue has to be loaded first, because its manager id drives both this lookup and the
        // idleness query further down.
        Qmanager qmanager = qmanagerDao.findByPK(queue.getQmanager_id());
        queue.setQmanager(qmanager);

        // For a relative report the window keeps its length but ends at the current time, and it
        // is written back before the statistics queries read it. A non-positive end leaves the
        // window unchanged.
        if (!to.isDateTimeReport()) {
            Long startMillis;
            Long endMillis;
            startMillis = to.getStartTime();
            endMillis = to.getEndTime();
            if (endMillis > 0) {
                long difference = endMillis - startMillis;
                endMillis = System.currentTimeMillis();
                startMillis = endMillis - difference;
                to.setStartTime(startMillis);
                to.setEndTime(endMillis);
            }
        }
        to.setStatistics(statisticsService.findQueueStatisticsByDatetime(to.getCompany_id(), to.getQueue_id(),
                to.getStartTime(), to.getEndTime()));
        to.setSampledStatistics(statisticsService.findSampledQueueStatisticsByDatetime(to.getCompany_id(),
                new long[] { to.getQueue_id() }, to.getStartTime(), to.getEndTime()));

        // Throughput divides by the whole report window in minutes, while drain time scales by
        // this row's own fetch interval.
        for (QueueStatistics qs : to.getStatistics()) {
            final long periodInMillis = qs.getFetchEndTimeMs() - qs.getFetchStartTimeMs();
            final long periodInMinutes = Duration.ofMillis(to.getEndTime() - to.getStartTime()).toMinutes();
            // For example, 600 messages out over a 60-minute window gives 10 per minute. A window
            // shorter than one minute truncates to 0 minutes, so the raw out count is stored
            // instead.
            final long throughputPerMinute = periodInMinutes > 0 ? qs.getMessagesOut() / periodInMinutes : qs.getMessagesOut();
            qs.setThroughputPerMinute(throughputPerMinute);
            final long messagesLeft = qs.getMessagesIn() - qs.getMessagesOut();
            if (qs.getMessagesOut() > 0) {
                // Gives the time to clear the backlog at the observed output rate. For example,
                // 900 in and 600 out over a 3,600,000 ms fetch interval leaves 300 messages, and
                // 300 × 3,600,000 / 600 = 1,800,000 ms. A row with no backlog gives 0.
                final long timeLeft = messagesLeft > 0 ? messagesLeft * periodInMillis / qs.getMessagesOut() : 0;
                qs.setTimeLeft(formatTime(timeLeft));
                qs.setTimeLeftMs(timeLeft);
            } else {
                // With no output only the "-" text is set; the millisecond field is not touched.
                qs.setTimeLeft("-");
            }
        }

        // Idleness is fetched for the whole queue manager, not just this queue. A null result
        // becomes an empty list. Each element is cast, so a non-idleness element throws
        // ClassCastException, and the resulting list cannot be modified.
        final List<?> rawIdleness = queueIdlenessDao.findIdlenessByQmDuring(queue.getQmanager_id(), to.getStartTime(), to.getEndTime());
        List<QueueStatsIdleness> idleness = rawIdleness == null ? List.of() : rawIdleness.stream().map(QueueStatsIdleness.class::cast).toList();

        // set up idle_reason_type on idleness
        for (QueueStatsIdleness qsi : idleness) {
            IdleReasonType idleReasonType = (IdleReasonType) TypeRecordFactory.getInstance()
                    .getType(qsi.getIdle_reason_type_id(), IdleReasonType.class);
            qsi.setIdleReasonType(idleReasonType);
        }

        // write data
        to.setQueue(queue);
        to.setIdleness(idleness);
    }

    public DetailedQueueReportCommand(DetailedQueueReportTO to) {
        this.to = to;
    }

    public DetailedQueueReportTO getTo() {
        return to;
    }

}
