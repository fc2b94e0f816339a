/*
 * Builds a time series for one node from its statistics snapshots. Each snapshot adds a point over
 * the period from its start time to its end time. The point's value comes from the extractor that
 * the caller passes in. The finished series is wrapped in the inherited collection, limited to the
 * given start and end times.
 */
package com.valrino.wbi.business.charts.producers;

import com.valrino.qflex.business.chart.FixedRangeTimeSeriesCollection;
import com.valrino.qflex.business.chart.producers.AbstractTimeSeriesActivityProducer;
import com.valrino.qflex.business.chart.producers.CommonStatTimePeriod;
import com.valrino.qflex.statistics.data.WmbiNodeStat;

import java.util.List;
import java.util.function.ToDoubleFunction;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;

public class NodeActivityProducer extends AbstractTimeSeriesActivityProducer
{
	public NodeActivityProducer(List<WmbiNodeStat> nodeStatBeans, ToDoubleFunction<WmbiNodeStat> valueExtractFunction,
			Long startTimeMs, Long endTimeMs)
	{
		// When the list is null or empty, the collection is built with a null series.
		TimeSeries timeSeries = null;
		if (nodeStatBeans != null) {
			String nodeName = null;
			for (WmbiNodeStat ns: nodeStatBeans) {
				// The first snapshot names the series; later node names are ignored.
				if (nodeName == null) {
					/* initialize the time series dataset */
					nodeName = ns.getWmbiNodeName();
					timeSeries = new TimeSeries(nodeName);
				}
				final long nsStartTime = ns.getSnapshotStartTm();
				final long nsEndTime = ns.getSnapshotEndTm();
				final double tsValue = valueExtractFunction.applyAsDouble(ns);
				final RegularTimePeriod tp = new CommonStatTimePeriod(nsStartTime, nsEndTime);
				// When the series already holds an equal period, addOrUpdate replaces its value,
				// so the last such snapshot wins.
				timeSeries.addOrUpdate(tp, tsValue); 
			}
		}
		timeSeriesCollection = new FixedRangeTimeSeriesCollection(timeSeries, startTimeMs, endTimeMs);
	}
}
