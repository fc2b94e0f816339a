/*
 * Builds a statistics summary across several queue managers of a company. It resolves the manager
 * ids (the requested ones, or all of the company's managers in started status). It then gathers
 * the enabled queues of those managers and asks the statistics service for a summary over that
 * queue set and window. If either step produces nothing, it stores an empty summary and stops
 * early.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.reports.transferobjects.QmanagersReportByTimeTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class QmanagersReportByTimeCommand extends QflexCommand {
    
    private final QmanagersReportByTimeTO to;
    
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private QmanagerStatisticsService statisticsService = DaoFactory.getQmanagerStatisticsService();

    @Override
    public void execute() throws CommandException {
        Long[] qmanagerIds = computeQmanagerIds(to.getCompany_id(), to.getQmanager_ids());
        // Early exit: an empty summary is stored, and neither the statistics query nor the report
        // save runs.
        if (qmanagerIds.length == 0) {
            to.setStatisticsSummary(new QmanagersStatsSummaryManagerBean(List.of()));
            return;
        }
        
        long[] queueIds = computeQueueIds(qmanagerIds);
        if (queueIds.length == 0) {
            to.setStatisticsSummary(new QmanagersStatsSummaryManagerBean(List.of()));
            return;
        }
        
        QmanagersStatsSummaryManagerBean qstatsSummary = statisticsService.findQmanagersStatsSummaryByDatetime(to.getCompany_id(),
                queueIds, to.getStartTime(), to.getEndTime());

        // The report definition is saved only when statistics were actually queried.
        if(to.getReport() != null) {
            CreateReportCommand cmd = new CreateReportCommand(to.getReport());
            cmd = (CreateReportCommand) cmd.run();
        }
        
        // write data
        to.setStatisticsSummary(qstatsSummary);
    }
    
    /**
     * Requested ids are returned as the same array, with no deduplication. If none are requested,
     * the company's managers with the started collection status are used; if there are none of
     * those either, an empty array comes back.
     */
    private Long[] computeQmanagerIds(long companyId, Long[] qmanagerIds) throws CommandException {
        if (qmanagerIds != null && qmanagerIds.length > 0) {
            return qmanagerIds;
        }
        List<Qmanager> companyQmanagers = qmanagerDao.findQmanagersByCompanyAndStatus(companyId,
                CollectionPolicy.STARTED_STATUS);
        if (companyQmanagers == null || companyQmanagers.isEmpty()) {
            return new Long[0];
        }
        return companyQmanagers.stream().map(Qmanager::getQmanager_id).toArray(Long[]::new);
    }
    
    /**
     * Collects the enabled queues across all the given managers in one DAO call, and returns an
     * empty array when there are none.
     */
    private long[] computeQueueIds(Long[] qmanagerIds) throws CommandException {
        if (qmanagerIds == null || qmanagerIds.length == 0) {
            return new long[0];
        }
        List<Queue> queues = queueDao.findByQmanagersAndStatus(qmanagerIds, ObjectStatusEnum.ENABLED);
        if (queues == null || queues.isEmpty()) {
            return new long[0];
        }
        return queues.stream().mapToLong(Queue::getQueue_id).toArray();
    }
        
    public QmanagersReportByTimeCommand(QmanagersReportByTimeTO to) {
        this.to = to;
    }

    public QmanagersReportByTimeTO getTo() {
        return to;
    }
}
