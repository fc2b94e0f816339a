/*
 * Maintains the statistics tables in two ways: it resumes write-ahead-log tables that are
 * suspended, and it cleans old data from per-company statistics tables. Both tasks reach the
 * tables only through the maintenance DAO, which must be set through its setter first.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.statistics.dao.questdb.MaintenanceDaoImpl;
import com.valrino.qflex.statistics.data.WalTableInfo;
import com.valrino.qflex.statistics.service.StatisticsMaintenanceService;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class StatisticsMaintenanceServiceImpl
        implements StatisticsMaintenanceService, ObjectFactory<StatisticsMaintenanceService> {
    private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");
    private MaintenanceDaoImpl maintenanceDao;

    @Override
    public StatisticsMaintenanceService getObject() throws BeansException {
        return this;
    }

    @Override
    public void resumeWalTables() {
        // A null result means there is nothing to do. Only tables flagged suspended are logged and
        // resumed, with one DAO call each.
        List<WalTableInfo> records = maintenanceDao.walTables();

        if (records == null) {
            return;
        }

        for (final WalTableInfo rec : records) {
            if (rec.isSuspended()) {
                log.warn("Resuming suspended table: {} writerTxn: {} writerLagTxnCount: {} sequencerTxn: {}",
                        rec.getName(), rec.getWriterTxn(), rec.getWriterLagTxnCount(), rec.getSequencerTxn());
                maintenanceDao.resumeWalTable(rec);
            }
        }
    }

    @Override
    public void cleanTables(long companyId, int cleanupDays, Set<StatisticsTypeMappingEnum> statisticTypes) {
        // A null set is treated as empty, so the DAO is still called, with an empty name list.
        final var tableNamesToProcessList = statisticTypes == null ? List.<StatisticsTypeMappingEnum>of() : statisticTypes;
        // Each type's table name gets the company id appended; for example, QUEUES for company 42
        // becomes queue_stat_42.
        final var tableNamesStrings =
                tableNamesToProcessList.stream()
                        .map(StatisticsTypeMappingEnum::getTableName)
                        .map(s -> String.format("%s_%d", s, companyId))
                        .toList();
        // A retention below one day is raised to one, so 0 and -5 both clean with 1. The value is
        // widened to long.
        maintenanceDao.clean(tableNamesStrings, cleanupDays < 1 ? 1L : cleanupDays);
    }

    public void setMaintenanceDao(MaintenanceDaoImpl maintenanceDao) {
        this.maintenanceDao = maintenanceDao;
    }
}
