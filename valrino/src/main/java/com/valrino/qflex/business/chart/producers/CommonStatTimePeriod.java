package com.valrino.qflex.business.chart.producers;

import java.util.Calendar;
import java.util.Date;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimePeriod;

/**
 * An implementation of the RegularTimePeriod interface that represents a
 * chart time period between an arbitrary start/end instant.  Helps prevent
 * alignment problem when using RegularTimePeriods in charts
 *
 */
public class CommonStatTimePeriod extends RegularTimePeriod {
    /**
     * The start millisecond of the time period.
     */
    private long startTm;

    /**
     * Cursor moved by next(); startTm itself never changes.
     */
    private long startTmTemp;

    /**
     * The start date/time of the time period.
     */
    private Date start;

    /**
     * The end millisecond of the time period.
     */
    private long endTm;

    /**
     * Cursor moved by previous(); endTm itself never changes.
     */
    private long endTmTemp;

    /**
     * The end date/time of the time period.
     */
    private Date end;

    /**
     * Constructs a CommonStatTimePeriod for the specified start/end
     * millisecond.
     *
     * @param startTimeMs  the start time in ms for the period.
     * @param endTimeMs    the end time in ms for the period.
     */
    public CommonStatTimePeriod(long startTimeMs, long endTimeMs) {
        super();
        // Equal start and end is allowed, giving a zero-length period.
        if (startTimeMs > endTimeMs) {
            throw new IllegalArgumentException("QueueStatTimePeriod: requires end >= start.");
        }
        this.startTm = startTimeMs;
        this.endTm = endTimeMs;
        this.startTmTemp = startTimeMs;
        this.endTmTemp = endTimeMs;
        this.end = new Date(endTimeMs);
        this.start = new Date(startTimeMs);
    }

    /**
     * Tests this {@link CommonStatTimePeriod} instance for equality with an arbitrary object.
     * This method returns <code>true</code> if and only if:
     * <ul>
     * <li><code>obj</code> is not <code>null</code>;</li>
     * <li><code>obj</code> is an instance of {@link TimePeriod} (to
     * including instances of {@link CommonStatTimePeriod});</li>
     * <li>both objects represent the same period.</li>
     * </ul>
     *
     * @param obj  the object (<code>null</code> permitted).
     *
     * @return A boolean.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof TimePeriod) {
            TimePeriod p = (TimePeriod) obj;
            // Compares start and end only, so it equals any TimePeriod with the same instants,
            // whatever its class.
            result = this.start.equals(p.getStart()) && this.end.equals(p.getEnd());
        }
        return result;
    }

    /**
     * Returns a hash code.  This method is required so that the equals()
     * test for {@link TimePeriod} objects works correctly.
     *
     * @return A hash code.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.start.hashCode();
        // Adds to result rather than replacing it, so the hash is 38 * (629 + start hash) + end
        // hash.
        result += 37 * result + this.end.hashCode();
        return result;
    }

    /**
     * Returns the time period preceding this one, or <code>null</code> if the
     * time period cannot be determined.
     *
     * @return The time period preceding this one.
     */
    public RegularTimePeriod previous() {

        RegularTimePeriod result = null;

        // Each call lowers endTmTemp by 1 ms, so repeated calls shrink further. For 100..103 they
        // return 100..102, 100..101, 100..100, then null.
        if (this.endTmTemp - 1  >= startTm) {
            result = new CommonStatTimePeriod(this.startTm, this.endTmTemp -= 1);
        }
        return result;
    }
    /**
     * Returns the time period following this one, or <code>null</code> if the
     * time period cannot be determined.
     *
     * @return The time period following this one.
     */
    public RegularTimePeriod next() {

        RegularTimePeriod result = null;

        // Mirror of previous(): for 100..103, repeated calls give 101..103, 102..103, 103..103,
        // then null.
        if (this.startTmTemp + 1 <= endTm) {
            result = new CommonStatTimePeriod(this.startTmTemp += 1, this.endTm);
        }
        return result;
    }

    public long getSerialIndex() {
        // Midpoint. Halving each end before adding cannot overflow, but odd ends lose up to 1 ms,
        // e.g. 3 and 5 give 3, not 4.
        return this.startTm/2 + this.endTm/2;
    }

    /**
     * The calendar is ignored; the instants are fixed.
     */
    public long getFirstMillisecond(Calendar calendar) {
        return this.startTm;
    }
    public long getFirstMillisecond() {
        return this.startTm;
    }
    public long getLastMillisecond(Calendar calendar) {
        return this.endTm;
    }
    public long getLastMillisecond() {
        return this.endTm;
    }

    /**
     * Does nothing since the period is fixed
     *
     * @param calendar
     */
    public void peg(Calendar calendar) {
        // have to do nothing
    }
    /**
     * Returns an integer indicating the order of this CommonStatTimePeriod object relative to the specified
     * object:
     *
     *          negative == before, zero == same, positive == after.
     *
     * @param o1  the object to compare.
     *
     * @return An integer indicating the order of the CommonStatTimePeriod object
     *         relative to the specified object.
     */
    public int compareTo(Object o1) {

        int result;

        // Comparing to another CommonStatTimePeriod object
        if (o1 instanceof CommonStatTimePeriod) {
            CommonStatTimePeriod s = (CommonStatTimePeriod) o1;
            // Orders this start against the other's end: 300..400 against 100..300 gives 0, and
            // 100..200 against 150..300 gives a negative result.
            result = this.start.compareTo(s.end);
        }
        else if (o1 instanceof RegularTimePeriod) {
            // any other regular time period is treated as the same
            result = 0;
        }
        else {
            result = 1;
        }
        return result;
    }

    /**
     * Returns the start date/time.
     *
     * @return The start date/time.
     */
    public Date getStart() {
        return this.start;
    }

    /**
     * Returns the end date/time.
     *
     * @return The end date/time.
     */
    public Date getEnd() {
        return this.end;
    }
}
