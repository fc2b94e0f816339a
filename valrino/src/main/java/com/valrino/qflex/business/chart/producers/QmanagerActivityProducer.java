/*
 * Builds one time series from queue manager statistics and wraps it in a fixed-range collection.
 * Each record adds one point over its fetch start and end times, valued by valueExtractFunction.
 * An optional idling filter can set the value of a record it rejects to zero while keeping its
 * point in place. The series takes its name from the first record only.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.FixedRangeTimeSeriesCollection;
import com.valrino.qflex.statistics.data.QmanagerStatistics;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;

/**
 * Concrete implementation of QmanagerStatistics DatasetProducer for Qmanager Activity charts.
 */
public class QmanagerActivityProducer extends AbstractTimeSeriesActivityProducer {

    public QmanagerActivityProducer(Function<QmanagerStatistics, String> seriesNameFunction,
                                    ToDoubleFunction<QmanagerStatistics> valueExtractFunction,
                                    List<QmanagerStatistics> queueStats,
                                    Long startTimeMs,
                                    Long endTimeMs,
                                    IQflexIdlingFilter filter
    ) {
        // create a time series with the key as the series name
        TimeSeries ts = null;

        if (queueStats != null && !queueStats.isEmpty()) {
            int row = 1;
            int size = queueStats.size();
            for (QmanagerStatistics bean : queueStats) {
                long qsStartTime = bean.getFetchStartTimeMs();
                long qsEndTime = bean.getFetchEndTimeMs();

                Double tsValue = valueExtractFunction.applyAsDouble(bean);

                // row is incremented only when a filter is present. With 5 records the filter sees
                // rows 1 to 5 with size 5, and QflexIdlingFilter then checks just rows 1 and 5.
                if (filter != null && !filter.accept(qsStartTime, qsEndTime, row++, size)) {
                    tsValue = 0d;
                }
                if (ts == null) {
                    ts = new TimeSeries(seriesNameFunction.apply(bean));
                }
                RegularTimePeriod tp = new CommonStatTimePeriod(qsStartTime, qsEndTime);
                ts.add(tp, tsValue);
            }
        }

        timeSeriesCollection = new FixedRangeTimeSeriesCollection(ts, startTimeMs, endTimeMs);
    }
}
