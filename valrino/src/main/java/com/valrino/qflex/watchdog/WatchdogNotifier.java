package com.valrino.qflex.watchdog;

import com.valrino.qflex.util.GoogleMail;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.util.smtp.SmtpAgent;
import org.valrino.api.util.smtp.SmtpAgentImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends watchdog alerts using only the {@link NotifyConfig} held in memory, which
 * is loaded from the cached, file-based watchdog config rather than the database.
 */
public class WatchdogNotifier {
	private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");

	/**
	 * Sends a watchdog alert for the given subject/body. Returns true only when a
	 * message is actually sent without error.
	 */
	public boolean send(NotifyConfig cfg, String subject, String body) {
		if (cfg == null || !cfg.isUsable()) {
			log.warn("Watchdog: no cached SMTP config available yet - cannot send '{}'", subject);
			return false;
		}
		try {
			// This is a substring match, so any server name containing smtp.gmail.com takes this
			// branch, always on port 465.
			if (cfg.server.contains("smtp.gmail.com")) {
				GoogleMail agent = new GoogleMail(cfg.username, cfg.password, cfg.server, "465");
				// The two agents take the addresses in opposite order: recipients first here, but
				// sender first for SmtpAgent below.
				agent.sendMessage(cfg.to, subject, body, cfg.from, cfg.html);
			} else {
				SmtpAgent agent = new SmtpAgentImpl(cfg.server, cfg.username, cfg.password);
				agent.sendMessage(cfg.from, cfg.to, subject, body, cfg.html);
			}
			log.warn("Watchdog: sent notification '{}' to {}", subject, cfg.to);
			// True is returned only after sendMessage returns normally; maybeAlert uses this to
			// decide whether to stamp the resend time.
			return true;
		} catch (Exception e) {
			log.error("Watchdog: failed to send notification '{}'", subject, e);
			return false;
		}
	}

	/**
	 * True when the mail settings carry enough information to attempt delivery:
	 * an SMTP server plus at least one recipient. Mirrors
	 * {@link NotifyConfig#isUsable()}.
	 */
	static boolean hasConfig(NotifyConfig cfg) {
		return cfg != null && StringUtils.isNotBlank(cfg.server) && StringUtils.isNotBlank(cfg.to);
	}
}
