package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.data.StatisticsConsumer;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Consumer factory
 */
public class RemoteConsumerFactory implements ObjectFactory<RemoteConsumerFactory> {

    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    /**
     * Keyed by consumer type exactly as stored in the definition. It must be injected through
     * setBuilders before any other call. registerBuilder writes into this same map, so it must be
     * mutable.
     */
    private Map<String, RemoteConsumerBuilder> builders;

    @Override
    public RemoteConsumerFactory getObject() throws BeansException {
        return this;
    }

    /**
     * Create a {@code RemoteConsumer}
     *
     * @param consumer object
     * @return the resulting {@code RemoteConsumer} instance based on {@code type}
     * @throws IllegalArgumentException if no consumer bean found for type {@code type}
     */
    public RemoteConsumer create(StatisticsConsumer consumer) {
        // A type with no builder throws IllegalArgumentException; RemoteConsumerService catches it
        // and skips that consumer.
        final String consumerType = consumer.getCons_type();
        log.debug("[INIT][RemoteConsumerFactory::Create::{}]", consumerType);

        return getBuilderByType(consumerType)
                .map(builder -> builder.build(consumer))
                .orElseThrow(
                        () -> new IllegalArgumentException("No consumer definition found for type: " + consumerType)
                );
    }

    /**
     * Get consumer builder from type
     *
     * @param consumerType source consumer type
     * @return builder instance corresponding to consumerType
     */
    public Optional<RemoteConsumerBuilder> getBuilderByType(String consumerType) {
        return Optional.ofNullable(builders.get(consumerType));
    }

    /**
     * Return sorted list of registered consumer types
     * @return sorted type list
     */
    public List<String> registeredTypes() {
        // Sorted so the list does not depend on the map's iteration order; the returned list is
        // unmodifiable.
        return builders.keySet()
                .stream()
                .sorted()
                .toList();
    }

    public void registerBuilder(String type, RemoteConsumerBuilder builder) {
        builders.put(type, builder);
        // Only the log shows the type upper-cased; the key stays as given, and a later
        // registration under the same type replaces the earlier builder.
        log.debug("[SUCCESS][RemoteConsumerFactory::Add Builder::{}]", type.toUpperCase());
    }

    public void setBuilders(Map<String, RemoteConsumerBuilder> builders) {
        this.builders = builders;
    }


}
