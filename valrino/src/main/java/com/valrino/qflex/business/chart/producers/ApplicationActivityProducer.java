/*
 * Builds one time series from application stats beans and wraps it in a fixed-range collection for
 * the given start and end times. The series takes its name from the first bean only. Each bean
 * adds one point whose period runs from its fetch start to its fetch end, with a value from
 * valueFunction.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.FixedRangeTimeSeriesCollection;
import com.valrino.qflex.statistics.data.ApplicationStatsBean;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;

/**
 * Produces a dataset of ApplicationStatistics that have been combined based on a key supplied.
 */
public class ApplicationActivityProducer extends AbstractTimeSeriesActivityProducer {

    public ApplicationActivityProducer(Function<ApplicationStatsBean, String> seriesNameFunction,
                                       ToDoubleFunction<ApplicationStatsBean> valueFunction,
                                       List<ApplicationStatsBean> queueStats,
                                       Long startTimeMs,
                                       Long endTimeMs
                                       ) {
        // create a time series with the key as the series name
        TimeSeries ts = null;

        // With a null or empty list no series is created, and ts is still null when the collection
        // is built.
        if (queueStats != null) {
            for (ApplicationStatsBean bean : queueStats) {
                if (ts == null) {
                    ts = new TimeSeries(seriesNameFunction.apply(bean));
                }
                RegularTimePeriod tp = new CommonStatTimePeriod(bean.getFetch_start_tm(), bean.getFetch_end_tm());
                ts.add(tp, valueFunction.applyAsDouble(bean));
            }
        }
        timeSeriesCollection = new FixedRangeTimeSeriesCollection(ts, startTimeMs, endTimeMs);
    }
}
