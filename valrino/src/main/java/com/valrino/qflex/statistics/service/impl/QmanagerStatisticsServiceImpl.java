/*
 * Serves queue-manager statistics by forwarding each time-range query, with its company id and
 * queue ids, to one of four statistics DAOs, and reads queue idleness through a separate
 * QueueIdlenessDAO. Only the non-sampled statistics query takes a PageRequest, and only the
 * idleness lookup changes the result or handles errors itself. All five DAOs are injected through
 * setters and must be set before the matching method runs; getObject returns this instance.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.business.daos.QueueIdlenessDAO;
import com.valrino.qflex.data.QueueStatsIdleness;
import com.valrino.qflex.statistics.dao.QmanagerStatisticsDao;
import com.valrino.qflex.statistics.dao.QmanagerStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.QmanagersStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.QmanagersThroughputSummaryDao;
import com.valrino.qflex.statistics.data.QmanagerStatistics;
import com.valrino.qflex.statistics.data.QmanagerStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.QmanagersStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.QmanagersThroughputSummaryBean;
import com.valrino.qflex.statistics.request.PageRequest;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class QmanagerStatisticsServiceImpl
        implements QmanagerStatisticsService, ObjectFactory<QmanagerStatisticsService> {
    private static final Logger log = LoggerFactory.getLogger(QmanagerStatisticsServiceImpl.class);

    /**
     * Per-queue statistics rows, both full and sampled, come from this DAO; the next three serve
     * one queue manager's summary, the summary across queue managers and the throughput summaries.
     */
    private QmanagerStatisticsDao qmanagerStatisticsDao;
    private QmanagerStatisticsSummaryDao qmanagerStatisticsSummaryDao;
    private QmanagersStatisticsSummaryDao qmanagersStatisticsSummaryDao;
    private QmanagersThroughputSummaryDao qmanagersThroughputSummaryDao;
    private QueueIdlenessDAO queueIdlenessDao;

    @Override
    public QmanagerStatisticsService getObject() throws BeansException {
        return this;
    }

    @Override
    public List<QmanagerStatistics> findQmanagerStatsByDatetime(long companyId,
                                                                long[] queueIds,
                                                                long startMs, long endMs,
                                                                PageRequest pageRequest) {
        // pageRequest is passed through, so paging is applied by the DAO query rather than here.
        return qmanagerStatisticsDao.findQmanagerStatsByDatetime(companyId, queueIds, startMs, endMs, pageRequest);
    }

    @Override
    public List<QmanagerStatistics> findSampledQmanagerStatsByDatetime(long companyId,
                                                                       long[] queueIds,
                                                                       long startMs, long endMs) {
        return qmanagerStatisticsDao.findSampledQmanagerStatsByDatetime(companyId, queueIds, startMs, endMs);
    }

    @Override
    public QmanagerStatsSummaryManagerBean findQmanagerStatsSummaryByDatetime(long companyId,
                                                                              long qmanagerId,
                                                                              long[] queueIds,
                                                                              long startMs, long endMs) {
        // qmanagerId picks the single queue manager while queueIds narrows its queues; both reach
        // the summary DAO unchanged.
        return qmanagerStatisticsSummaryDao.findQmanagerStatsSummaryByDatetime(companyId, qmanagerId, queueIds, startMs, endMs);
    }

    @Override
    public QmanagersStatsSummaryManagerBean findQmanagersStatsSummaryByDatetime(long companyId,
                                                                                long[] queueIds,
                                                                                long startMs, long endMs) {
        return qmanagersStatisticsSummaryDao.findQmanagersStatsSummaryByDatetime(companyId, queueIds, startMs, endMs);
    }

    @Override
    public List<QmanagersThroughputSummaryBean> findQmanagersThroughputSummary(long companyId,
                                                                               long[] queueIds,
                                                                               long startMs, long endMs) {
        return qmanagersThroughputSummaryDao.findQmanagersThroughputSummary(companyId, queueIds, startMs, endMs);
    }

    /**
     * Returns the idleness records of one queue manager over the time range, or an empty list when
     * anything fails.
     */
    @Override
    public List<QueueStatsIdleness> findIdlenessByQmDuring(long companyId, long qmanagerId, long startMs, long endMs) {
        try {
            // The DAO takes no company id, so companyId plays no part in this lookup; the raw List
            // is typed element by element on the next line.
            List rawIdleness = queueIdlenessDao.findIdlenessByQmDuring(qmanagerId, startMs, endMs);
            // Each element is cast to QueueStatsIdleness; a ClassCastException raised while toList
            // runs is still inside the try and is caught below.
            return rawIdleness.stream().map(QueueStatsIdleness.class::cast).toList();
        } catch (Exception ce) {
            log.error("findIdlenessByQmDuring exception", ce);
            return List.of();
        }
    }

    public void setQmanagerStatisticsDao(QmanagerStatisticsDao qmanagerStatisticsDao) {
        this.qmanagerStatisticsDao = qmanagerStatisticsDao;
    }

    public void setQmanagerStatisticsSummaryDao(QmanagerStatisticsSummaryDao qmanagerStatisticsSummaryDao) {
        this.qmanagerStatisticsSummaryDao = qmanagerStatisticsSummaryDao;
    }

    public void setQmanagersStatisticsSummaryDao(QmanagersStatisticsSummaryDao qmanagersStatisticsSummaryDao) {
        this.qmanagersStatisticsSummaryDao = qmanagersStatisticsSummaryDao;
    }

    public void setQmanagersThroughputSummaryDao(QmanagersThroughputSummaryDao qmanagersThroughputSummaryDao) {
        this.qmanagersThroughputSummaryDao = qmanagersThroughputSummaryDao;
    }

    public void setQueueIdlenessDao(QueueIdlenessDAO queueIdlenessDao) {
        this.queueIdlenessDao = queueIdlenessDao;
    }
}
