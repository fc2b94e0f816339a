/*
 * Contract for objects that build one JFreeChart dataset and report an identifier.
 */
package com.valrino.qflex.chart.service;

import org.jfree.data.general.Dataset;

public interface DatasetProducer<T extends Dataset> {

    T produceDataset() throws DatasetProduceException;

    String getProducerId();
}
