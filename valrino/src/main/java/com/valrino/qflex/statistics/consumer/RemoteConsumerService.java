/*
 * Keeps the running remote consumers of all companies in one concurrent map keyed by the pair of
 * company id and consumer id. Every enabled consumer is started at init and all are stopped at
 * destroy. Each forwarded statistic is routed by its company. The enabled definitions are fetched,
 * then their enabled mappers for the statistic's type. Each mapper's pattern renders the
 * statistic, and the text goes to the matching running consumer. All five collaborators must be
 * injected through the setters before onInit or consume run.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.data.StatisticsMapper;
import com.valrino.qflex.statistics.data.Forwarded;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Statistics consumer management service
 */
public class RemoteConsumerService implements ObjectFactory<RemoteConsumerService> {

    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    private StatisticsConsumerService statisticsConsumerService;
    private StatisticsMapperService statisticsMapperService;
    private CompanyDAO companyDao;
    private RemoteConsumerFactory consumerFactory;
    private StatisticsPatternMappingService patternMappingService;

    /**
     * Keys are SimpleImmutableEntry pairs, whose equals and hashCode compare both key and value. A
     * freshly built pair with the same ids therefore finds the stored consumer.
     */
    private Map<Map.Entry<Long, Long>, RemoteConsumer> remoteConsumerMap = new ConcurrentHashMap<>();

    @Override
    public RemoteConsumerService getObject() throws BeansException {
        return this;
    }

    /**
     * Automated bean initialization
     */
    public void onInit() throws CommandException {
        log.debug("Init remoteConsumer service");

        final List<Company> companies = companyDao.findAllCompanies();

        // A CommandException from one company's lookup leaves the loop and propagates out of
        // onInit, so later companies stay unstarted.
        for (Company company : companies) {
            long companyId = company.getCompany_id();
            statisticsConsumerService.findEnabledByCompany(companyId)
                    .forEach(this::startRemoteConsumer);
        }

    }

    /**
     * Automated bean destroy
     */
    public void onDestroy() {
        log.debug("Destroy remoteConsumer service");

        if (remoteConsumerMap == null || remoteConsumerMap.size() == 0) {
            return;
        }

        // Stopped consumers stay in the map. A stop that throws skips the stops after it.
        remoteConsumerMap.values().forEach(rc -> rc.stop());
    }

    /**
     * Get current active remote consumer for specified company
     *
     * @param companyId - id of company we are interested in
     * @return List of {@link RemoteConsumer} for the company
     */
    public List<RemoteConsumer> getRemoteConsumers(long companyId) {
        return remoteConsumerMap == null ? List.of() : remoteConsumerMap.values().stream()
                .filter(rc -> rc.getCompanyId() == companyId)
                .toList();
    }

    /**
     * Start remote consumer
     *
     * @param consumer StatisticsConsumer object to initialize
     */
    public synchronized void startRemoteConsumer(StatisticsConsumer consumer) {
        long consumerId = consumer.getConsumer_id();
        final AbstractMap.SimpleImmutableEntry<Long, Long> key =
                new AbstractMap.SimpleImmutableEntry<>(consumer.getCompany_id(), consumerId);
        // Because the method is synchronized, this check and the later put cannot interleave with
        // another start call, so one key never gets two started consumers.
        if (remoteConsumerMap.containsKey(key)) {
            log.warn ("Remote consumer {} is already started", consumerId);
            return;
        }

        // Empty when the definition's status is not STARTED or no builder is registered for its
        // type. Then nothing is started or stored.
        final Optional<RemoteConsumer> remoteConsumerOpt = createRemoteConsumerIfEnabled(consumer);
        remoteConsumerOpt.ifPresent(rc -> {
            // The consumer is started before it is stored, so consume never finds an unstarted
            // one. If start throws, nothing is stored.
            rc.start();
            remoteConsumerMap.put(key, rc);
        });

    }

    /**
     * Stop remote consumer
     *
     * @param companyId  company id
     * @param consumerId consumer instance id
     * @return stopped remoteConsumer
     */
    public Optional<RemoteConsumer> stopRemoteConsumer(long companyId, long consumerId) {
        final AbstractMap.SimpleImmutableEntry<Long, Long> key =
                new AbstractMap.SimpleImmutableEntry<>(companyId, consumerId);
        // Removal comes first, so the consumer leaves the map even when stop fails with
        // IllegalStateException. Other exceptions from stop propagate after the removal.
        final RemoteConsumer remoteConsumer = remoteConsumerMap.remove(key);

        if (remoteConsumer == null) {
            log.warn("Remote consumer not found");
            return Optional.empty();
        }

        try {
            remoteConsumer.stop();
        } catch (IllegalStateException ise) {
            log.warn("Remote consumer {} stop failed", remoteConsumer.getId());
            log.error("Exception: ", ise);
        }
        return Optional.of(remoteConsumer);
    }

    /**
     * Consume list of forwarded statistics
     *
     * @param forwarded Forwarded collection object
     */
    public <T extends Forwarded> void consume(Collection<T> forwarded) {
        if (forwarded == null || forwarded.isEmpty()) return;
        forwarded.forEach(this::consume);
    }

    /**
     * Consume forwarded statistics
     *
     * @param forwarded Forwarded object
     */
    public <T extends Forwarded> void consume(T forwarded) {

        // Avoids database lookups when nothing is running.
        if (remoteConsumerMap.isEmpty()) {
            return;
        }

        try {
            // Retrieve company streamer definitions that apply
            List<StatisticsConsumer> consumers =
                    statisticsConsumerService.findEnabledByCompany(forwarded.getCompanyId());
            if (consumers.isEmpty()) {
                return;
            }

            // Mappers are fetched for all of the company's enabled consumers in one call.
            // fromStatClass throws IllegalArgumentException for an unmapped statistics class,
            // which is caught and logged below.
            Long[] consumerIds = consumers.stream().map(StatisticsConsumer::getConsumer_id).toArray(Long[]::new);

            // Process consume request
            final List<StatisticsMapper> mappers = statisticsMapperService.findEnabledByTypeAndConsumerIdsIn(
                    ForwardedStatisticsTypeEnum.fromStatClass(forwarded.getClass()), consumerIds);

            for (StatisticsMapper mapper : mappers) {

                // A mapper whose consumer is enabled in storage but absent from the running map is
                // skipped, for example one whose builder was missing at start.
                final AbstractMap.SimpleImmutableEntry<Long, Long> key =
                        new AbstractMap.SimpleImmutableEntry<>(forwarded.getCompanyId(), mapper.getConsumer_id());
                final RemoteConsumer remoteConsumer = remoteConsumerMap.get(key);

                if (remoteConsumer != null) {
                    // Each mapper is handled on its own: a rendering or consume failure is logged
                    // and the loop moves on.
                    try {
                        String serializedData = patternMappingService.map(mapper.getPattern(), forwarded);
                        remoteConsumer.consume(serializedData);
                    } catch (Exception e) {
                        log.warn("Skipping consume: {}", e.getMessage());
                    }
                }
            }
        } catch (CommandException | IllegalArgumentException e) {
            // Only this one statistic is dropped, so in the collection overload the next element
            // is still processed.
            log.error("Consume statistics data failed: ", e);
        }

    }

    /**
     * Creates remote consumer if its status is STARTED
     * Returns empty Optional otherwise or if creation failed
     *
     * @param statisticsConsumer Remote consumer configuration
     */
    private Optional<RemoteConsumer> createRemoteConsumerIfEnabled(StatisticsConsumer statisticsConsumer) {
        // Any status other than STARTED gives an empty result without calling the factory.
        if (CollectionPolicy.STARTED_STATUS.equals(statisticsConsumer.getStatus())) {
            return doCreateRemoteConsumer(statisticsConsumer);
        }
        return Optional.empty();
    }

    private Optional<RemoteConsumer> doCreateRemoteConsumer(StatisticsConsumer statisticsConsumer) {
        try {
            return Optional.of(consumerFactory.create(statisticsConsumer));
        } catch (IllegalArgumentException iae) {
            log.warn("Remote consumer {} create failed", statisticsConsumer.getName());
            return Optional.empty();
        }
    }

    /**
     * Same result as getRemoteConsumers: running consumers of one company only.
     */
    public List<RemoteConsumer> findRemoteConsumers(long companyId) {
        return remoteConsumerMap.values().stream()
                .filter(rc -> rc.getCompanyId() == companyId)
                .toList();
    }

    public void setStatisticsConsumerService(StatisticsConsumerService statisticsConsumerService) {
        this.statisticsConsumerService = statisticsConsumerService;
    }

    public void setStatisticsMapperService(StatisticsMapperService statisticsMapperService) {
        this.statisticsMapperService = statisticsMapperService;
    }

    public void setCompanyDao(CompanyDAO companyDao) {
        this.companyDao = companyDao;
    }

    public void setConsumerFactory(RemoteConsumerFactory consumerFactory) {
        this.consumerFactory = consumerFactory;
    }

    public void setPatternMappingService(StatisticsPatternMappingService patternMappingService) {
        this.patternMappingService = patternMappingService;
    }
}
