package com.valrino.qflex.watchdog;

/**
 * Mail settings used to reach the recipients. Datasource-independent so the
 * watchdog can send an alert even while the database is unavailable. Values are
 * seeded from the database but persisted in {@link WatchdogConfig}, so once a
 * server, recipient and credentials have been stored they are reused on later
 * restarts.
 */
public class NotifyConfig {
   public String server;
   public String from;
   public String to;       // comma-separated recipients
   public String username;
   public String password;
   public boolean html;

   /**
    * True when there is enough information to actually deliver a message: an
    * SMTP server plus at least one recipient.
    */
   public boolean isUsable() {
      // Sender and credentials are not checked, so a config with only a server and recipients
      // counts as usable.
      return server != null && !server.isBlank()
          && to != null && !to.isBlank();
   }
}
