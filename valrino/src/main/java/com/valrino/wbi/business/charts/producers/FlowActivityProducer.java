/*
 * Builds a time series for one flow from its thread snapshots, for use as chart data. Each
 * snapshot becomes a period running from its start time to its end time. Its value is worked out
 * by the extractor that the caller passes in. The series then goes into the inherited collection,
 * bounded by the given start and end times.
 */
package com.valrino.wbi.business.charts.producers;

import com.valrino.qflex.business.chart.FixedRangeTimeSeriesCollection;
import com.valrino.qflex.business.chart.producers.AbstractTimeSeriesActivityProducer;
import com.valrino.qflex.business.chart.producers.CommonStatTimePeriod;
import com.valrino.qflex.statistics.data.WmbiThreadStat;

import java.util.List;
import java.util.function.ToDoubleFunction;

import org.jfree.data.time.TimeSeries;

public class FlowActivityProducer extends AbstractTimeSeriesActivityProducer
{
	public FlowActivityProducer(List<WmbiThreadStat> flowStatBeans, ToDoubleFunction<WmbiThreadStat> valueExtractFunction,
			Long startTimeMs, Long endTimeMs)
	{
		// Stays null when the list is null or empty, and that null series is still passed to the
		// collection.
		TimeSeries timeSeries = null;
		if (flowStatBeans != null) {
			String flowName = null;
			for (WmbiThreadStat fs: flowStatBeans) {
				// The series name comes from the first snapshot alone; flow names on later
				// snapshots are not compared.
				if (flowName == null) {
					/* initialize the time series dataset */
					flowName = fs.getWmbiFlowName();
					timeSeries = new TimeSeries(flowName);
				}
				long fsStartTime = fs.getSnapshotStartTm();
				long fsEndTime = fs.getSnapshotEndTm();
				// With addOrUpdate, a period equal to one already in the series overwrites that
				// value instead of adding a point.
				timeSeries.addOrUpdate(new CommonStatTimePeriod(fsStartTime, fsEndTime), valueExtractFunction.applyAsDouble(fs)); 
			}
		}
		timeSeriesCollection = new FixedRangeTimeSeriesCollection(timeSeries, startTimeMs, endTimeMs);
	}
}
