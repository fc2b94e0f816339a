package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Locale;

import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.PeriodFormat;
import org.joda.time.format.PeriodFormatter;

/**
 * Class to parse time-related parameters.
 *
 */
public class DateTimeParser {

    private final PeriodFormatter periodFormatter;
    private final DateTimeFormatter dateTimeFormatter;
    private final DateTimeFormatter dateHourMinuteFormatter;

    public DateTimeParser() {
        periodFormatter = PeriodFormat.wordBased(Locale.US);
        // Both formatters parse in UTC, so a date-only string resolves to midnight UTC of that
        // day.
        dateTimeFormatter = ISODateTimeFormat.date().withZoneUTC();
        dateHourMinuteFormatter = ISODateTimeFormat.dateHourMinute().withZoneUTC();
    }

    /**
     * Parse the string, returning the default value if the string cannot be parsed or is null.
     *
     * @param date - date and time string in "yyyy-mm-dd" or "yyyy-mm-ddThh:mm" format
     * @param defaultValue - value to return if `date` can not be parsed, or is null
     * @return Either DateTimeZone.UTC milliseconds from epoch (long), or the default value
     */
    public long parseDateTime(final String date, final long defaultValue) {
        long rv = defaultValue;

        try {
            // The date-only format is tried first. A string with a time part fails it and falls
            // back to the date-hour-minute format.
            rv = dateTimeFormatter.parseMillis(date);
        } catch (IllegalArgumentException iae) {
            try {
                rv = dateHourMinuteFormatter.parseMillis(date);
            } catch (IllegalArgumentException iae2) {
                QflexLoggerFactory.QFLEX_LOGGER.debug("Can`t parse [{}], using default value: {}", date, defaultValue);
            }
        } catch (NullPointerException npe) {
            QflexLoggerFactory.QFLEX_LOGGER.debug("Can`t parse [{}], using default value: {}", date, defaultValue);
        }

        return rv;
    }

    /**
     * Calculates new Interval instance 
     *
     * @param humanReadableFrom - time period in human readable format
     * @return new time interval ending now
     */
    public Interval parsePeriod(final String humanReadableFrom) {
        String fromString = humanReadableFrom == null ? null : stripString(humanReadableFrom);
        // Null or empty input gives an interval running from the epoch to now.
        return fromString == null
                ? new Interval(new Instant(0), new Instant())
                : new Interval(periodFormatter.parsePeriod(fromString), new Instant());
    }

    /**
     * Clean up the incoming string by removing whitespace and turning hyphens into spaces.
     *
     * @param incoming - string to clean
     * @return clean string, or null if the string is empty
     */
    protected String stripString(final String incoming) {
        // Whitespace is removed before hyphens are replaced, so hyphens are the only source of
        // spaces in the result. A whitespace-only string returns "" rather than null.
        return incoming.isEmpty() ? null : incoming.replaceAll("\\s+", "").replace("-", " ");
    }
}
