package com.valrino.qflex.business.chart.producers;

/**
 * Interface for marking the detection of idle regions
 */
public interface IQflexIdlingFilter {
    /**
     * False marks a record idle; row counts from 1 up to size.
     */
    boolean accept(long startTime, long endTime, int row, int size);
}
