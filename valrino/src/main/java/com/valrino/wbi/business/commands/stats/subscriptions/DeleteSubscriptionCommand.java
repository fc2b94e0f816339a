/*
 * Removes one subscription record and then unsubscribes its MQTT topic, waiting at most 30
 * seconds. Every failure is logged and none propagates to the caller.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.data.WmbiStatsSubscription;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteSubscriptionCommand extends AbstractSubscriptionCommand {
  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  private WmbiStatsSubscription subscription;

  public DeleteSubscriptionCommand(WmbiStatsSubscription subscription) {
    super();
    this.subscription = subscription;
  }

  @Override
  public void execute() throws CommandException {
    try {
      // Deletion runs first; if it throws CommandException the catch below logs it and the
      // unsubscribe is skipped.
      statsSubscriptionDao.delete(subscription);
      // An async unsubscribe failure is logged by logException and yields null, so only a timeout
      // or interruption reaches the catch.
      doMqttUnsubscribe(subscription).exceptionally(this::logException).get(30, TimeUnit.SECONDS);
    } catch (CommandException | ExecutionException | CancellationException | TimeoutException | InterruptedException ce) {
      log.error(ce.getMessage(), ce);
    }
  }
}
