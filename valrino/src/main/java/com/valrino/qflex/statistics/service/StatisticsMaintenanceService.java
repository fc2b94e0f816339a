/*
 * Declares cleanup of a company's statistics tables, limited by a day count and a set of
 * StatisticsTypeMappingEnum values, plus two operations that take no arguments. Each method throws
 * UnsupportedOperationException unless it is overridden.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.service.impl.StatisticsTypeMappingEnum;

import java.util.Set;

public interface StatisticsMaintenanceService {

    default void cleanTables(long companyId, int cleanupDays, Set<StatisticsTypeMappingEnum> statisticTypes) {
        throw new UnsupportedOperationException("Not implemented");
    }

    default void resumeWalTables(){
        throw new UnsupportedOperationException("Not implemented");
    }

    default void walTablesInfo(){
        throw new UnsupportedOperationException("Not implemented");
    }
}
