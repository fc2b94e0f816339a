/*
 * Shared plumbing for subscription commands: DAOs and an MQTT listener builder are taken from
 * DaoFactory when each command is created. The helpers resolve a subscription's target object,
 * derive the topic name from it, and map broker fields into an MQTT connection description.
 * doMqttUnsubscribe chains them in order: load the broker, find and convert the object, build the
 * connection, derive the topic, unsubscribe. logException fits CompletableFuture.exceptionally, so
 * subclasses can log async failures and continue.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.SubscriptionObjectDelegate;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.util.IBMMbUtil;
import com.valrino.wbi.business.commands.stats.listeners.MqttConnectionType;
import com.valrino.wbi.business.commands.stats.listeners.MqttListenerBuilder;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;

import java.util.concurrent.CompletableFuture;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractSubscriptionCommand extends QflexCommand {
  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  protected final StatsSubscriptionDAO statsSubscriptionDao = DaoFactory.getStatsSubscriptionDao();
  protected final BrokerDAO brokerDao = DaoFactory.getBrokerDao();
  protected final MqttListenerBuilder listenerBuilder = DaoFactory.getMqttListenerBuilder();

  /**
   * Copies URL, client id, username, password and QoS straight from the broker record; the fluent
   * setters return the same object, so one expression builds it.
   */
  protected MqttConnectionType mapMqttConnection(WmbiBroker broker) {
    return new MqttConnectionType().setUrl(broker.getMqtt_url()).setClientId(broker.getMqtt_client_id())
        .setUsername(broker.getMqtt_username()).setPassword(broker.getMqtt_password()).setQos(broker.getMqtt_qos());
  }

  protected Object findAndConvertSubscriptionObject(WmbiBroker broker, WmbiStatsSubscription sub)
      throws CommandException {
    final SubscriptionObjectDelegate subscriptionObjectDelegate = new SubscriptionObjectDelegate();
    // The broker must be set before the lookup, because the delegate receives only the
    // subscription and finds the object through it.
    sub.setBroker(broker);
    final Object subscriptionObject = subscriptionObjectDelegate.findSubscriptionObject(sub);
    // Stores the raw object on the subscription, then converts it according to the subscription
    // type; the converted form is what the topic name is built from.
    sub.setSubscriptionObject(subscriptionObject);
    return IBMMbUtil.convertSubscriptionObject(sub.getSubscriptionObject(), sub.getSubscriptionType());
  }

  /**
   * Subscribe and unsubscribe both derive the topic this way from the same converted object, so
   * they address the same topic.
   */
  protected String findTopicName(WmbiStatsSubscription sub, Object subscriptionObject) {
    return sub.getSubscriptionType().getTopicName(subscriptionObject);
  }

  /**
   * Perform MQTT unsubscribe.
   * 
   * @param sub
   * @return <code>CompletableFuture</code> completing when the unsubscribe is done
   * @throws CommandException
   */
  protected CompletableFuture<Void> doMqttUnsubscribe(WmbiStatsSubscription sub) throws CommandException {
    // The broker is loaded by the id stored on the subscription rather than passed in.
    final WmbiBroker broker = brokerDao.findByPK(sub.getWmbi_broker_id());
    final Object subscriptionObject = findAndConvertSubscriptionObject(broker, sub);
    final MqttConnectionType mqttConnectionType = mapMqttConnection(broker);
    final String topicName = findTopicName(sub, subscriptionObject);
    return listenerBuilder.unsubscribe(mqttConnectionType, topicName);
  }

  /**
   * Generic return type lets this serve as the handler for any CompletableFuture; it logs and
   * completes with null, so a later get returns normally instead of throwing ExecutionException.
   */
  protected <T> T logException(Throwable throwable) {
    log.error(throwable.getMessage(), throwable);
    return null;
  }
}
