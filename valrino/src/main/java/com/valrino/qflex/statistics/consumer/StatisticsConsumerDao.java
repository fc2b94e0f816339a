/*
 * Declares company-scoped lookups of stored statistics consumer definitions, returning either all
 * of them or only the enabled ones. Both may throw CommandException.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.data.StatisticsConsumer;

import java.util.List;

import org.valrino.api.command.CommandException;

public interface StatisticsConsumerDao {

    List<StatisticsConsumer> findAllByCompanyId(long companyId) throws CommandException;
    List<StatisticsConsumer> findEnabledByCompanyId(long companyId) throws CommandException;
}
