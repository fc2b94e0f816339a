/*
 * Picks a sampling bucket for a time range. It divides the range into about maxSeriesCount ticks,
 * then snaps the ideal tick length, in minutes, to the nearest step of a fixed ladder of
 * intervals. It returns that step's length together with its unit label.
 */
package com.valrino.qflex.statistics.dao.questdb;

import java.time.Duration;
import java.util.AbstractMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import static java.util.Optional.ofNullable;
import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class Sampler {


    /**
     * Keys are in minutes and ascending. The 0 key makes floorEntry return "1m" for any tick below
     * one minute, so the floor is not null for such ticks.
     */
    private static final NavigableMap<Long, String> snap = new TreeMap<>();

    static {
        snap.put(0L, "1m");
        snap.put(MINUTES.toMinutes(1), "1m");
        snap.put(MINUTES.toMinutes(2), "2m");
        snap.put(MINUTES.toMinutes(5), "5m");
        snap.put(MINUTES.toMinutes(10), "10m");
        snap.put(MINUTES.toMinutes(15), "15m");
        snap.put(MINUTES.toMinutes(20), "20m");
        snap.put(MINUTES.toMinutes(30), "30m");

        snap.put(HOURS.toMinutes(1), "1h");
        snap.put(HOURS.toMinutes(2), "2h");
        snap.put(HOURS.toMinutes(3), "3h");
        snap.put(HOURS.toMinutes(4), "4h");
        snap.put(HOURS.toMinutes(6), "6h");
        snap.put(HOURS.toMinutes(12), "12h");

        snap.put(DAYS.toMinutes(1), "1d");
        snap.put(DAYS.toMinutes(2), "2d");
        snap.put(DAYS.toMinutes(5), "5d");
        snap.put(DAYS.toMinutes(10), "10d");
        snap.put(DAYS.toMinutes(30), "1M");

        snap.put(DAYS.toMinutes(365), "1y");
        snap.put(DAYS.toMinutes(365 * 10), "10y");
        snap.put(DAYS.toMinutes(365 * 100), "100y");
    }

    /**
     * Example: 24 hours is 1440 minutes; with maxSeriesCount 100 the tick is round(14.4) = 14. The
     * floor is 10 and the ceiling is 15, and since 15-14=1 is not greater than 14-10=4, the result
     * is 15 "15m". Ties go to the ceiling, because the test is strict. Above 100y there is no
     * ceiling, so the floor is used.
     */
    public Map.Entry<Long, String> calculateTimeUnit(Duration duration, int maxSeriesCount) {
        var tickLength = Math.round((double) duration.toMinutes() / maxSeriesCount);
        var alignedFloorTick = snap.floorEntry(tickLength);
        var alignedCeilingTick = ofNullable(snap.ceilingEntry(tickLength)).orElse(alignedFloorTick);

        var chosen = alignedCeilingTick.getKey() - tickLength > tickLength - alignedFloorTick.getKey() ? alignedFloorTick : alignedCeilingTick;
        return new AbstractMap.SimpleEntry<>(chosen.getKey(), chosen.getValue());
    }

}
