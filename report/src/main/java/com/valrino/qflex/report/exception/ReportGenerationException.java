/*
 * Checked exception wrapping the underlying cause when report rendering fails.
 */
package com.valrino.qflex.report.exception;

public class ReportGenerationException extends Exception {
    public ReportGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
