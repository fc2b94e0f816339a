/*
 * Adds computed fields to each application statistics row of a report: throughput per minute and
 * an estimated time to drain the remaining messages, shown as HH:mm:ss. The caller passes a
 * transfer object whose summary and start/end times are already set, and the rows are changed in
 * place.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;

public class ReportDataPreprocessor {

  public static void processDetailedApplicationReportData(ApplicationReportByTimeTO to) {
    // enhance report data with calculated fields to be shown on UI
    List<ApplicationStatsSummaryBean> qstats = to.getStatisticsSummary().getBeans();
    // The period is used in milliseconds for the estimate and in whole minutes for throughput;
    // toMinutes truncates, so a 90-second window counts as 1 minute.
    long periodInMillis = to.getEndTime() - to.getStartTime();
    long periodInMinutes = Duration.ofMillis(to.getEndTime() - to.getStartTime()).toMinutes();
    for (ApplicationStatsSummaryBean item : qstats) {
      long messagesLeft = item.getMsg_in() - item.getMsg_out();
      // Integer division, so 200 messages out over 60 minutes gives 3; for a window under one
      // minute the raw count is used.
      long throughputPerMinute = periodInMinutes > 0 ? item.getMsg_out() / periodInMinutes : item.getMsg_out();

      if (item.getMsg_out() > 0) {
        // The backlog is divided by the out rate over the window: 100 messages left and 200 sent
        // in 3,600,000 ms gives 1,800,000 ms, printed as 00:30:00; a backlog of zero or less gives
        // 0.
        long timeLeft = messagesLeft > 0 ? (messagesLeft * periodInMillis) / item.getMsg_out() : 0;
        item.setTimeLeft(formatTime(timeLeft));
        item.setTimeLeftMsec(timeLeft);
      } else {
        // With nothing sent there is no rate, and timeLeftMsec is not set.
        item.setTimeLeft("-");
      }

      item.setThroughputPerMinute(throughputPerMinute);
    }
  }

  /**
   * Only the time-of-day fields of the value read as a UTC instant are printed, so 90,000,000 ms
   * (25 hours) prints as 01:00:00.
   */
  public static String formatTime(long elapsedTime) {
    ZonedDateTime time = Instant.ofEpochMilli(elapsedTime).atZone(ZoneOffset.UTC);
    return String.format("%02d:%02d:%02d", time.getHour(), time.getMinute(), time.getSecond());
  }

}
