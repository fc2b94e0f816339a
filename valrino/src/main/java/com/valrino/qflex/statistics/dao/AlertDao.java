package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Every method has a default body that throws UnsupportedOperationException. An implementation
 * overrides only what it supports, and a call to anything else fails at run time, not at compile
 * time. Every lookup and delete here is narrowed by companyId first.
 */
public interface AlertDao {

  /**
   * @param companyId company id
   * @param alertUuid alert uuid
   * @return alert if the one with provided uuid exists
   */
  default Optional<Alert> findByUuid(long companyId, UUID alertUuid) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Find pending parent alert by monitor
   *
   * @param companyId company id
   * @param monitorId monitor id
   * @return alert object
   */
  default Optional<Alert> findPendingParentAlertByMonitor(long companyId, long monitorId) {
    // The return type is Optional, so when no pending parent exists an implementation gives an
    // empty Optional, not null.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Find all active (i.e. open) child alerts by given parent alert uuid
   * @param companyId company id
   * @param parentAlertUuid parent alert uuid
   * @return list of child alerts
   */
  default List<Alert> findActiveChildAlertsByParentUuid(long companyId, UUID parentAlertUuid) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @return list of all active (i.e. open) alerts within provided company
   */
  default List<Alert> findActiveAlertsByCompany(long companyId) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param qmanagerIds qm ids
   * @param occurrenceEndTmMs timestamp filter
   * @return list of all active (i.e. open) alerts within provided company
   */
  default List<Alert> findActiveAlertsByCompanyAfter(long companyId, long[] qmanagerIds,  Long occurrenceEndTmMs) {
    // occurrenceEndTmMs is a boxed Long, the only nullable time argument in this interface. Every
    // other time argument is a primitive long.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   *
   * @param companyId company id
   * @param qmanagerId qm id
   * @return number of all active (i.e. open) alerts of provided queue manager
   */
  default long findNumberOfActiveAlertsByQmanager(long companyId, long qmanagerId) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Delete all alerts by provided monitor ids
   *
   * @param companyId company id
   * @param monitorIds array of monitor ids
   */
  default void deleteByMonitor(long companyId, long[] monitorIds) {
    // Takes an array, so one call can clear several monitors. deleteAll below drops the monitor
    // filter altogether.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Delete all alerts for the company
   *
   * @param companyId company id
   */
  default void deleteAll(long companyId) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param monitorIds monitor ids
   * @param cutOffTimeMs cut-off time
   * @param deleteOpened whether open alerts are deleted too
   */
  default void delete(long companyId, long[] monitorIds, long cutOffTimeMs, boolean deleteOpened) {
    // Unlike deleteByMonitor, removal here is also narrowed by cutOffTimeMs.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Saves alert
   */
  default void put(Alert alert) { throw new UnsupportedOperationException("Not implemented"); }

  /**
   * updates alert
   */
  default void update(Alert alert) { throw new UnsupportedOperationException("Not implemented"); }

  /**
   * @param companyId company id
   * @param alertUuids alert uuids
   */
  default void deleteByUuids(long companyId, UUID[] alertUuids) {
    // Alerts are chosen by UUID here, while the other deletes choose them by monitor id.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * performs search on alerts according search input
   */
  default List<Alert> search(long companyId, SearchAlertsTO to) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param monitorIds monitor ids
   * @param startTimeMs start time
   * @param endTimeMs end time
   * @return list of alerts
   */
  default List<Alert> find(long companyId, long[] monitorIds, long startTimeMs, long endTimeMs) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Find last open alert
   *
   * @param companyId company id
   * @param monitorId monitor id
   * @return last open alert by provided monitor
   */
  default Optional<Alert> findLastOpenAlertByMonitor(long companyId, long monitorId) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Close all open alerts by provided monitor
   * @param companyId company id
   * @param monitorId monitor id
   * @param closeTimeMs close time
   */
  default void closeAllOpenAlertsByMonitor(long companyId, long monitorId, long closeTimeMs) {
    // closeTimeMs is passed in by the caller, so the close time need not be the moment of the
    // call.
    throw new UnsupportedOperationException("Not implemented");
  }
}
