package com.valrino.qflex.watchdog;

import com.valrino.qflex.scheduling.AbstractSchedulerService;
import com.valrino.qflex.scheduling.SystemSchedulerService;

import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedules the watchdog from the file-based watchdog.properties. When
 * watchdog.enabled is false the job is not registered at all; otherwise it runs
 * on the configured interval.
 */
public class WatchdogSchedulerService extends AbstractSchedulerService<WatchdogJob>
      implements SystemSchedulerService {
   private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

   @Override
   public void loadJob() {
      final WatchdogConfig cfg = new WatchdogConfig();
      final Properties p = cfg.load();

      // The flag defaults to true, so with no file at all the watchdog is scheduled every 60 s.
      if (!WatchdogConfig.getBool(p, WatchdogConfig.ENABLED, true)) {
         log.info("Watchdog disabled ({}), not scheduling", cfg.getFile());
         return;
      }

      // The interval is read only when the job is loaded, so a changed interval needs a reload.
      // Example: 5 gives max(15, 5) * 1000 = 15000 ms.
      final int intervalSec = WatchdogConfig.getInt(p, WatchdogConfig.INTERVAL_SEC, 60);
      // Floor at 15s so a zero or very small configured interval cannot be applied.
      final long intervalMs = Math.max(15, intervalSec) * 1000L;

      final String jobName = formatJobName(jobBeanInstance.getJobName());

      log.info("Scheduling QFlex watchdog every {} s (config: {})", intervalSec, cfg.getFile());
      createDefaultScheduledJob(jobName, Map.of("jobName", jobName), intervalMs);
   }
}
