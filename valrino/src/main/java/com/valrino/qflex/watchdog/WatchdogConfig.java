/*
 * Computes a fixed file path once, at construction, from the first non-blank of catalina.base,
 * user.dir and java.io.tmpdir, and reads or rewrites that whole file as a Properties set. Load
 * returns an empty set when the file is missing or unreadable, so the static getters fall back to
 * their caller's defaults. Store creates the parent directory if needed, replaces the file's
 * contents, then narrows access to the owner. The getters treat a missing or blank value as absent
 * and trim what they return.
 */
package com.valrino.qflex.watchdog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes the watchdog settings kept in the file-based
 * conf/watchdog.properties store. Keys starting with {@code watchdog.*} are
 * behavioural settings; {@code watchdog.smtp.*} are a cached copy of the
 * notifier's mail settings, seeded from the database so they survive a
 * database outage.
 */
public class WatchdogConfig {
   private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

   static final String FILE_NAME = "watchdog.properties";

   static final String ENABLED = "watchdog.enabled";
   static final String INTERVAL_SEC = "watchdog.interval.sec";
   static final String DB_FAIL_THRESHOLD = "watchdog.db.failures.threshold";
   static final String DISK_PATHS = "watchdog.disk.paths";
   static final String DISK_WARN_PCT = "watchdog.disk.warn.pct";
   static final String DISK_CRIT_PCT = "watchdog.disk.crit.pct";
   static final String RESEND_MIN = "watchdog.resend.min";
   static final String RECIPIENTS = "watchdog.recipients";

   // Cached notifier mail settings (seeded from the database)
   static final String SMTP_SERVER = "watchdog.smtp.server";
   static final String SMTP_FROM = "watchdog.smtp.from";
   static final String SMTP_TO = "watchdog.smtp.to";
   static final String SMTP_USER = "watchdog.smtp.username";
   static final String SMTP_PASS = "watchdog.smtp.password";
   static final String SMTP_HTML = "watchdog.smtp.html";

   private final File file;

   public WatchdogConfig() {
      // The path is fixed here, so later changes to the system properties do not move the file for
      // this instance.
      this.file = resolveFile();
   }

   /** conf/watchdog.properties under the servlet container's base. */
   static File resolveFile() {
      final String base = firstNonBlank(System.getProperty("catalina.base"),
          System.getProperty("user.dir"),
          System.getProperty("java.io.tmpdir"));
      return new File(new File(base, "conf"), FILE_NAME);
   }

   public File getFile() {
      return file;
   }

   public Properties load() {
      final Properties p = new Properties();
      // A missing file is not an error; the caller simply gets an empty set and every getter
      // returns its default.
      if (file.isFile()) {
         try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
         } catch (IOException e) {
            log.warn("Watchdog: could not read {} - using defaults", file, e);
         }
      }
      return p;
   }

   public void store(Properties p) {
      try {
         final File dir = file.getParentFile();
         if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
         }
         // Opening the stream truncates the file, so any key not present in p is dropped from
         // disk.
         try (FileOutputStream out = new FileOutputStream(file)) {
            p.store(out, "QFlex watchdog configuration and cached notification settings");
         }
         // contains mail credentials; basic owner-only protection
         file.setReadable(false, false);
         // Order matters: read and write are first cleared for everyone, including the owner, then
         // granted back to the owner only.
         file.setReadable(true, true);
         file.setWritable(false, false);
         file.setWritable(true, true);
      } catch (IOException e) {
         log.warn("Watchdog: could not persist {}", file, e);
      }
   }

   static boolean getBool(Properties p, String key, boolean def) {
      final String v = p.getProperty(key);
      // Any value other than "true", in any case, parses as false, so "yes" yields false rather
      // than def.
      return v == null || v.isBlank() ? def : Boolean.parseBoolean(v.trim());
   }

   static int getInt(Properties p, String key, int def) {
      final String v = p.getProperty(key);
      if (v == null || v.isBlank()) {
         return def;
      }
      try {
         // For example, " 60 " yields 60, while "60s" or "" returns def.
         return Integer.parseInt(v.trim());
      } catch (NumberFormatException e) {
         return def;
      }
   }

   static String getStr(Properties p, String key, String def) {
      final String v = p.getProperty(key);
      return v == null || v.isBlank() ? def : v.trim();
   }

   static List<String> getList(Properties p, String key) {
      final List<String> out = new ArrayList<>();
      final String v = p.getProperty(key);
      if (v != null) {
         // For example, "/a, ,/b," yields [/a, /b]; a missing key yields an empty list, never
         // null.
         for (String part : v.split(",")) {
            if (!part.isBlank()) {
               out.add(part.trim());
            }
         }
      }
      return out;
   }

   /** First non-blank string from the candidates, defaulting to ".". */
   static String firstNonBlank(String... values) {
      for (String v : values) {
         if (v != null && !v.isBlank()) {
            return v;
         }
      }
      // Returning "." instead of null means resolveFile always has a base, relative to the working
      // directory.
      return ".";
   }
}
