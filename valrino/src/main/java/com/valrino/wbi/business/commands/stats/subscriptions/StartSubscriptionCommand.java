/*
 * Subscribes to the MQTT topic for one subscription on a given broker and waits up to 30 seconds
 * for the subscribe to complete. The object lookup, connection mapping and topic derivation run
 * first, in that order, because the topic depends on the converted object. Each message received
 * later is passed to WmbiStatsSubscriptionDelegate for collection under companyId and this
 * subscription's id. A CommandException from the lookup propagates; subscribe failures, timeouts
 * and interruptions are only logged.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.wbi.business.commands.stats.listeners.MqttConnectionType;
import com.valrino.wbi.business.delegates.WmbiStatsSubscriptionDelegate;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartSubscriptionCommand extends AbstractSubscriptionCommand {

  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  private final long companyId;
  private final WmbiBroker broker;
  private final WmbiStatsSubscription subscription;

  public StartSubscriptionCommand(long companyId, WmbiBroker broker, WmbiStatsSubscription subscription) {
    super();
    this.companyId = companyId;
    this.broker = broker;
    this.subscription = subscription;
  }

  @Override
  public void execute() throws CommandException {
    try {
      // Also sets the broker and the found object on the subscription as a side effect.
      final Object subscriptionObject = findAndConvertSubscriptionObject(broker, subscription);
      final MqttConnectionType mqttConnectionType = mapMqttConnection(broker);
      final String topicName = findTopicName(subscription, subscriptionObject);
      // The subscription itself is the effect wanted; the listener it yields is not kept.
      listenerBuilder.subscribe(mqttConnectionType, topicName, ((flowStats) -> {
            try {
              // The callback runs after execute has returned, so it uses the fixed QFLEX_WBI_USER
              // and a new delegate for each message rather than the command's user.
              new WmbiStatsSubscriptionDelegate(QflexUser.QFLEX_WBI_USER).performStatisticsCollection(companyId,
                  flowStats, subscription.getWmbi_stats_subscription_id());
            } catch (QflexApplicationException qae) {
              // A failed collection is logged for that message only, so the listener keeps
              // handling later ones.
              log.error(qae.getMessage(), qae);
            }
          })).exceptionally(ex -> {
            // Turning a failed subscribe into null makes get return normally; the catch below then
            // sees only timeouts, interruptions and cancellations.
            log.error(ex.getMessage(), ex);
            return null;
          }).get(30, TimeUnit.SECONDS);
    } catch (InterruptedException | ExecutionException | CancellationException | TimeoutException e) {
      log.error(e.getMessage(), e);
    }
  }
}
