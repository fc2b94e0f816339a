/*
 * Starts a batch of statistics subscriptions for one company. For each stored record it marks the
 * record started, loads its broker, resolves the connection type and topic, then subscribes a
 * callback that passes each received statistics message to collection for companyId. Each
 * subscribe is awaited for at most 30 seconds before the loop moves on. The DAOs, listenerBuilder
 * and lookup helpers come from the superclass.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.wbi.business.commands.stats.listeners.MqttConnectionType;
import com.valrino.wbi.business.delegates.WmbiStatsSubscriptionDelegate;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartSubscriptionsCommand extends AbstractStartStopSubscriptionCommand {

  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  /**
   * Passed unchanged into every collection call made by the callbacks this batch registers.
   */
  private final long companyId;

  public StartSubscriptionsCommand(long companyId, Long[] wmbiStatsSubscriptionIds) {
    super(wmbiStatsSubscriptionIds);
    this.companyId = companyId;
  }

  @Override
  protected void doExecute() throws CommandException {
    // The loop covers only the records this lookup returns.
    final List<WmbiStatsSubscription> statSubscriptions = statsSubscriptionDao.findAllByIdIn(wmbiStatsSubscriptionIds);
    for (final WmbiStatsSubscription sub : statSubscriptions) {
      // The try is per subscription, so one failure is logged and the loop continues with the
      // next.
      try {
        // Status is stored as STARTED before subscribing, so a subscribe failure or timeout still
        // leaves it STARTED.
        sub.setStatus(WmbiStatsSubscription.STARTED_STATUS);
        statsSubscriptionDao.update(sub, (QflexUser) getUser());

        // The broker is looked up per subscription from the record's own broker id.
        final WmbiBroker broker = brokerDao.findByPK(sub.getWmbi_broker_id());
        final Object subscriptionObject = findAndConvertSubscriptionObject(broker, sub);
        final MqttConnectionType mqttConnectionType = mapMqttConnection(broker);
        final String topicName = findTopicName(sub, subscriptionObject);
        listenerBuilder.subscribe(mqttConnectionType, topicName, ((flowStats) -> {
              try {
                // The callback collects as QFLEX_WBI_USER rather than the command's user, and
                // catches QflexApplicationException so a failed collection is only logged.
                new WmbiStatsSubscriptionDelegate(QflexUser.QFLEX_WBI_USER).performStatisticsCollection(companyId,
                    flowStats, sub.getWmbi_stats_subscription_id());
              } catch (QflexApplicationException qae) {
                log.error(qae.getMessage(), qae);
              }
            })).exceptionally(ex -> {
              // A failed subscribe is logged here and turned into a null result, so the following
              // get mostly ends in a timeout or interruption rather than a failure.
              log.error(ex.getMessage(), ex);
              return null;
            }).get(30, TimeUnit.SECONDS);
      } catch (CommandException | InterruptedException | ExecutionException | CancellationException
          | TimeoutException e) {
        log.error(e.getMessage(), e);
      }
    }
  }
}
