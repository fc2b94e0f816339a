/*
 * Thin service over StatisticsMapperDao that the rest of the statistics code calls for mapper
 * lookups and changes. Most methods delegate straight to the DAO. The service adds three things:
 * short-circuits on null or empty id arrays, grouping of bulk results by consumer id, and a fixed
 * acting user for writes. The DAO must be injected through setStatisticsMapperDao before any
 * method is called.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.data.StatisticsMapper;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class StatisticsMapperService implements ObjectFactory<StatisticsMapperService> {
    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");
    
    /**
     * Set only through the setter; it is null until injection.
     */
    protected StatisticsMapperDao statisticsMapperDao;

    @Override
    public StatisticsMapperService getObject() throws BeansException {
        return this;
    }

    public List<StatisticsMapper> findAllByConsumer(long consumerId) throws CommandException {
        return statisticsMapperDao.findAllByConsumerId(consumerId);
    }

    public List<StatisticsMapper> findAllByConsumerAndType(ForwardedStatisticsTypeEnum type, long consumerId) throws CommandException {
        return statisticsMapperDao.findAllByConsumerIdAndType(type, consumerId);
    }

    public List<StatisticsMapper> findEnabledByConsumerAndType(ForwardedStatisticsTypeEnum type, long consumerId) throws CommandException {
        return statisticsMapperDao.findEnabledByConsumerIdAndType(type, consumerId);
    }

    /**
     * Runs the same query as findEnabledByConsumerAndType and treats the argument as a consumer
     * id.
     */
    public List<StatisticsMapper> findEnabledByCompanyAndType(ForwardedStatisticsTypeEnum type, long consumerId) throws CommandException {
        return statisticsMapperDao.findEnabledByConsumerIdAndType(type, consumerId);
    }

    public List<StatisticsMapper> findEnabledByTypeAndConsumerIdsIn(ForwardedStatisticsTypeEnum type, Long[] consumerIds) throws CommandException {
        // Returns an immutable empty list without touching the DAO, so the IN query is never built
        // from an empty or null array.
        if (consumerIds == null || consumerIds.length == 0)
            return List.of();
        else
            return statisticsMapperDao.findEnabledByTypeAndConsumerIdsIn(type, consumerIds);
    }

    /**
     * Keys are consumer ids, and only consumers that have at least one mapper appear. Each list
     * keeps query order. Example: mappers a, b, c with consumer ids 5, 5 and 7 give {5=[a, b],
     * 7=[c]}. A null or empty array gives an empty map.
     */
    public Map<Long, List<StatisticsMapper>> findAllByConsumerIdsIn(Long[] consumerIds) throws CommandException {
        List<StatisticsMapper> mappers = (consumerIds == null || consumerIds.length == 0)
                ? List.of():
                statisticsMapperDao.findAllByConsumerIdsIn(consumerIds);

        return mappers.stream().collect(Collectors.groupingBy(StatisticsMapper::getConsumer_id,
                Collectors.mapping(Function.identity(), Collectors.toList()))
        );
    }

    public Optional<StatisticsMapper> findById(long mapperId) throws CommandException {
        // A missing primary key becomes Optional.empty() instead of null.
        return Optional.ofNullable(statisticsMapperDao.findByPK(mapperId));
    }

    public StatisticsMapper update(StatisticsMapper mapper) throws CommandException {
        // Writes are recorded as done by QFLEX_ANON_USER, not by a calling user; create below does
        // the same.
        return statisticsMapperDao.update(mapper, QflexUser.QFLEX_ANON_USER);
    }

    public StatisticsMapper create(StatisticsMapper mapper) throws CommandException {
        return statisticsMapperDao.insert(mapper, QflexUser.QFLEX_ANON_USER);
    }

    /**
     * Loads the record first so it can be returned as it was before the delete.
     */
    public StatisticsMapper delete(long mapperId) throws CommandException {
        StatisticsMapper mapper = statisticsMapperDao.findByPK(mapperId);

        statisticsMapperDao.delete(mapper);

        return mapper;
    }

    /**
     * Deletes one record per call in a loop. A consumer with no mappers does nothing.
     */
    public void deleteByConsumerId(Long consumerId)  throws CommandException {
        List<StatisticsMapper> mappers = statisticsMapperDao.findAllByConsumerId(consumerId);
        for (var mapper : mappers)
           statisticsMapperDao.delete(mapper);
    }

    public void setStatisticsMapperDao(StatisticsMapperDao statisticsMapperDao) {
        this.statisticsMapperDao = statisticsMapperDao;
    }
}
