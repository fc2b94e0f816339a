/*
 * Builds per-application queue statistics by joining rows from three statistics DAOs with
 * application and destination records. Each public query first resolves an application's
 * destinations and keeps those whose type is the queue constant. Their destination ids are the
 * queue ids sent to the statistics DAO, and results are then enriched or filtered through maps
 * keyed by destination id. Failures in the application and destination lookups are rethrown as
 * StatisticsDaoException carrying only the original message. All five DAOs come from setters and
 * must be set before use.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.ApplicationDestinationDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.statistics.dao.ApplicationStatisticsDao;
import com.valrino.qflex.statistics.dao.ApplicationStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.ApplicationsStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.data.ApplicationStatsBean;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.ApplicationsStatsGroupBean;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryManagerBean;
import com.valrino.qflex.statistics.data.QueueStatsSummary;
import com.valrino.qflex.statistics.service.ApplicationStatisticsService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

import static com.valrino.qflex.data.ApplicationDestination.DESTINATION_TYPE_QUEUE;
import static java.util.function.Function.identity;
import static java.util.stream.Collectors.toMap;

public class ApplicationStatisticsServiceImpl implements ApplicationStatisticsService, ObjectFactory<ApplicationStatisticsService> {

    private final static Logger log = LoggerFactory.getLogger(ApplicationStatisticsServiceImpl.class);

    /**
     * The application and destination DAOs decide which queues belong to an application; the three
     * statistics DAOs read rows for those queue ids as full or sampled rows, per-application
     * summaries or multi-application summaries.
     */
    private ApplicationDAO applicationDao;
    private ApplicationDestinationDAO applicationDestinationDao;
    private ApplicationStatisticsDao statisticsDao;
    private ApplicationStatisticsSummaryDao applicationStatisticsSummaryDao;
    private ApplicationsStatisticsSummaryDao applicationsStatisticsSummaryDao;

    @Override
    public ApplicationStatisticsService getObject() throws BeansException {
        return this;
    }

    /**
     * Returns the company's applications keyed by id, limited to applicationIds when that array is
     * non-empty; a null or empty array keeps every application. For example ids [5, 9] against a
     * company owning 5 and 7 give a map holding only 5. Two applications with one id make toMap
     * throw, and the catch turns that into StatisticsDaoException.
     */
    private Map<Long, Application> findAndFilterApps(long companyId, Long[] applicationIds) {
        Set<Long> appIdsSet = applicationIds == null ? Set.of() : Arrays.stream(applicationIds).collect(Collectors.toSet());
        Predicate<Application> appFilter = appIdsSet.isEmpty() ? app -> true : app -> appIdsSet.contains(app.getApplication_id());
        try {
            List<Application> apps = applicationDao.findApplicationsByCompany(companyId);
            if (apps.isEmpty()) {
                return Map.of();
            }
            return apps.stream()
                    .filter(appFilter)
                    .collect(Collectors.toMap(Application::getApplication_id, Function.identity()));

        } catch (Exception e) {
            throw new StatisticsDaoException(e.getMessage());
        }
    }

    /**
     * Maps every destination of the given applications, of any type, by destination id; null or
     * empty ids give an empty map without a DAO call.
     */
    private Map<Long, ApplicationDestination> findDestinations(long companyId, Long[] applicationIds) {
        if (applicationIds == null || applicationIds.length == 0) {
            return Map.of();
        }
        try {
            List<ApplicationDestination> dests = applicationDestinationDao.findAllDestinationsByApplicationIds(applicationIds);
            return dests.stream().collect(toMap(ApplicationDestination::getDestination_id, identity()));
        } catch (Exception e) {
            throw new StatisticsDaoException(e.getMessage());
        }
    }

    @Override
    public ApplicationsStatsSummaryManagerBean findApplicationsStatsSummaryByDatetime(long companyId, Long[] applicationIds,
            long startMs, long endMs) {

        // Queue ids come from all requested applications before company ownership is checked; a
        // null or empty id array yields no ids, so an empty bean is returned and both the company
        // lookup and the statistics query are skipped.
        long[] queueIds = computeApplicationsQueueIds(applicationIds);
        if (queueIds.length == 0) {
            return new ApplicationsStatsSummaryManagerBean();
        }

        // The query is wrapped in a Supplier so it only runs once findApplicationsStatsSummary has
        // found at least one matching application.
        return findApplicationsStatsSummary(companyId, applicationIds, () -> applicationsStatisticsSummaryDao.findApplicationsStatsSummaryByDatetime(companyId, queueIds, startMs, endMs));
    }

    /**
     * Turns queue summaries into one group bean per summary whose queue is a destination of an
     * application the company owns. Destinations are fetched for the found application ids, not
     * the requested ones, so a queue of an application outside the company finds no destination
     * and is dropped. For example with requested ids [5, 9] and only 5 owned, summaries for queues
     * of 9 are discarded while those of 5 keep their message in and out counts.
     */
    private ApplicationsStatsSummaryManagerBean findApplicationsStatsSummary(long companyId, Long[] applicationIds, Supplier<List<QueueStatsSummary>> statSupplier) {
        Map<Long, Application> appRefs = findAndFilterApps(companyId, applicationIds);
        if (appRefs.isEmpty()) {
            return new ApplicationsStatsSummaryManagerBean();
        }

        Long[] foundAppIds = appRefs.keySet().toArray(new Long[0]);
        Map<Long, ApplicationDestination> destRefs = findDestinations(companyId, foundAppIds);

        // The supplier is called only after appRefs has proved non-empty, so no statistics query
        // runs for a company without matching applications.
        List<QueueStatsSummary> queueStatSummaries = statSupplier.get();
        List<ApplicationsStatsGroupBean> beans = queueStatSummaries.stream().map(qs -> {
            ApplicationDestination applicationDestination = destRefs.get(qs.getQueueId());
            if (applicationDestination == null) {
                return Optional.<ApplicationsStatsGroupBean>empty();
            }
            Application application = appRefs.get(applicationDestination.getApplication_id());
            if (application == null) {
                return Optional.<ApplicationsStatsGroupBean>empty();
            }
            return Optional.of(new ApplicationsStatsGroupBean()
                    .setApplication_id(application.getApplication_id())
                    .setApplication_nm(application.getApplication_nm())
                    .setDestination_purpose_type_id(applicationDestination.getDestination_purpose_type_id())
                    .setMsg_in(qs.getMessagesIn())
                    .setMsg_out(qs.getMessagesOut())
            );
        }).filter(Optional::isPresent).map(Optional::get).toList();
        return new ApplicationsStatsSummaryManagerBean(beans);
    }

    /**
     * Single-application destination lookup, with any DAO exception rethrown as
     * StatisticsDaoException.
     */
    private List<ApplicationDestination> getApplicationDestinations(long applicationId) {
        try {
            return applicationDestinationDao.findApplicationDestinations(applicationId);
        } catch (Exception e) {
            throw new StatisticsDaoException(e.getMessage());
        }
    }

    /**
     * Multi-application variant of the lookup; null or empty ids return an empty list without
     * calling the DAO.
     */
    private List<ApplicationDestination> getApplicationDestinations(Long[] applicationIds) {
        if (applicationIds == null || applicationIds.length == 0) {
            return List.of();
        }

        try {
            return applicationDestinationDao.findAllDestinationsByApplicationIds(applicationIds);
        } catch (Exception e) {
            throw new StatisticsDaoException(e.getMessage());
        }
    }

    /**
     * Fetches full statistics rows for the queue destinations of one application, then fills each
     * row's destination id, name and purpose type from the lookup map.
     */
    @Override
    public List<ApplicationStatsBean> findApplicationStatsByDatetime(long companyId, long applicationId, long startMs, long endMs) {
        Map<Long, ApplicationDestination> queueToDestMap = createQueueToDestLookup(applicationId);

        // When the application has no queue destinations the result is a one-element immutable
        // list holding a blank bean, not an empty list.
        if (queueToDestMap.isEmpty()) {
            return List.of(new ApplicationStatsBean());
        }

        long[] queueIds = queueToDestMap.keySet().stream().mapToLong(Long::longValue).toArray();
        List<ApplicationStatsBean> stats = statisticsDao.findApplicationStatsByDatetime(companyId, queueIds, startMs, endMs);
        // Beans are changed in place; a bean whose queue id is not in the map keeps its
        // destination fields unset.
        stats.forEach(bean -> populateDestinationInfo(queueToDestMap, bean));
        return stats;
    }

    @Override
    public List<ApplicationStatsBean> findSampledApplicationStatsByDatetime(long companyId, long applicationId, long startMs, long endMs) {
        Map<Long, ApplicationDestination> queueToDestMap = createQueueToDestLookup(applicationId);

        if (queueToDestMap.isEmpty()) {
            return List.of(new ApplicationStatsBean());
        }

        long[] queueIds = queueToDestMap.keySet().stream().mapToLong(Long::longValue).toArray();
        // Sampled rows are returned as the DAO gives them, without destination details being
        // filled in.
        return statisticsDao.findSampledApplicationStatsByDatetime(companyId, queueIds, startMs, endMs);
    }

    private void populateDestinationInfo(Map<Long, ApplicationDestination> queueToDestMap, ApplicationStatsBean bean) {
        Optional.ofNullable(queueToDestMap.get(bean.getQueueId()))
                .ifPresent(d -> bean.setDestination_id(d.getDestination_id())
                                    .setDestination_nm(d.getDestination_nm())
                                    .setDestination_purpose_type_id(d.getDestination_purpose_type_id()));
    }

    /**
     * Maps an application's queue destinations by destination id. The constant sits on the left of
     * equals, so a null type id is excluded rather than throwing. Two destinations with one id
     * make toMap throw IllegalStateException, which is not wrapped here.
     */
    private Map<Long, ApplicationDestination> createQueueToDestLookup(long applicationId) {
        return getApplicationDestinations(applicationId)
                .stream()
                .filter(dest -> DESTINATION_TYPE_QUEUE.equals(dest.getDestination_type_id()))
                .collect(toMap(ApplicationDestination::getDestination_id, identity()));
    }

    /**
     * Collects the destination ids of every queue destination across the given applications;
     * unlike the map builders it keeps duplicate ids.
     */
    private long[] computeApplicationsQueueIds(Long[] applicationIds) {
        return getApplicationDestinations(applicationIds)
                .stream()
                .filter(dest -> DESTINATION_TYPE_QUEUE.equals(dest.getDestination_type_id()))
                .map(ApplicationDestination.class::cast)
                .mapToLong(ApplicationDestination::getDestination_id)
                .toArray();
    }

    @Override
    public ApplicationStatsSummaryManagerBean findApplicationStatsSummaryByDatetime(long companyId, long applicationId,
                                                                                    Set<Long> destinationIds,
                                                                                    long startMs, long endMs) {
        Map<Long, ApplicationDestination> queueToDestMap = createQueueToDestLookup(applicationId);
        // A null or empty destinationIds set keeps every queue of the application; otherwise only
        // queue ids in the set go to the DAO. For example queues {3, 4} filtered by {4, 8} send
        // only 4.
        Predicate<Long> destFilter = destinationIds == null || destinationIds.isEmpty() ? qId -> true : destinationIds::contains;

        long[] queueIds = queueToDestMap.keySet()
                .stream()
                .filter(destFilter)
                .mapToLong(Long::longValue)
                .toArray();

        List<ApplicationStatsSummaryBean> beans = applicationStatisticsSummaryDao.findApplicationStatsSummaryByDatetime(companyId, queueIds, startMs, endMs);
        // Each summary bean gets its queue id as destination id and the name from the lookup, or
        // "Undefined" when the queue is not one of the application's queue destinations.
        beans.forEach(b -> populateAppDestInfo(queueToDestMap, b));
        return new ApplicationStatsSummaryManagerBean(beans);
    }

    private void populateAppDestInfo(Map<Long, ApplicationDestination> queueToDestMap, ApplicationStatsSummaryBean bean) {
        ApplicationDestination appDest = queueToDestMap.get(bean.getQueueId());
        bean.setDestination_id(bean.getQueueId())
            .setDestination_nm(appDest == null ? "Undefined" : appDest.getDestination_nm());
    }

    public void setStatisticsDao(ApplicationStatisticsDao statisticsDao) {
        this.statisticsDao = statisticsDao;
    }

    public void setApplicationStatisticsSummaryDao(ApplicationStatisticsSummaryDao applicationStatisticsSummaryDao) {
        this.applicationStatisticsSummaryDao = applicationStatisticsSummaryDao;
    }

    public void setApplicationsStatisticsSummaryDao(ApplicationsStatisticsSummaryDao applicationsStatisticsSummaryDao) {
        this.applicationsStatisticsSummaryDao = applicationsStatisticsSummaryDao;
    }

    public void setApplicationDao(ApplicationDAO applicationDao) {
        this.applicationDao = applicationDao;
    }

    public void setApplicationDestinationDao(ApplicationDestinationDAO applicationDestinationDao) {
        this.applicationDestinationDao = applicationDestinationDao;
    }
}
