package com.valrino.qflex.business.chart;

import java.util.TimeZone;

import org.jfree.data.Range;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Extends {@link TimeSeriesCollection} to provide a fixed domain (i.e. time)
 *
 *
 */
public class FixedRangeTimeSeriesCollection extends TimeSeriesCollection {

    // fixed time range in ms for the fixed range series
    private final Long startTimeMs;
    /**
     * Either bound may be null; that side then follows the data.
     */
    private final Long endTimeMs;


    /**
     * Constructs FixedRangeTimeSeriesCollection with a time range
     * @param startTimeMs  beginning of time range in ms
     * @param endTimeMs ending of time range in ms
     */
    public FixedRangeTimeSeriesCollection(Long startTimeMs, Long endTimeMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    /**
     * Constructs an FixedRangeTimeSeriesCollection containing a single series.
     *
     * @param series  the series (<code>null</code> not permitted).
     * @param startTimeMs beginning of time range in ms
     * @param endTimeMs ending of time range in ms
     */
    public FixedRangeTimeSeriesCollection(TimeSeries series, Long startTimeMs, Long endTimeMs) {
        super(series);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    /**
     * Constructs a new time series collection, containing a single series,
     * and using the specified timezone.
     *
     * @param series  the series (<code>null</code> not permitted).
     * @param zone  the time zone (<code>null</code> permitted).
     * @param startTimeMs beginning of time range in ms
     * @param endTimeMs ending of time range in ms
     */
    public FixedRangeTimeSeriesCollection(TimeSeries series, TimeZone zone, Long startTimeMs, Long endTimeMs) {
        super(series, zone);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }


    /**
     * Returns the union of the data's bounds and start..end, so the fixed span is always shown but
     * data outside it still widens the axis. E.g. data 100..500 with a fixed 200..300 gives
     * 100..500; data 250..260 gives 200..300. With no data, both bounds must be set, and the lower
     * bound must not exceed the upper, or building the Range throws.
     */
    @Override
    public Range getDomainBounds(boolean includeInterval) {
        // get domain bound for the current time series (includes current time period)
        Range computedRange = super.getDomainBounds(includeInterval);
        // get fixed range using startTimeMs and endTimeMs
        Range fixedRange = new Range(startTimeMs == null ? computedRange.getLowerBound() : (double) startTimeMs, endTimeMs == null ? computedRange.getUpperBound() : (double) endTimeMs);
        // combine the computed range with the fixedRange (i.e. startTimeMs and endTimeMs)
        return Range.combine(computedRange, fixedRange);
    }
}
