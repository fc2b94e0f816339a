/*
 * Builds the detailed report for one queue manager and writes every result back into the transfer
 * object, which callers read through getTo after execute. It first collects the ids of the
 * manager's enabled queues and may move the time window so it ends now. It then loads raw and
 * sampled statistics for those queues, the manager record and the manager's idleness periods. Each
 * idleness row gets its reason type attached before it is stored.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.DetailedQmanagerReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IdleReasonType;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class DetailedQmanagerReportCommand extends StatisticsBasedReportCommand {

    /**
     * Holds the request (company, manager id, time window, date-time flag) and receives every
     * result; execute may rewrite its start and end times.
     */
    private final DetailedQmanagerReportTO to;

    private QmanagerStatisticsService statisticsService = DaoFactory.getQmanagerStatisticsService();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();

    @Override
    public void execute() throws CommandException {
        final long[] queueIds = computeQueueIds(to.getQmanager_id());

        // For a relative report the window keeps its length but is moved to end at the current
        // time. For example, start 0 and end 3,600,000 become now minus one hour to now. A
        // non-positive end leaves the window as given. The statistics queries below read the times
        // back from the transfer object, so they must run after this shift.
        if (!to.isDateTimeReport()) {
            long endMillis = to.getEndTime();
            long startMillis = to.getStartTime();
            if (endMillis > 0) {
                long difference = endMillis - startMillis;
                endMillis = System.currentTimeMillis();
                startMillis = endMillis - difference;
                to.setStartTime(startMillis);
                to.setEndTime(endMillis);
            }
        }

        // find data
        to.setStatistics(statisticsService.findQmanagerStatsByDatetime(to.getCompany_id(), queueIds, to.getStartTime(), to.getEndTime(), null));
        to.setSampledStatistics(statisticsService.findSampledQmanagerStatsByDatetime(to.getCompany_id(),
                queueIds, to.getStartTime(), to.getEndTime()));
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

        // write data
        to.setQmanager(qmanager);
        to.setIdleness(idleness);

    }
    
    /**
     * Returns an empty array when no manager id is given or the manager has no enabled queues.
     * Otherwise it returns one id per enabled queue, in the order the DAO gives them.
     */
    private long[] computeQueueIds(Long qmanagerId) throws CommandException {
        if (qmanagerId == null) {
            return new long[0];
        }
        List<Queue> queues = queueDao.findByQmanagersAndStatus(new Long[] {qmanagerId}, ObjectStatusEnum.ENABLED);
        if (queues == null || queues.isEmpty()) {
            return new long[0];
        }
        return queues.stream().mapToLong(Queue::getQueue_id).toArray();
    }

    public DetailedQmanagerReportCommand(DetailedQmanagerReportTO to) {
        this.to = to;
    }

    public DetailedQmanagerReportTO getTo() {
        return to;
    }

}
