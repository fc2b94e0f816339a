/*
 * Unchecked exception, so it can be thrown without a throws clause; the two-argument constructor
 * keeps the underlying cause for the stack trace.
 */
package com.valrino.qflex.statistics.dao;

public class StatisticsDaoException extends RuntimeException {

    public StatisticsDaoException() {
        super();
    }

    public StatisticsDaoException(String message) {
        super(message);
    }

    public StatisticsDaoException(String message, Throwable cause) {
        super(message,cause);
    }
}
