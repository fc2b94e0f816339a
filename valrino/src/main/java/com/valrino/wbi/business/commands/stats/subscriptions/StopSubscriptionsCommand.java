/*
 * Stops each subscription found for the given ids by saving STOPPED_STATUS under the command's
 * user and then unsubscribing its MQTT topic, waiting up to 30 seconds per record. Each record has
 * its own try block, so one failure is logged and the loop moves on to the next.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.data.WmbiStatsSubscription;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StopSubscriptionsCommand extends AbstractStartStopSubscriptionCommand {

  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  public StopSubscriptionsCommand(Long[] wmbiStatsSubscriptionIds) {
    super(wmbiStatsSubscriptionIds);
  }

  @Override
  protected void doExecute() throws CommandException {
    final List<WmbiStatsSubscription> statSubscriptions = statsSubscriptionDao.findAllByIdIn(wmbiStatsSubscriptionIds);
    for (final WmbiStatsSubscription sub : statSubscriptions) {
      try {
        // The status is saved before unsubscribing, so the record stays stopped even if the
        // unsubscribe fails.
        sub.setStatus(WmbiStatsSubscription.STOPPED_STATUS);
        statsSubscriptionDao.update(sub, (QflexUser) getUser());
        // If update throws, this unsubscribe is skipped for that record.
        doMqttUnsubscribe(sub).exceptionally(this::logException).get(30, TimeUnit.SECONDS);
      } catch (CommandException | ExecutionException | CancellationException | TimeoutException
          | InterruptedException ce) {
        log.error(ce.getMessage(), ce);
      }
    }
  }
}
