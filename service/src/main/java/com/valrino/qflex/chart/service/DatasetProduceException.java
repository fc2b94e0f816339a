/*
 * Unchecked exception that DatasetProducer.produceDataset declares for dataset failures.
 */
package com.valrino.qflex.chart.service;

public class DatasetProduceException extends RuntimeException {

    public DatasetProduceException() {}

    public DatasetProduceException(String msg) {
        super(msg);
    }
}
