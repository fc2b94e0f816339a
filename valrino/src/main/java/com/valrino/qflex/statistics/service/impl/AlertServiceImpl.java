/*
 * Exposes alert storage as a service by passing each call, with its company id, straight to an
 * AlertDao supplied through setAlertDao, so that setter must run before any other method. Reads
 * return the Optional or List values the DAO builds, while writes and deletes return nothing. Only
 * put and update add behaviour of their own, a debug log line written before the DAO call.
 * getObject hands back this same instance, so a Spring ObjectFactory lookup shares the injected
 * DAO instead of building a new service.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.statistics.dao.AlertDao;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;
import com.valrino.qflex.statistics.service.AlertService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class AlertServiceImpl implements AlertService, ObjectFactory<AlertService> {
    
    /**
     * The logger is looked up by the fixed name Qflex.MonitorLogger rather than by class, so its
     * level and output follow the configuration for that name.
     */
    private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

    private AlertDao alertDao;

    @Override
    public AlertService getObject() throws BeansException {
        return this;
    }

    @Override
    public Optional<Alert> findByUuid(long companyId, UUID alertUuid) {
        return alertDao.findByUuid(companyId, alertUuid);
    }

    @Override
    public Optional<Alert> findPendingParentAlertByMonitor(long companyId, long monitorId) {
        return alertDao.findPendingParentAlertByMonitor(companyId, monitorId);
    }

    @Override
    public List<Alert> findActiveChildAlertsByParentUuid(long companyId, UUID parentAlertUuid) {
        return alertDao.findActiveChildAlertsByParentUuid(companyId, parentAlertUuid);
    }

    @Override
    public List<Alert> findActiveAlerts(long companyId, long[] qmanagerIds, Long occurrenceEndTmMs) {
        return alertDao.findActiveAlertsByCompanyAfter(companyId, qmanagerIds, occurrenceEndTmMs);
    }

    @Override
    public long findNumberOfActiveAlertsByQmanager(long companyId, long qmanagerId) {
        return alertDao.findNumberOfActiveAlertsByQmanager(companyId, qmanagerId);
    }


    @Override
    public void delete(long companyId, long[] monitorIds, Long cutOffTimeMs,    boolean deleteOpened) {
        alertDao.delete(companyId, monitorIds, cutOffTimeMs, deleteOpened);
    }

    @Override
    public void deleteByUuids(long companyId, UUID[] alertUuids) {
        alertDao.deleteByUuids(companyId, alertUuids);
    }

    @Override
    public void deleteAll(long companyId) {
        alertDao.deleteAll(companyId);
    }

    @Override
    public void deleteByMonitorIds(long companyId, long[] monitorIds) {
        alertDao.deleteByMonitor(companyId, monitorIds);
    }

    @Override
    public void put(Alert alert) {
        // The alert is logged before the DAO call, so it shows in the debug log even when the
        // write then throws.
        log.debug("Put {}", alert);
        alertDao.put(alert);
    }

    @Override
    public void update(Alert alert) {
        log.debug("Update {}", alert);
        alertDao.update(alert);
    }

    @Override
    public List<Alert> search(long companyId, SearchAlertsTO to) {
        return alertDao.search(companyId, to);
    }

    @Override
    public List<Alert> find(long companyId, long[] monitorIds, long startTimeMs, long endTimeMs) {
        return alertDao.find(companyId, monitorIds, startTimeMs, endTimeMs);
    }

    @Override
    public Optional<Alert> findLastOpenAlertByMonitor(long companyId, long monitorId) {
        return alertDao.findLastOpenAlertByMonitor(companyId, monitorId);
    }

    @Override
    public void closeAllOpenAlertsByMonitor(long companyId, long monitorId, long closeTimeMs) {
        alertDao.closeAllOpenAlertsByMonitor(companyId, monitorId, closeTimeMs);
    }

    public void setAlertDao(AlertDao alertDao) {
        this.alertDao = alertDao;
    }

   
}
