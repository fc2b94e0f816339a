/*
 * Builds a company's activity summary for the last 24 hours and writes three lists back into the
 * same transfer object. execute loads the company's started qmanagers, turns them into the ids of
 * their enabled queues and asks the qmanager statistics service for throughput over that window.
 * It then gets statistics for all of the company's applications over the same window. Finally it
 * walks the qmanagers in order and builds one ActivitySummaryBean each from an attached started
 * collection policy, the matching throughput, and counts of active monitors and alerts. Callers
 * read the results through getTO after execute has run.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.ActivitySummaryBean;
import com.valrino.qflex.business.commands.reports.transferobjects.ActivitySummaryReportTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryBean;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.statistics.service.ApplicationStatisticsService;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;

import java.util.ArrayList;
import java.util.List;

import org.valrino.api.command.CommandException;

public class ActivitySummaryReportCommand extends StatisticsBasedReportCommand
{
    private final ActivitySummaryReportTO to;
    private QmanagerStatisticsService qmanagerStatisticsService = DaoFactory.getQmanagerStatisticsService();
    private ApplicationStatisticsService applicationStatisticsService = DaoFactory.getApplicationStatisticsService();
    private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
    private CollectionDAO collectionDao = DaoFactory.getCollectionDao();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
    private AlertService alertService = DaoFactory.getAlertService();

    @Override
    public void execute() throws CommandException
    {
		long now = System.currentTimeMillis();
		// The window starts exactly 86,400,000 ms (24 × 60 × 60 × 1000) before now; that product
		// fits in an int, so it does not overflow before it is subtracted from the long.
		long minus24Hours = now - 24 * 60 * 60 * 1000;

		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompanyAndStatus(to.getCompany_id(),  CollectionPolicy.STARTED_STATUS);
		// Queue ids are derived through qmanager ids; with no started qmanagers, or no enabled
		// queues, the service receives an empty long array.
		long[] queueIds = computeQueueIds(computeQmanagerIds(qmanagers));
		List<QmanagersThroughputSummaryBean> dailyQmanagersSummary = qmanagerStatisticsService
				.findQmanagersThroughputSummary(to.getCompany_id(), queueIds, minus24Hours, now);
		List<Application> applications = applicationDao.findApplicationsByCompany(to.getCompany_id());
		// A null application list becomes an empty id array instead of failing in the stream.
		Long[] applicationIds = applications == null ? new Long[0] : applications.stream().map(Application::getApplication_id).toArray(Long[]::new);
		List<ApplicationsStatsSummaryBean> dailyApplicationsSummary = applicationStatisticsService
				.findApplicationsStatsSummaryByDatetime(to.getCompany_id(), applicationIds, minus24Hours, now)
				.getBeans();

		// Presized to the qmanager count, since the loop adds exactly one bean per qmanager.
		List<ActivitySummaryBean> activitySummary = new ArrayList<>(qmanagers.size());
		for(Qmanager qmanager: qmanagers) {
			CollectionPolicy cp = collectionDao.findCollectionByQmanager(qmanager.getQmanager_id());
			// Only a policy in started status is attached; otherwise the qmanager keeps whatever
			// policy it already had.
			if (cp != null && CollectionPolicy.STARTED_STATUS.equals(cp.getStatus())) {
				qmanager.setCollectionPolicy(cp);
			}

			// Starts empty, so a qmanager with no throughput row still gets a bean carrying the
			// throughput that a fresh bean holds.
			QmanagersThroughputSummaryBean dailyQmanagerSummary = new QmanagersThroughputSummaryBean();
			for(QmanagersThroughputSummaryBean qmSummary: dailyQmanagersSummary) {
				if (qmanager.getQmanager_id() == qmSummary.getQmanagerId()) {
					dailyQmanagerSummary.setQmanagerAlias(qmSummary.getQmanagerAlias())
							.setQmanagerId(qmSummary.getQmanagerId())
							.setQmanagerName(qmSummary.getQmanagerName())
							.setThroughput(qmSummary.getThroughput());
					// Stops at the first row with the same qmanager id, so any later row for that
					// id is ignored.
					break;
				}
			}

			long numOfActiveMonitors = monitorDao.findNumOfActiveMonitorsByQmanager(qmanager.getQmanager_id());
			// Alerts are counted by the qmanager's own company id, not by the transfer object's.
			long numOfActiveAlerts = alertService.findNumberOfActiveAlertsByQmanager(qmanager.getCompany_id(), qmanager.getQmanager_id());

			ActivitySummaryBean bean = new ActivitySummaryBean();
			bean.setQmanager(qmanager);
			bean.setDailyThroughput(dailyQmanagerSummary.getThroughput());
			bean.setNumOfActiveAlerts(numOfActiveAlerts);
			bean.setNumOfActiveMonitors(numOfActiveMonitors);
			activitySummary.add(bean);
		}

		// Results are set only after the loop, so an exception midway leaves the transfer object's
		// lists as they were.
		to.setDailyQmanagersSummary(dailyQmanagersSummary);
		to.setDailyApplicationsSummary(dailyApplicationsSummary);
		to.setActivitySummary(activitySummary);
    }

	private Long[] computeQmanagerIds(List<Qmanager> qmanagers) {
		if (qmanagers == null || qmanagers.isEmpty()) {
			return new Long[0];
		}
		return qmanagers.stream().map(Qmanager::getQmanager_id).toArray(Long[]::new);
	}

	/**
	 * Returns an empty array without a DAO call when there are no qmanager ids, and also when the
	 * DAO returns null or no queues.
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

	public ActivitySummaryReportTO getTO()
	{
	    return to;
	}

	public ActivitySummaryReportCommand( ActivitySummaryReportTO to)
    {
    	this.to = to;
    }

}
