/*
 * Builds a time-window report for one queue manager over the requested queues. It loads a summary
 * (one bean per item plus totals) and sampled statistics, then computes throughput and estimated
 * drain time for each bean and for the totals. It also loads the manager record and idleness
 * periods with their reason types. A report definition, if present, is saved before the manager
 * and idleness are written out. The window is used exactly as given and is not moved to the
 * current time.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerReportByTimeTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IdleReasonType;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.valrino.api.command.CommandException;

public class QmanagerReportByTimeCommand extends StatisticsBasedReportCommand {

    private final QmanagerReportByTimeTO to;

    private QmanagerStatisticsService statisticsService = DaoFactory.getQmanagerStatisticsService();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    @Override
    public void execute() throws CommandException {
        final long[] queueIds;
        // A null id list becomes an empty array; duplicate ids are removed before unboxing.
        if (to.getQueue_ids() == null) {
            queueIds = new long[0];
        } else {
            queueIds = Arrays.stream(to.getQueue_ids()).distinct().mapToLong(Long::longValue).toArray();
        }

        // find data
        QmanagerStatsSummaryManagerBean qstatsSummary = statisticsService.findQmanagerStatsSummaryByDatetime(to.getCompany_id(),
                to.getQmanager_id(), queueIds, to.getStartTime(), to.getEndTime());
        to.setStatisticsSummary(qstatsSummary);
        to.setSampledStatistics(
                statisticsService.findSampledQmanagerStatsByDatetime(to.getCompany_id(), queueIds, to.getStartTime(), to.getEndTime()));

        // Both periods are computed once from the whole window; the minute value truncates, so a
        // 90-second window counts as 1 minute.
        final long periodInMillis = to.getEndTime() - to.getStartTime();
        final long periodInMinutes = Duration.ofMillis(to.getEndTime() - to.getStartTime()).toMinutes();
        // For example, 900 in and 600 out over a 60-minute window gives 10 per minute and a
        // backlog of 300. That backlog takes 300 × 3,600,000 / 600 = 1,800,000 ms to clear. With
        // no output only "-" is set and the millisecond field is left alone.
        for (QmanagerStatsSummaryBean item : qstatsSummary.getBeans()) {
            final long messagesLeft = item.getMsgIn() - item.getMsgOut();
            final long throughputPerMinute = periodInMinutes > 0 ? item.getMsgOut() / periodInMinutes : item.getMsgOut();
            item.setThroughputPerMinute(throughputPerMinute);
            if (item.getMsgOut() > 0) {
                final long timeLeft = messagesLeft > 0 ? messagesLeft * periodInMillis / item.getMsgOut() : 0;
                item.setTimeLeft(formatTime(timeLeft));
                item.setTimeLeftMsec(timeLeft);
            } else {
                item.setTimeLeft("-");
            }
        }
        // The totals use the same formulas as the individual beans.
        final long totalMessagesLeft = qstatsSummary.getMsgInTotal() - qstatsSummary.getMsgOutTotal();
        if (qstatsSummary.getMsgOutTotal() > 0) {
            final long totalTimeLeft = totalMessagesLeft > 0 ? totalMessagesLeft * periodInMillis / qstatsSummary.getMsgOutTotal() : 0;
            qstatsSummary.setTimeLeft(formatTime(totalTimeLeft));
            qstatsSummary.setTimeLeftMsec(totalTimeLeft);
        } else {
            qstatsSummary.setTimeLeft("-");
        }
        final long msgOutTotal = qstatsSummary.getMsgOutTotal();
        qstatsSummary.setThroughputPerMinute(periodInMinutes > 0 ? msgOutTotal / periodInMinutes : msgOutTotal);

        final Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());
        List<QueueStatsIdleness> idleness = statisticsService.findIdlenessByQmDuring(to.getCompany_id(), to.getQmanager_id(),
                to.getStartTime(), to.getEndTime());

        // set up idle_reason_type on idleness
        for (QueueStatsIdleness qsi : idleness) {
            // Looks up the reason type for each idleness row by its stored reason type id in the
            // shared type registry.
            IdleReasonType idleReasonType = (IdleReasonType) TypeRecordFactory.getInstance()
                    .getType(qsi.getIdle_reason_type_id(), IdleReasonType.class);
            qsi.setIdleReasonType(idleReasonType);
        }

        // save report if necessary
        if(to.getReport() != null) {
            CreateReportCommand cmd = new CreateReportCommand(to.getReport());
            cmd = (CreateReportCommand) cmd.run();
        }

        // write data
        to.setQmanager(qmanager);
        to.setIdleness(idleness);
    }

    public QmanagerReportByTimeCommand(QmanagerReportByTimeTO to) {
        this.to = to;
    }

    public QmanagerReportByTimeTO getTo() {
        return to;
    }

}
