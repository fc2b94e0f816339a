/*
 * Declares read-only queries for application statistics over a window given as start and end
 * milliseconds, returning per-application rows, sampled rows or summary beans. Each default throws
 * UnsupportedOperationException until an implementation overrides it.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.data.ApplicationStatsBean;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryManagerBean;

import java.util.List;
import java.util.Set;

public interface ApplicationStatisticsService {
    /**
     * Takes application ids as a boxed Long[] while the other queries take a single primitive id,
     * so elements of this array can be null.
     */
    default ApplicationsStatsSummaryManagerBean findApplicationsStatsSummaryByDatetime(long companyId, Long[] applicationIds, long startMs, long endMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<ApplicationStatsBean> findApplicationStatsByDatetime(long companyId, long applicationId, long startMs, long endMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<ApplicationStatsBean> findSampledApplicationStatsByDatetime(long companyId, long applicationId, long startMs, long endMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * The only query here that receives a Set of destination ids alongside the single application
     * id.
     */
    default ApplicationStatsSummaryManagerBean findApplicationStatsSummaryByDatetime(long companyId, long applicationId, Set<Long> destinationIds, long startMs, long endMs){
        throw new UnsupportedOperationException("Not implemented");
    }
}
