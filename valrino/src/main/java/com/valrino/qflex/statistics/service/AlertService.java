/*
 * Declares alert lookup, search, storage, deletion and closing operations, each scoped by a
 * companyId argument or by the Alert passed in. Every method is a default that throws
 * UnsupportedOperationException. An implementing class therefore overrides only the operations it
 * supports, and a call to any other one fails at runtime rather than at compile time.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface AlertService {

    /**
     * This default never returns an empty Optional: without an override the call throws instead of
     * reporting a missing alert.
     */
    default Optional<Alert> findByUuid(long companyId, UUID alertUuid) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default Optional<Alert> findPendingParentAlertByMonitor(long companyId, long monitorId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<Alert> findActiveChildAlertsByParentUuid(long companyId, UUID parentAlertUuid) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * The qmanager ids arrive as a primitive array while the occurrence end time is a boxed Long,
     * so that argument alone may be passed as null.
     */
    default List<Alert> findActiveAlerts(long companyId, long[] qmanagerIds, Long occurrenceEndTmMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default long findNumberOfActiveAlertsByQmanager(long companyId, long qmanagerId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Differs from deleteByMonitorIds by also taking a cutoff time and a deleteOpened flag. Each
     * method is overridden on its own, so supporting one does not enable the other.
     */
    default void delete(long companyId, long[] monitorIds, Long cutOffTimeMs, boolean deleteOpened) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void deleteByUuids(long companyId, UUID[] alertUuids) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void deleteAll(long companyId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void deleteByMonitorIds(long companyId, long[] monitorIds) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * put and update take only the Alert, with no separate companyId argument as the lookup and
     * delete methods have.
     */
    default void put(Alert alert) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void update(Alert alert) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<Alert> search(long companyId, SearchAlertsTO to) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default List<Alert> find(long companyId, long[] monitorIds, long startTimeMs, long endTimeMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default Optional<Alert> findLastOpenAlertByMonitor(long companyId, long monitorId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void closeAllOpenAlertsByMonitor(long companyId, long monitorId, long closeTimeMs) {
        throw new UnsupportedOperationException("Not implemented");
    }

}
