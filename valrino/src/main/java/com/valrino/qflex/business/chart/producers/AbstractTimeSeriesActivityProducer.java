package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.chart.service.DatasetProduceException;

import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * Abstract class for producing time series-based activity dataset
 */
public abstract class AbstractTimeSeriesActivityProducer extends AbstractDatasetProducer<IntervalXYDataset> {
    // time series data set
    protected TimeSeriesCollection timeSeriesCollection;

    @Override
    public IntervalXYDataset produceDataset() throws DatasetProduceException {
        // Returns the collection set by the subclass constructor, the same instance on every call.
        return timeSeriesCollection;
    }
}
