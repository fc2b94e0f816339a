/*
 * Bundles a schedule row with the Report and PollingPolicy objects it points at.
 */
package com.valrino.qflex.data;

import lombok.Data;

@Data
public class ReportScheduleInfo {
    private ReportSchedule reportSchedule;
    private Report report;
    private PollingPolicy pollingPolicy;
}
