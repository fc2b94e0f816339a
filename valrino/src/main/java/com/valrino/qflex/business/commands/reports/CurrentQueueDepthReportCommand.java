/*
 * Collects the latest queue statistics for either one qmanager or all started qmanagers of the
 * transfer object's company and stores them back. execute resolves qmanager ids, then the ids of
 * their enabled queues. It queries the statistics service only when both sets of ids are
 * non-empty; otherwise it stores an empty list. When a qmanager id is given, that qmanager's
 * record is also loaded into the transfer object.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.CurrentQueueDepthReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.service.QueueStatisticsService;

import java.util.List;

import org.valrino.api.command.CommandException;

public class CurrentQueueDepthReportCommand extends StatisticsBasedReportCommand
{
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private final CurrentQueueDepthReportTO to;
    private QueueStatisticsService statisticsService = DaoFactory.getQueueStatisticsService();

    @Override
    public void execute() throws CommandException
    {
        // The record is loaded before the ids are resolved, so it is set even when the qmanager
        // has no enabled queues.
        if ( to.getQmanager_id() != null )
        {
            Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id() );
            to.setQmanager(qmanager);
        }

		Long[] qmanagerIds = computeQmanagerIds(to.getCompany_id(), to.getQmanager_id());
		if (qmanagerIds.length == 0) {
			// An empty result skips the statistics call entirely and stores an immutable empty
			// list.
			to.setStatistics(List.of());
			return;
		}
		long[] queueIds = computeQueueIds(qmanagerIds);
		if (queueIds.length == 0) {
			to.setStatistics(List.of());
			return;
		}
		to.setStatistics(statisticsService.findLatestQueueStatistics(to.getCompany_id(), queueIds));
    }

	private Long[] computeQmanagerIds(long companyId, Long defaultQmanagerId) throws CommandException {
		// A given qmanager id is used as is, with no status or company check; only the fallback
		// filters by started status.
		if (defaultQmanagerId != null) {
			return new Long[] { defaultQmanagerId };
		}
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompanyAndStatus(companyId, CollectionPolicy.STARTED_STATUS);
		if (qmanagers == null || qmanagers.isEmpty()) {
			return new Long[0];
		}
		return qmanagers.stream().map(Qmanager::getQmanager_id).toArray(Long[]::new);
	}

	private long[] computeQueueIds(Long[] qManagerIds) throws CommandException {
		// An empty id array, or a null or empty queue list, gives an empty long array.
		if (qManagerIds == null || qManagerIds.length == 0) {
			return new long[0];
		}
		List<Queue> queues = queueDao.findByQmanagersAndStatus(qManagerIds, ObjectStatusEnum.ENABLED);
		if (queues == null || queues.isEmpty()) {
			return new long[0];
		}
		return queues.stream().mapToLong(Queue::getQueue_id).toArray();
	}

	public CurrentQueueDepthReportCommand( CurrentQueueDepthReportTO to)
    {
    	this.to = to;
    }

	public CurrentQueueDepthReportTO getTo() {
		return to;
	}
    
}
