package com.valrino.qflex.watchdog;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.QflexProperty;

import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one watchdog cycle: probe the database and local disk, update the
 * cached, file-based watchdog config, and send an immediate alert when a
 * configured threshold is crossed (then periodically while it persists).
 * <p>
 * The watchdog maintains its own SMTP copy in its file-based config, seeded from
 * the database while it is reachable, so alerts can still be delivered after the
 * database goes down. Each cycle the cached-config may also be refreshed from the
 * latest database settings.
 */
public class WatchdogService {
	private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

	private static final WatchdogService INSTANCE = new WatchdogService();

	public static WatchdogService getInstance() {
		return INSTANCE;
	}

	private final WatchdogConfig config;
	private final HealthProbe probe;
	private final WatchdogNotifier notifier;

   /** Mail settings held using file stored settings. */
	private final NotifyConfig cachedNotify = new NotifyConfig();

   /** Consecutive failed DB probes in this process lifetime. */
	private int consecutiveDbFailures;

   /** Whether the system is degraded and degradation not yet cleared. */
	private boolean degraded;

   /** Last time an alert email was sent. */
	private long lastAlertSentTm;

	private WatchdogService() {
		this.config = new WatchdogConfig();
		this.probe = new HealthProbe();
		this.notifier = new WatchdogNotifier();

		//seed the config in memory from the disk at startup
		applyCache(config.load());
	}

	/** One watchdog pass. */
	public void check() {
		final Properties p = config.load();  //reload config in case admin changed since the last check

		//check enabled
		if (!WatchdogConfig.getBool(p, WatchdogConfig.ENABLED, true)) {
			// Returning before applyCache and the probes means the failure count and degraded
			// state stay frozen while the watchdog is disabled.
			return;
		}
		// File values overwrite the cache, but a key that is absent or blank keeps the previous
		// in-memory value rather than clearing it.
		applyCache(p);

      // Read admin configs
      final int dbFailThreshold = WatchdogConfig.getInt(p, WatchdogConfig.DB_FAIL_THRESHOLD, 3);
      final int warnPct = WatchdogConfig.getInt(p, WatchdogConfig.DISK_WARN_PCT, 85);
      final int critPct = WatchdogConfig.getInt(p, WatchdogConfig.DISK_CRIT_PCT, 95);
      final int resendMin = WatchdogConfig.getInt(p, WatchdogConfig.RESEND_MIN, 15);
      final List<String> diskPaths = WatchdogConfig.getList(p, WatchdogConfig.DISK_PATHS);

      // 1. Probe database availability and refresh the cached SMTP config from the latest DB
		boolean dbOk = probe.probeDb() != null;
		// The count resets only on a successful probe. A failure inside the refresh is caught
		// there and does not undo this.
		if (dbOk) {
			refreshCacheFromDb(p);
			consecutiveDbFailures = 0;
		} else {
			consecutiveDbFailures++;
		}

      // 2. Probe diskspace
		HealthProbe.DiskStatus disk = probe.probeDisk(diskPaths);

      // 3. Classify and alert-state DB and disk space
      boolean dbDown = consecutiveDbFailures >= dbFailThreshold,
            diskCritical = disk.usedPct >= critPct;

      // 3a. Normal state, send recovery message
      if (!dbDown && !diskCritical) {
			// Recovery mail goes out once, on the first healthy cycle after degradation. degraded
			// is cleared even if that send fails, so it is not retried. The warn threshold below
			// only logs.
			if (degraded) {
				sendRecovered(disk);
			}
			degraded = false;
			if (disk.usedPct >= warnPct) {
				log.warn("Watchdog: disk {}% used on {} (warn threshold {}%)",
						disk.usedPct, disk.path, warnPct);
			}
			return;
		}

      // 3b. Otherwise system is degraded - build reason message and possibly, send an email
		StringBuilder reason = new StringBuilder();
		// Example: with the 60 s interval and threshold 3, the database counts as down on the
		// third failed check, about 120 s after the first.
		if (dbDown) {
			reason.append(String.format("database unreachable for %d consecutive checks; ", consecutiveDbFailures));
		}
		if (diskCritical) {
			reason.append(String.format("disk %d%% used on %s; ", disk.usedPct, disk.path));
		}
		maybeAlert(resendMin, reason.toString().trim());
	}

   /**
    * Update cached status and send alert email, if necessary.
    * @param resendMin Frequency to send email.
    * @param reason Error information
    */
   private void maybeAlert(int resendMin, String reason) {
      long now = System.currentTimeMillis();

      // firstTime must be read before degraded is set below. lastAlertSentTm starts at 0, so the
      // first alert is also resendDue. The long cast matters: in int, resendMin above 35791 would
      // overflow past 2,147,483,647.
      boolean firstTime = !degraded,
            resendDue = (now - lastAlertSentTm) >= (long) resendMin * 60_000L;

      degraded = true;

      if (firstTime || resendDue) {
         String subject = "QFlex monitoring degraded",
               body = "QFlex monitoring is degraded and monitors may not be firing.\n\n"
					+ "Reason: " + reason + "\n\n"
               + "This message was sent by the QFlex watchdog using cached settings, "
                     + "because the normal alert path may be unavailable.";
			if (notifier.send(cachedNotify, subject, body)) {
				// The time is stamped only on a successful send, so a failed alert is tried again
				// on the next cycle while resendDue holds. Example: resendMin 15 allows one mail
				// per 900000 ms.
				lastAlertSentTm = now;
			}
		}
	}

   /** Send recovery message. */
	private void sendRecovered(HealthProbe.DiskStatus disk) {
		String subject = "QFlex monitoring recovered",
         body = "QFlex monitoring has recovered. The database is reachable again" +
					(disk.path != null ? " and disk usage is " + disk.usedPct + "% on " + disk.path : "") + ".";
		notifier.send(cachedNotify, subject, body);
	}

   /** Load email notify configuration. */
	private void applyCache(Properties p) {
		cachedNotify.server = WatchdogConfig.getStr(p, WatchdogConfig.SMTP_SERVER, cachedNotify.server);

		cachedNotify.from = WatchdogConfig.getStr(p, WatchdogConfig.SMTP_FROM, cachedNotify.from);
		cachedNotify.to = WatchdogConfig.getStr(p, WatchdogConfig.SMTP_TO, cachedNotify.to);
		cachedNotify.username = WatchdogConfig.getStr(p, WatchdogConfig.SMTP_USER, cachedNotify.username);
		cachedNotify.password = WatchdogConfig.getStr(p, WatchdogConfig.SMTP_PASS, cachedNotify.password);
		cachedNotify.html = WatchdogConfig.getBool(p, WatchdogConfig.SMTP_HTML, cachedNotify.html);
	}

   /** Load email notify configuration from the database. */
	private void refreshCacheFromDb(Properties fileProps) {
		try {
			// Read both the SMTP and admin property groups.
			Properties smtp = DaoFactory.getQflexPropertyDao().findPropertiesByType(QflexProperty.SMTP_TYPE);
			Properties admin = DaoFactory.getQflexPropertyDao().findPropertiesByType(QflexProperty.ADMIN_TYPE);

         // For server and credentials the admin group wins over the SMTP group; for the sender the
         // SMTP group comes first.
         String server = firstNonBlank(admin.getProperty(QflexProperty.ADMIN_SMTP_SERVER_KEY),
               smtp.getProperty(QflexProperty.SMTP_SERVER_KEY)),
					user = firstNonBlank(admin.getProperty(QflexProperty.ADMIN_SMTP_USERNAME_KEY),
                  smtp.getProperty(QflexProperty.SMTP_USERNAME_KEY)),
					pass = firstNonBlank(admin.getProperty(QflexProperty.ADMIN_SMTP_PASSWORD_KEY),
                  smtp.getProperty(QflexProperty.SMTP_PASSWORD_KEY)),
					from = firstNonBlank(smtp.getProperty(QflexProperty.SMTP_EMAIL_FROM_KEY),
                  admin.getProperty(QflexProperty.ADMIN_EMAIL_KEY)),
               configuredRecipients = WatchdogConfig.getStr(fileProps, WatchdogConfig.RECIPIENTS, null);
			// An explicit recipient list in the watchdog config wins.
			String to = firstNonBlank(configuredRecipients, admin.getProperty(QflexProperty.ADMIN_EMAIL_KEY),
               smtp.getProperty(QflexProperty.SMTP_EMAIL_TO_KEY)),
					htmlStr = smtp.getProperty(QflexProperty.SMTP_EMAIL_SEND_HTML, "false");
			boolean html = Boolean.parseBoolean(htmlStr);

			// Every field is overwritten in memory, even with null, but only when the database
			// supplies a server, as in the persistence check below.
			if (StringUtils.isNotBlank(server)) {
				cachedNotify.server = server;
				cachedNotify.username = user;
				cachedNotify.password = pass;
				cachedNotify.from = from;
				cachedNotify.to = to;
				cachedNotify.html = html;
			}

			// Persist only when there is a server to cache.
			if (StringUtils.isNotBlank(server)) {
				// nullToEmpty is needed because Properties rejects null values. An empty string stored here
				// reads back as absent, so applyCache keeps the older in-memory value.
				fileProps.setProperty(WatchdogConfig.SMTP_SERVER, nullToEmpty(server));
				fileProps.setProperty(WatchdogConfig.SMTP_FROM, nullToEmpty(from));
				fileProps.setProperty(WatchdogConfig.SMTP_TO, nullToEmpty(to));
				fileProps.setProperty(WatchdogConfig.SMTP_USER, nullToEmpty(user));
				fileProps.setProperty(WatchdogConfig.SMTP_PASS, nullToEmpty(pass));
				fileProps.setProperty(WatchdogConfig.SMTP_HTML, Boolean.toString(html));
				// fileProps is this cycle's loaded file, so the behavioural keys are written back
				// as read, together with the new SMTP keys.
				config.store(fileProps);
			}
		} catch (Throwable t) {
			log.warn("Watchdog: failed to refresh cached SMTP config from the database", t);
		}
	}

   /** Returns first non-blank string from an array of strings. */
	private static String firstNonBlank(String... values) {
		for (String v : values) {
			if (v != null && !v.isBlank()) {
				return v;
			}
		}
		// Returns null rather than "."; a null server skips the file write in refreshCacheFromDb.
		return null;
	}

	private static String nullToEmpty(String v) {
		return v == null ? "" : v;
	}
}
