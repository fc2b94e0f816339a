package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.actions.reports.ReportDataPreprocessor;
import com.valrino.qflex.business.commands.QflexCommand;

/**
 * Base of the report commands that read collected statistics for a report window.
 */
public abstract class StatisticsBasedReportCommand extends QflexCommand {

    /**
     * Formats a duration in milliseconds as "HH:mm:ss", the same way as the report pages.
     */
    protected String formatTime(long elapsedTime) {
        return ReportDataPreprocessor.formatTime(elapsedTime);
    }

}
