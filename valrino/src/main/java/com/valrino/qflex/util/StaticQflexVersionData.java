/*
 * Supplies a fixed version string, timestamp pattern and build timestamp through QflexVersionData,
 * and each method returns its constant unchanged.
 */
package com.valrino.qflex.util;

public final class StaticQflexVersionData
  implements QflexVersionData {
    public static final String VERSION = "4.6.3";
    /**
     * The pattern letters match TIMESTAMP's layout: four-digit year, abbreviated month name, day,
     * and 24-hour time.
     */
    public static final String MAVEN_TIMESTAMP_FORMAT = "yyyy-MMM-dd HH:mm";
    public static final String TIMESTAMP = "2026-Sep-10 16:59";

    @Override
    public String version() {
      return VERSION;
    }

    @Override
    public String mavenTimestampFormat() {
      return MAVEN_TIMESTAMP_FORMAT;
    }

    @Override
    public String timestamp() {
      return TIMESTAMP;
    }
  }
