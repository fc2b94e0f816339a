/*
 * Formats Dates as text in fixed patterns, using formatters shared in static fields. Every
 * formatting method is static synchronized, so all calls take one class lock. That lock lets the
 * single SimpleDateFormat and DateFormat instances, which keep mutable state, be shared across
 * threads.
 */
package com.valrino.qflex.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** 
 * Simple Utility to format Java Dates to Strings
 */
public final class DateUtil {

  /**
   * Milliseconds in a 24-hour day: 24 × 60 × 60 × 1000 = 86,400,000.
   */
  public static final long ONE_DAY = 24L * 60L * 60L * 1000L;

  public static SimpleDateFormat fEUR = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");

  public static SimpleDateFormat fUSA = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");

  public static SimpleDateFormat fUSA8 = new SimpleDateFormat("MM/dd/yyyy");

  public static SimpleDateFormat f8 = new SimpleDateFormat("yyyyMMdd");

  public static DateFormat local2GMT = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
  
  public static SimpleDateFormat reportHeaderFormat = new SimpleDateFormat("MM/dd/yy hh:mm a");

  static {
    // Runs once when the class loads, so formatGMT renders times in GMT instead of the JVM's
    // default time zone.
    local2GMT.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  /**
   * Null gives an empty string here and in the two USA methods; formatDate8, formatGMT and
   * formatDateForReportHeader have no null check.
   */
  public static synchronized String formatDate(Date dt) {
    if (dt == null)
      return "";
    return fEUR.format(dt);
  }

  public static synchronized String formatDateUSA8(Date dt) {
    if (dt == null)
      return "";
    return fUSA8.format(dt);
  }
  
  public static synchronized String formatDateUSA(Date dt) {
    if (dt == null)
      return "";
    return fUSA.format(dt);
  }  

  public static synchronized String formatDate8(Date dt) {
    return f8.format(dt);
  }

  public static synchronized String formatGMT(Date dt) {
    return local2GMT.format(dt);
  }
  
  public static synchronized String formatDateForReportHeader(Date dt) {
    return reportHeaderFormat.format(dt);
  }
}
