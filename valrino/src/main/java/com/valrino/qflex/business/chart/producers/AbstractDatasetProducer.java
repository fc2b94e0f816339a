package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.chart.service.DatasetProducer;

import java.util.UUID;

import org.jfree.data.general.Dataset;

/**
 * Abstract class that implements the DatasetProducer interface
 * @param <T> the extended Dataset type
 */
public abstract class AbstractDatasetProducer<T extends Dataset> implements DatasetProducer<T> {
    private final String producerId;

    public AbstractDatasetProducer() {
        // Simple class name plus a random UUID, so every instance gets a distinct id, e.g.
        // "CurrentQueueDepthProducer-" followed by the UUID.
        producerId = String.format("%s-%s", this.getClass().getSimpleName(), UUID.randomUUID());
    }

    public String getProducerId() {
        return producerId;
    }
}
