/*
 * Builds, in its constructor, a time series of one queue statistic and stores it in the inherited
 * timeSeriesCollection over the given fixed range. Each record becomes one period from its fetch
 * start to end time, and the series is named after the first record. A null or empty list still
 * yields a collection covering the range.
 */
package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.business.chart.FixedRangeTimeSeriesCollection;
import com.valrino.qflex.statistics.data.QueueStatistics;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import org.jfree.data.time.TimeSeries;

public class QueueActivityProducer extends AbstractTimeSeriesActivityProducer {

	public QueueActivityProducer(Function<QueueStatistics, String> seriesNameFunction, ToDoubleFunction<QueueStatistics> valueFunction,
			List<QueueStatistics> queueStats, Long startTimeMs, Long endTimeMs, IQflexIdlingFilter filter) {
		super();

		if (queueStats != null && !queueStats.isEmpty()) {

			// The filter gets each record's 1-based position and the record count, e.g. 1 of 5 for
			// the first.
			int row = 1;
			int rows = queueStats.size();

			TimeSeries timeSeries = new TimeSeries(seriesNameFunction.apply(queueStats.get(0)));

			for (QueueStatistics qs : queueStats) {
				long qsStartTime = qs.getFetchStartTimeMs();
				long qsEndTime = qs.getFetchEndTimeMs();

        Double tsValue = valueFunction.applyAsDouble(qs);

				// if the filter rejects this period, emit a zero value for the period
				if (!filter.accept(qsStartTime, qsEndTime, row++, rows)) {
          tsValue = 0.0;
				}

				timeSeries.add(new CommonStatTimePeriod(qsStartTime, qsEndTime), tsValue);
			}

			timeSeriesCollection = new FixedRangeTimeSeriesCollection(timeSeries, startTimeMs, endTimeMs);

		} else {
			timeSeriesCollection = new FixedRangeTimeSeriesCollection(startTimeMs, endTimeMs);
		}

	}

}
