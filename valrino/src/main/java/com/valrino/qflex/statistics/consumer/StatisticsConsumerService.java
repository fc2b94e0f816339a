package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.data.StatisticsConsumer;

import java.util.List;
import java.util.Optional;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Statistics consumer service
 */
public class StatisticsConsumerService implements ObjectFactory<StatisticsConsumerService> {

    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    /**
     * Typed to the implementation because findByCompanyIdAndId, insert, update and delete are not
     * declared on StatisticsConsumerDao.
     */
    protected StatisticsConsumerDaoImpl statisticsConsumerDao;

    @Override
    public StatisticsConsumerService getObject() throws BeansException {
        return this;
    }

    /**
     * Find all StatisticsConsumer objects by company id
     *
     * @param companyId company id
     * @return All StatisticsConsumer objects
     * @throws CommandException DAO error
     */
    public List<StatisticsConsumer> findAllByCompany(long companyId) throws CommandException {
        return statisticsConsumerDao.findAllByCompanyId(companyId);
    }

    /**
     * Find all enabled StatisticsConsumer objects by company id
     *
     * @param companyId company id
     * @return All StatisticsConsumer objects
     * @throws CommandException DAO error
     */
    public List<StatisticsConsumer> findEnabledByCompany(long companyId) throws CommandException {
        // RemoteConsumerService calls this at startup and again for every forwarded event, so it
        // runs one query per event.
        return statisticsConsumerDao.findEnabledByCompanyId(companyId);
    }

    /**
     * Update StatisticsConsumer object
     * @param consumer to update
     * @return the updated statistics consumer
     * @throws CommandException If error during database access
     */
    public StatisticsConsumer update(StatisticsConsumer consumer) throws CommandException {
        // Writes are attributed to the anonymous Qflex user, not to the caller.
        return statisticsConsumerDao.update(consumer, QflexUser.QFLEX_ANON_USER);
    }

    /**
     * Create StatisticsConsumer object
     * @param consumer to create
     * @return Created StatisticsConsumer object
     * @throws CommandException If error during database access
     */
    public StatisticsConsumer create(StatisticsConsumer consumer) throws CommandException {
        // Inserted under the anonymous Qflex user, not the caller.
        return statisticsConsumerDao.insert(consumer, QflexUser.QFLEX_ANON_USER);
    }

    /**
     * Find StatisticsConsumer object using its id
     * @param companyId of object
     * @param consumerId to find
     * @return the corresponding statistics consumer if found, empty otherwise
     * @throws CommandException If error during database access
     */
    public Optional<StatisticsConsumer> findById(long companyId, long consumerId) throws CommandException {
        return Optional.ofNullable(statisticsConsumerDao.findByCompanyIdAndId(companyId, consumerId));
    }

    /**
     * Delete StatisticsConsumer object using its id
     * @param companyId of object
     * @param consumerId to delete
     * @throws CommandException If error during database access
     */
    public void delete(long companyId, long consumerId) throws CommandException {
        // A missing consumer throws CommandException instead of succeeding silently. Deleting the
        // record does not stop a remote consumer already running for this id.
        final Optional<StatisticsConsumer> statisticsConsumerOpt = findById(companyId, consumerId);
        if (statisticsConsumerOpt.isPresent()) {
            statisticsConsumerDao.delete(statisticsConsumerOpt.get());
        } else {
            throw new CommandException("No statistics consumer found for id " + consumerId);
        }
    }

    public void setStatisticsConsumerDao(StatisticsConsumerDaoImpl statisticsConsumerDao) {
        this.statisticsConsumerDao = statisticsConsumerDao;
    }
}
