/*
 * Builds a time series dataset of channel statistics over a fixed time range. The collection is
 * created first with only the start and end times, and a series is added only when there are
 * stats. A null or empty list therefore still gives a collection that carries the range but has no
 * series.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.FixedRangeTimeSeriesCollection;
import com.valrino.qflex.chart.service.DatasetProduceException;
import com.valrino.qflex.statistics.data.ChannelStatistics;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * Concrete implementation of ChannelStatistics DatasetProducer for Channel Activity charts.
 */
public class ChannelActivityProducer extends AbstractDatasetProducer<IntervalXYDataset> {
    // time series data set
    protected TimeSeriesCollection timeSeriesCollection;

    public ChannelActivityProducer(Function<ChannelStatistics, String> seriesNameFunction,
                                   List<ChannelStatistics> channelStats,
                                   Long startTimeMs,
                                   Long endTimeMs,
                                   ToLongFunction<ChannelStatistics> supplier) {
        timeSeriesCollection = new FixedRangeTimeSeriesCollection(startTimeMs, endTimeMs);
        if (channelStats != null && !channelStats.isEmpty()) {
            // The series name comes from the first record only. Every record adds a point spanning
            // its fetch start to its fetch end, valued by the supplier as a long.
            TimeSeries timeSeries = new TimeSeries(seriesNameFunction.apply(channelStats.get(0)));
            for(ChannelStatistics chs: channelStats) {
                timeSeries.add(new CommonStatTimePeriod(chs.getFetchStartTime(), chs.getFetchEndTime()), supplier.applyAsLong(chs));
            }
            timeSeriesCollection.addSeries(timeSeries);
        }
    }

    @Override
    public IntervalXYDataset produceDataset() throws DatasetProduceException {
        return timeSeriesCollection;
    }
}
