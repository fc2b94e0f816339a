/*
 * Keeps one Paho asynchronous MQTT client for each connection configuration in an Ehcache
 * self-populating cache, and adds or removes topic subscriptions whose messages become statistics
 * handed to a consumer. subscribe and unsubscribe look the client up by connection: a miss on
 * subscribe makes ClientCacheEntryFactory build a new client, while unsubscribe acts only on a
 * client already cached. Each QflexIIBMqttClient tracks acknowledged listeners and in-flight
 * subscriptions by topic, connects lazily on the first subscription and shares one running connect
 * attempt among concurrent callers. A cache event listener closes evicted or expired clients, and
 * the custom eviction policy passes over clients that still have listeners. All clients share one
 * in-memory persistence store, and all listeners share one JSON mapper.
 */
package com.valrino.wbi.business.commands.stats.listeners;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.constructs.blocking.CacheEntryFactory;
import net.sf.ehcache.constructs.blocking.SelfPopulatingCache;
import net.sf.ehcache.event.CacheEventListenerAdapter;
import net.sf.ehcache.store.Policy;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.valrino.api.mb.MbStatisticsAccounting;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Acts as its own Spring ObjectFactory, so every getObject call yields this same instance.
 */
public class MqttListenerBuilder implements ObjectFactory<MqttListenerBuilder> {

    /**
     * Logs under the same named logger as QflexIIBMqttListener rather than under a per-class name.
     */
    private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

    /**
     * One in-memory store handed to every MqttAsyncClient the entry factory creates, so client
     * state is held in memory only.
     */
    private final MqttClientPersistence clientPersistence;

    private final CacheManager cacheManager;

    /**
     * Wraps the named cache so that a get on a missing connection key calls
     * ClientCacheEntryFactory and stores the client it returns; assigned only in the constructor.
     */
    private SelfPopulatingCache clientCache;

    /**
     * Shared by every listener created through subscribe, so its deserialization settings apply to
     * all incoming payloads.
     */
    private final ObjectMapper jacksonJsonMapper;

    /**
     * Looked up by name in the CacheManager, so several builders on the same manager share one
     * client cache.
     */
    private static final String CACHE_NAME = "mqtt-listener-cache";

    @Override
    public MqttListenerBuilder getObject() throws BeansException {
        return this;
    }

    /**
     * Order matters: the cache must exist before it is wrapped, and the eviction listener is
     * registered on the wrapper before any client can be created.
     */
    public MqttListenerBuilder(CacheManager cacheManager) {
        this.cacheManager = cacheManager;

        this.clientPersistence = new MemoryPersistence();

        // If the cache already exists, its configuration and eviction policy are reused unchanged;
        // only a newly created cache gets LruClientListenersPolicy.
        if (!cacheManager.cacheExists(CACHE_NAME)) {
            // Clients do not expire: a client holds every subscription of its connection, and
            // closing it would end them all. At most 256 clients are held on heap before the
            // eviction policy picks a victim.
            CacheConfiguration cc = new CacheConfiguration().eternal(true)
                .name(CACHE_NAME)
                .maxEntriesLocalHeap(256);
            Cache c = new Cache(cc);
            this.cacheManager.addCache(c);
            // Replaces the default victim choice with LruClientListenersPolicy, which the memory
            // store consults once the heap limit is reached.
            c.setMemoryStoreEvictionPolicy(new LruClientListenersPolicy());
        }

        // Each builder wraps the cache anew, even when the cache was created by another builder.
        this.clientCache = new SelfPopulatingCache(cacheManager.getCache(CACHE_NAME), new ClientCacheEntryFactory());
        // Eviction and expiry close the client, which unsubscribes its topics and then disconnects
        // it; plain removal, as done after a failed reconnect, only logs.
        clientCache.getCacheEventNotificationService().registerListener(new CacheEventListenerAdapter() {
            @Override
            public void notifyElementEvicted(Ehcache cache, Element element) {
                log.trace("$$$ notifyElementEvicted: {}", element.getObjectValue());
                ((QflexIIBMqttClient)element.getObjectValue()).close();
            }
            @Override
            public void notifyElementExpired(Ehcache cache, Element element) {
                log.debug("$$$ notifyElementExpired: {}", element.getObjectValue());
                ((QflexIIBMqttClient)element.getObjectValue()).close();
            }
            @Override
            public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {
                log.debug("$$$ notifyElementRemoved: {}", element.getObjectValue());
            }
        });
        // Disabling FAIL_ON_UNKNOWN_PROPERTIES lets payloads carry fields that
        // StatisticsAccountingType lacks; UNWRAP_ROOT_VALUE makes the mapper expect the statistics
        // inside a single wrapping property named after the root type.
        this.jacksonJsonMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
    }

    

    /**
     * Service method for adding an MQTT listener with callback to MQTT Client for
     * the specified connection.
     * <p>
     * Listener creates an MqttActionListener and registers it with the underlying
     * client. If the underlying client(s) is not connected, the listener will
     * asynchronously attempt to connect it to the broker.
     * 
     * @param connection MQTT Connection configuration
     * @param topic Topic to subscribe listener
     * @param consumer Consumer of the mapped statistics
     * @return CompletableFuture containing the listener to attach when client is connected.
     */
    public CompletableFuture<QflexIIBMqttListener> subscribe(
            MqttConnectionType      connection,
            String                  topic,
            Consumer<MbStatisticsAccounting> consumer) {

        // A cache miss runs the entry factory, so get yields a new client for an unseen connection
        // before the subscribe is delegated to it.
        return Optional.ofNullable(this.clientCache.get(connection))
            .map(Element::getObjectValue)
            .map(QflexIIBMqttClient.class::cast)
            .map(c -> c.subscribe(connection, topic, consumer))
            .orElse(CompletableFuture.failedFuture(new RuntimeException(
                "Should not be here when using self populated cache")));
    }

    /**
     * Service method for removing an MQTT listener with callback from MQTT Client for
     * the specified connection.
     * 
     * @param connection MQTT Connection configuration
     * @param mqttListenerTopic Topic to unsubscribe listener
     * @return CompletableFuture<Void> when listener successfully removed or originally
     * not found
     */
    public CompletableFuture<Void> unsubscribe(
            MqttConnectionType      connection,
            String                  mqttListenerTopic) {

        // isKeyInCache does not populate the cache, so unsubscribing from an unknown connection
        // fails with NoSuchElementException instead of creating a client.
        if (this.clientCache.isKeyInCache(connection)) {
            // Completes once the broker confirms the unsubscribe, or at once with null when the
            // client has no acknowledged listener for that topic.
            return Optional.ofNullable(this.clientCache.get(connection))
                .map(Element::getObjectValue)
                .map(QflexIIBMqttClient.class::cast)
                .map(c -> c.unsubscribe(mqttListenerTopic))
                .orElse(CompletableFuture.completedFuture(null));
        }
        return CompletableFuture.failedFuture(
            new NoSuchElementException("No client found: " + connection.toString()));
    }

    /**
     * Wraps one async client together with its topic listeners; as an inner class it uses the
     * builder's shared JSON mapper.
     */
    protected class QflexIIBMqttClient {

        private final IMqttAsyncClient client;

        /**
         * Filled by the subscribe acknowledgement callback and emptied per topic by the
         * unsubscribe acknowledgement callback; whether it is empty decides if the eviction policy
         * may pick this client.
         */
        private final Map<String, QflexIIBMqttListener> listeners =
            new ConcurrentHashMap<>();

        /**
         * Lets concurrent subscribe calls for the same topic share one future; each entry is
         * removed when its future completes, whether normally or exceptionally.
         */
        private final Map<String, CompletableFuture<QflexIIBMqttListener>> pending =
            new ConcurrentHashMap<>();

        /**
         * Most recent connect attempt, shared while it is still running so that simultaneous
         * subscriptions on a disconnected client issue one connect; it is only touched from
         * createListener, which runs under the listeners lock.
         */
        private CompletableFuture<IMqttToken> connecting;

        public QflexIIBMqttClient(IMqttAsyncClient client) {
            this.client = client;
        }

        public CompletableFuture<QflexIIBMqttListener> subscribe(
                MqttConnectionType      connection,
                String                  subscriptionTopic,
                Consumer<MbStatisticsAccounting> messageConsumer) {

            // The lock makes checking listeners and pending and registering a new pending future a
            // single step, so two callers cannot both start a subscription for the same topic.
            synchronized (this.listeners) {
                if (!this.listeners.containsKey(subscriptionTopic)) {
                    // Example: two calls for topic t arrive before the broker answers; the first
                    // stores its future in pending, and the second finds that future here and
                    // returns it.
                    CompletableFuture<QflexIIBMqttListener> inFlight = this.pending.get(subscriptionTopic);
                    if (inFlight != null) {
                        return inFlight;
                    }
                    CompletableFuture<QflexIIBMqttListener> f =
                        createListener(this.client, subscriptionTopic, connection, messageConsumer)
                        .thenApply(l -> this.listeners.put(subscriptionTopic, l));
                    this.pending.put(subscriptionTopic, f);
                    // Registering the removal after the put ensures that even a future that
                    // finished before the put is taken out; the two-argument remove drops only
                    // this future, not a later one stored under the same topic.
                    f.whenComplete((l, e) -> this.pending.remove(subscriptionTopic, f));
                    return f;
                }
            }
            // The topic is already subscribed, so the existing listener is returned and the
            // consumer passed in this call is not used.
            return CompletableFuture.completedFuture(this.listeners.get(subscriptionTopic));
        }

        public CompletableFuture<Void> unsubscribe(String subscriptionTopic) {

            synchronized(this.listeners) {
                if (this.listeners.containsKey(subscriptionTopic)) {
                    // The topic leaves listeners only in the acknowledgement callback, so it stays
                    // tracked until the broker confirms; the token result is replaced by null to
                    // fit Void.
                    return disposeMqttActionListener(this.client, subscriptionTopic)
                        .thenCompose(token -> CompletableFuture.completedFuture(null));
                }
            }
            // Topics never subscribed, or still pending and not yet acknowledged, complete at once
            // with null.
            return CompletableFuture.completedFuture(null);
        }

        /**
         * Returns a future that completes with the listener once the subscribe is acknowledged, or
         * exceptionally if connecting or subscribing fails; on the already-connected path a
         * synchronous subscribe failure is thrown straight out of this call instead.
         */
        private CompletableFuture<QflexIIBMqttListener> createListener(
                IMqttAsyncClient client, String subscriptionTopic,
                MqttConnectionType connection, Consumer<MbStatisticsAccounting> messageConsumer)
                    throws RuntimeException {

            // 1) Create a new listener
            QflexIIBMqttListener listener =
                new QflexIIBMqttListener(messageConsumer, jacksonJsonMapper);

            // 2) If client is already connected, simply set up listener and avail
            if (client.isConnected()) {
                // async call return completes the future with the listener
                return createMqttActionListener(client, listener, subscriptionTopic)
                    .thenApply(token -> listener);
            }

            // 3) Otherwise connect client...
            MqttConnectOptions options = createConnectOptions(connection);
            // A finished attempt, whether it succeeded or failed, is replaced, so a client that
            // dropped after an earlier connect or whose last connect failed tries again, while a
            // running attempt is reused.
            if (this.connecting == null || this.connecting.isDone()) {
                this.connecting = connect(client, options);
            }
            return this.connecting
                // ... and call by chaining futures
                .thenCompose(token -> createMqttActionListener(client, listener, subscriptionTopic))
                // completes with the listener
                .thenApply(token -> listener);
        }

        
        /**
         * Creates MQTT client connection options.
         * 
         * @param connection MQTT connection configuration.
         * @return MQTT client connection options
         */
        private MqttConnectOptions createConnectOptions(MqttConnectionType connection) {
            MqttConnectOptions options = new MqttConnectOptions();
            // Lets Paho re-establish the connection on its own after it drops.
            options.setAutomaticReconnect(true);
            options.setUserName(connection.getUsername());
            // A null password stays unset (Paho's setPassword(null) throws since 1.2.1).
            Optional.ofNullable(connection.getPassword()).map(String::toCharArray).ifPresent(options::setPassword);
            return options;
        }

        private CompletableFuture<IMqttToken> createMqttActionListener(
                IMqttAsyncClient client, QflexIIBMqttListener messageListener, String subscriptionTopic) {

            final CompletableFuture<IMqttToken> rv = new CompletableFuture<>();
            // On acknowledgement the listener is stored under the topic before rv completes, so
            // stages chained on rv already see it in listeners; a failure has no extra action and
            // only fails rv.
            final IMqttActionListener actionListener = createActionListener(rv,
                () -> this.listeners.put(subscriptionTopic, messageListener),
                () -> String.format(
                    "[%s][%s][%s] MQTT subscribe success",
                    client.getServerURI(), client.getClientId(), subscriptionTopic),
                null,
                () -> String.format(
                    "[%s][%s][%s] MQTT subscribe failure",
                    client.getServerURI(), client.getClientId(), subscriptionTopic)
            );

            try {
                // QoS 0, with messageListener as the handler for this subscription, so messages on
                // the topic go to it rather than to the client callback's empty messageArrived.
                client.subscribe(subscriptionTopic, 0, null, actionListener, messageListener);
                return rv;
            } catch (MqttException me) {
                log.error(
                    "[{}][{}][{}] MQTT subscribe failure",
                    client.getServerURI(), client.getClientId(), subscriptionTopic, me);
                // A synchronous failure is thrown rather than put into rv, so callers get either
                // an exception from the call or an exceptional dependent future, depending on
                // which stage made the call.
                throw new RuntimeException(me);
            }
        }

        protected CompletableFuture<IMqttToken> disposeMqttActionListener(
                IMqttAsyncClient client, String subscriptionTopic) {

            final CompletableFuture<IMqttToken> rv = new CompletableFuture<>();
            // The topic leaves listeners only when the broker acknowledges; after a failure it
            // stays, so hasListeners still counts it.
            final IMqttActionListener actionListener = createActionListener(rv,
                () -> this.listeners.remove(subscriptionTopic),
                () -> String.format(
                    "[%s][%s][%s] MQTT unsubscribe success",
                    client.getServerURI(), client.getClientId(), subscriptionTopic),
                null,
                () -> String.format(
                    "[%s][%s][%s] MQTT unsubscribe failure",
                    client.getServerURI(), client.getClientId(), subscriptionTopic)
            );

            try {
                client.unsubscribe(subscriptionTopic, null, actionListener);
                return rv;
            } catch (MqttException me) {
                log.error(
                    "[{}][{}][{}] MQTT unsubscribe failure",
                    client.getServerURI(), client.getClientId(), subscriptionTopic, me);
                throw new RuntimeException(me);
            }
        }


        /**
         * Only acknowledged subscriptions count, so a client whose subscriptions are all still
         * pending reads as empty to the eviction policy.
         */
        public boolean hasListeners() {
            return !this.listeners.isEmpty();
        }

        /**
         * Unlike subscribe and unsubscribe, a synchronous MqttException here becomes a failed
         * future, so a connect refused before reaching the broker fails the dependent subscription
         * future instead of throwing.
         */
        private CompletableFuture<IMqttToken> connect(IMqttAsyncClient client, MqttConnectOptions connectOptions) {
            final CompletableFuture<IMqttToken> rv = new CompletableFuture<>();
            final IMqttActionListener actionListener = createActionListener(rv,
                () -> String.format(
                    "[%s][%s] MQTT client connect success",
                    client.getServerURI(), client.getClientId()),
                () -> String.format(
                    "[%s][%s] MQTT client connect failure",
                    client.getServerURI(), client.getClientId())
            );
            try {
                client.connect(connectOptions, null, actionListener);
            } catch (MqttException e) {
                log.error(
                    "[{}][{}] MQTT client connect failure",
                    client.getServerURI(), client.getClientId(), e);
                rv.completeExceptionally(e);
            }
            return rv;
        }

        /**
         * Variant with no success or failure action, used for connect, where only the future and
         * the log matter.
         */
        protected IMqttActionListener createActionListener (
                CompletableFuture<IMqttToken> callbackFuture,
                Supplier<String> successMessageSupplier, Supplier<String> failMessageSupplier) {
            return createActionListener(callbackFuture,
                    null, successMessageSupplier, null, failMessageSupplier);
        }

        /**
         * Adapts Paho's action callback to a CompletableFuture: the given Runnable runs before the
         * future completes, so dependents observe its effect; callbacks arrive on Paho threads,
         * and stages attached before completion run there too.
         */
        protected IMqttActionListener createActionListener(
                CompletableFuture<IMqttToken> callbackFuture,
                Runnable              doOnSuccess,
                Supplier<String>      successMessageSupplier,
                Runnable              doOnFail,
                Supplier<String>      failMessageSupplier) {

            return new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    log.trace(successMessageSupplier.get());

                    if (doOnSuccess != null) {
                        doOnSuccess.run();
                    }
                    // applies token to next dependent function
                    // next function is ultimately outer thenApply
                    callbackFuture.complete(token);
                }
                @Override
                public void onFailure(IMqttToken token, Throwable throwable) {
                    log.error(failMessageSupplier.get(), throwable);

                    if (doOnFail != null) {
                        doOnFail.run();
                    }
                    callbackFuture.completeExceptionally(throwable);
                }
            };
        }

        /**
         * Unsubscribes every tracked topic, then forcibly disconnects and closes the client. The
         * disconnect and close run even if an unsubscribe fails.
         */
        public void close() {
            log.trace("Close MQTT Client: {}", this.client.getServerURI());
            // Only acknowledged topics are unsubscribed, and each one leaves listeners when the
            // broker confirms it.
            CompletableFuture[] futures = this.listeners.entrySet().stream()
                .map(entry -> disposeMqttActionListener(this.client, entry.getKey()))
                .toArray(CompletableFuture[]::new);
            // With no listeners the array is empty and allOf is already complete, so the
            // disconnect runs at once on the calling thread.
            CompletableFuture.allOf(futures)
                .whenComplete((v, t) -> {
                    try {
                        // Disconnect and close sit in separate try blocks so that a failed
                        // disconnect still lets close run.
                        this.client.disconnectForcibly();
                    } catch (MqttException e) {
                        log.error("Close MQTT Client exception", e);
                    }
                    try {
                        this.client.close();
                    } catch (MqttException e) {
                        log.error("Close MQTT Client exception", e);
                    } });
        }
    }


    /**
     * Called by SelfPopulatingCache on a miss, with the key passed to get, so only
     * MqttConnectionType keys may reach this cache; the new client is not connected until its
     * first subscription.
     */
    protected class ClientCacheEntryFactory implements CacheEntryFactory {

        @Override
        public Object createEntry(Object key) throws Exception {
            MqttConnectionType connection = (MqttConnectionType) key;
            log.trace("Create MQTT Client: {}", connection.toString());

            return new QflexIIBMqttClient(
                createMqttClient(connection.getUrl(), connection.getClientId(), clientPersistence));
        }

        private IMqttAsyncClient createMqttClient(
                final String url, String aClientId, MqttClientPersistence clientPersistence) {

            try {
                MqttAsyncClient asyncClient = new MqttAsyncClient(
                    url, aClientId, clientPersistence);

                // Only connectionLost does any work; messageArrived and deliveryComplete are
                // empty, so messages without a per-topic listener and delivery confirmations are
                // ignored.
                asyncClient.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable throwable) {
                        try {
                            log.trace("MqttClient[{}]: connectionLost {}", url, throwable.getMessage());
                            // Asks for an immediate reconnect; only if this call throws is the
                            // cache entry holding this client dropped.
                            asyncClient.reconnect();
                        } catch (MqttException me) {
                            log.error("MqttClient[{}]: reconnection failed", url);
                            // The callback does not know its cache key, so it scans every key and
                            // compares the wrapped client by identity; getQuiet reads without
                            // updating access statistics, so the scan leaves LRU order unchanged.
                            for (Object key : clientCache.getKeys()) {
                                Element e = clientCache.getQuiet(key);
                                if (e != null && ((QflexIIBMqttClient) e.getObjectValue()).client == asyncClient) {
                                    clientCache.remove(key);
                                }
                            }
                        }
                    }

                    @Override
                    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    }
                });
                return asyncClient;
            } catch (MqttException me) {
                log.error("Unable to create MQTT Client [{}]", url, me);
                // Wrapped as unchecked so the failure leaves createEntry and reaches the cache
                // lookup that triggered it.
                throw new RuntimeException(me);
            }
        }

    }


    /**
     * Eviction policy for the client cache: among the sampled entries it picks the least recently
     * accessed client that has no acknowledged listeners and is not the entry just added.
     */
    protected class LruClientListenersPolicy implements Policy {

        public static final String NAME = "LRU-MQTTCLIENTLISTENERS";

        @Override
        public String getName() {
            return NAME;
        }

        /**
         * {@inheritDoc} Note: <br/>
         * 1) clients can only be evicted when they have no listeners
         * <p>
         */
        @Override
        public Element selectedBasedOnPolicy(Element[] sampledElements, Element justAdded) {
            // With a single sample it is returned as is, even when it has listeners or is the
            // entry just added.
            if (sampledElements.length == 1) {
                // short-circuit: only one candidate
                return sampledElements[0];
            }

            // Example: samples A (last access 100, no listeners), B (50, has listeners) and C (70,
            // no listeners); B is skipped, A becomes lowest, and compare(A, C) holds since 70 <
            // 100, so C is returned. If every sample is skipped, null is returned.
            Element lowestElement = null;
            for (Element element : sampledElements) {
                if (element == null) {
                    continue;
                }
                // Step 1: Whatever it takes, don't evict a client with listeners
                Object value = element.getObjectValue();
                if (value instanceof QflexIIBMqttClient
                        && ((QflexIIBMqttClient) value).hasListeners()) {
                    continue;
                }

                if (lowestElement == null) {
                    // The entry just added is never chosen inside the loop, so a newly created
                    // client is not evicted straight away.
                    if (!element.equals(justAdded)) {
                        lowestElement = element;
                    }
                } else if (
                        compare(lowestElement, element)
                                && !element.equals(justAdded)) {
                    lowestElement = element;
                }
            }
            return lowestElement;
        }

        @Override
        public boolean compare(Element element1, Element element2) {
            // True when element2 was accessed earlier than element1, making element2 the better
            // victim; equal access times keep the current pick.
            return element2.getLastAccessTime() < element1.getLastAccessTime();
        }

    }
}
