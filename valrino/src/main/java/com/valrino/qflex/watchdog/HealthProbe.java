package com.valrino.qflex.watchdog;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Direct infrastructure probes used by the {@link WatchdogJob}: a lightweight
 * database round-trip and local disk usage.
 */
public class HealthProbe {
   private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

   private final QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();

   /**
    * Lightweight database reachability check. Runs a cheap admin-property read and
    * reports the result of that same operation; a null result means the probe failed.
    */
   public Properties probeDb() {
      try {
         return qflexPropertyDao.findPropertiesByType(QflexProperty.ADMIN_TYPE);
      } catch (Throwable t) {
         log.warn("Watchdog: database probe failed", t);
         return null;
      }
   }

   /** Worst (highest) percentage used across the configured paths, plus the offending path details. */
   public static class DiskStatus {
      public final int usedPct;
      /** Path of the most-used file system, or null if it could not be determined. */
      public final String path;

      public DiskStatus(int usedPct, String path) {
         this.usedPct = usedPct;
         this.path = path;
      }
   }

   /**
    * Reports the highest disk usage across the configured paths. If none are
    * configured, every file system root plus the Tomcat base and temp directories
    * are checked.
    */
   public DiskStatus probeDisk(List<String> configuredPaths) {
      // Insertion order is kept and duplicate paths collapse, so when two targets have equal usage
      // the first one listed is reported.
      Set<File> targets = new LinkedHashSet<>();
      if (configuredPaths != null && !configuredPaths.isEmpty()) {
         for (String path : configuredPaths) {
            targets.add(new File(path));
         }
      } else {
         File[] roots = File.listRoots();
         if (roots != null) {
            for (File root : roots) {
               targets.add(root);
            }
         }
         String tmp = System.getProperty("java.io.tmpdir");
         if (tmp != null) {
            targets.add(new File(tmp));
         }
         // Outside a servlet container catalina.base is unset, so the working directory is checked
         // instead.
         String base = System.getProperty("catalina.base", System.getProperty("user.dir"));
         if (base != null) {
            targets.add(new File(base));
         }
      }

      // Only a strictly higher value replaces these. If no target reports a size, or all are 0%
      // used, the result is 0% with a null path.
      int worstPct = 0;
      String worstPath = null;
      for (File f : targets) {
         final long total = f.getTotalSpace();
         if (total <= 0) {
            continue; // path does not exist on this host, or size unknown
         }
         final long usable = f.getUsableSpace();
         // Usable space, not free space, so reserved blocks count as used. Example: 500 GB total
         // and 60 GB usable gives round(88.0) = 88.
         final int usedPct = (int) Math.round(((total - usable) * 100.0) / total);
         if (usedPct > worstPct) {
            worstPct = usedPct;
            worstPath = f.getAbsolutePath();
         }
      }
      return new DiskStatus(worstPct, worstPath);
   }
}
