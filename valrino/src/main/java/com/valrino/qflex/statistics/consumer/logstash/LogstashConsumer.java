/*
 * Sends a consumer's statistics to a Logstash endpoint over UDP or TCP through Logback. start()
 * resolves the transport (TCP when unset), builds a pattern layout and a LogstashEncoder, creates
 * the matching socket appender and attaches it to a logger named after the consumer, with
 * additivity on. The UDP appender formats with the layout, the TCP appender with the encoder.
 * stop() detaches and stops these parts and nulls the fields, and isRunning() follows the
 * appender's started state, so start and stop must alternate.
 */
package com.valrino.qflex.statistics.consumer.logstash;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.net.ssl.SSLConfiguration;
import ch.qos.logback.core.util.Duration;

import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.AbstractRemoteStatisticsConsumer;

import java.time.Instant;
import java.util.Optional;

import net.logstash.logback.appender.LogstashTcpSocketAppender;
import net.logstash.logback.appender.LogstashUdpSocketAppender;
import net.logstash.logback.encoder.LogstashEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogstashConsumer extends AbstractRemoteStatisticsConsumer {
    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");
    public static final String LOGGING_TYPE = "LOGSTASH";
    /**
     * Used for the layout when the consumer record has no pattern; only the UDP appender applies
     * that layout.
     */
    protected static final String DEFAULT_PATTERN = "%msg%n";

    protected LogstashConsumerConfig config;
    protected PatternLayout patternLayout;
    protected Appender<ILoggingEvent> appender;
    protected LogstashEncoder encoder;

    /**
     * Used for both transports whenever the config has no port.
     */
    public static final int DEFAULT_PORT = 4560;

    public LogstashConsumer(StatisticsConsumer consumer, LogstashConsumerConfig config) {
        super(consumer);
        this.config = config;
    }

    @Override
    public String getConsumerType() {
        return LOGGING_TYPE;
    }

    @Override
    public boolean isRunning() {
        return appender != null && appender.isStarted();
    }

    @Override
    public void start() throws IllegalStateException {
        if (isRunning()) {
            log.debug("[FAIL][StatCons::{}::{}::Start] Attempt to start already running statcon", name);
            throw new IllegalStateException("Already running");
        }

        // A null appenderType means TCP; an unknown string throws from fromString before any
        // Logback object is built.
        LogstashAppenderTypeEnum typeEnum = Optional.ofNullable(config.getAppenderType())
                .map(LogstashAppenderTypeEnum::fromString)
                .orElse(LogstashAppenderTypeEnum.TCP);

        // An existing name is kept across restarts; otherwise it becomes, for example,
        // "LOGSTASH-tcp-" plus epoch milliseconds.
        name = Optional.ofNullable(name)
                .orElse(String.format("%s-%s-%d", LOGGING_TYPE, typeEnum.value(), Instant.now().toEpochMilli()));
        log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Start");

        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        patternLayout = new PatternLayout();
        patternLayout.setContext(lc);
        patternLayout.setPattern(Optional.ofNullable(statisticsConsumer.getPattern()).orElse(DEFAULT_PATTERN));
        patternLayout.start();

        encoder = new LogstashEncoder();
        encoder.setContext(lc);
        encoder.start();

        switch (typeEnum) {
            case UDP:
                appender = createUdpAppender();
                break;
            case TCP:
                appender = createTcpAppender(name, encoder);
                break;
            default:
                throw new IllegalArgumentException("Invalid consumer type: " + typeEnum);
        }

        // Both transports get the shared Logback context here, before start().
        appender.setContext(lc);
        appender.start();

        statLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(name);
        statLogger.addAppender(appender);
        statLogger.setLevel(Level.DEBUG);
        // Unlike LoggingConsumer, statistics also propagate to parent and root appenders.
        statLogger.setAdditive(true); /* set to true if root should log too */

        log.debug("[SUCCESS][StatCons::{}::{}::Start]", LOGGING_TYPE, name);
    }

    /**
     * Reads only host and port from the config; the LogstashEncoder is not used on this path.
     */
    protected LogstashUdpSocketAppender createUdpAppender() {
        log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Configuring UDP appender");
        LogstashUdpSocketAppender app = new LogstashUdpSocketAppender();
        app.setHost(config.getHost());
        app.setPort(Optional.ofNullable(config.getPort()).orElse(DEFAULT_PORT));
        // The UDP appender does not start without a layout: each datagram is the consumer's pattern.
        app.setLayout(patternLayout);
        return app;
    }

    /**
     * Builds the destination as host:port plus an optional path: host "h", no port, query "q"
     * gives "h:4560/q"; a null query gives "h:4560".
     */
    protected LogstashTcpSocketAppender createTcpAppender(String name, LogstashEncoder encoder) {
        boolean useTls = Optional.ofNullable(config.getUseTls()).orElse(false);
        log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, String.format("Configuring TCP%s appender", useTls ? "/TLS" : ""));
        LogstashTcpSocketAppender app = new LogstashTcpSocketAppender();
        app.addDestination(String.format("%s:%d%s",
                config.getHost(),
                Optional.ofNullable(config.getPort()).orElse(DEFAULT_PORT),
                Optional.ofNullable(config.getQuery()).map(s -> s.startsWith("/") ? s : "/" + s).orElse("")));

        // Config values are milliseconds turned into Logback durations; a null leaves the
        // appender's own default.
        Optional.ofNullable(config.getConnectTimeout())
                .map(Duration::buildByMilliseconds)
                .ifPresent(app::setConnectionTimeout);

        Optional.ofNullable(config.getReconnectDelay())
                .map(Duration::buildByMilliseconds)
                .ifPresent(app::setReconnectionDelay);

        Optional.ofNullable(config.getWriteTimeout())
                .map(Duration::buildByMilliseconds)
                .ifPresent(app::setWriteTimeout);

        Optional.ofNullable(config.getWriteBufferSize())
                .ifPresent(app::setWriteBufferSize);

        // Writes the resolved flag back, so a null useTls reads as false in the config afterwards.
        config.setUseTls(useTls);
        if (useTls) {
            // TLS is switched on with a default SSLConfiguration carrying no extra settings.
            app.setSsl(new SSLConfiguration());
        }
        app.setEncoder(encoder);
        return app;
    }

    @Override
    public void stop() throws IllegalStateException {
        log.debug("[STOP][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Stopping statcon");

        // Same test as isRunning(); stopping twice throws.
        if (appender == null || !appender.isStarted()) {
            log.debug("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Stopping already stopped statcon");
            throw new IllegalStateException("Already stopped");
        }

        if (statLogger != null) {
            try {
                statLogger.detachAppender(appender);
                encoder.stop();
                patternLayout.stop();
                appender.stop();
            } catch (Exception e) {
                log.error("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, e);
                log.error("Exception", e);
                throw new RuntimeException("Stop statcon exception", e);
            } finally {
                // Cleared even when a stop step throws, so the consumer counts as stopped and can
                // be started again.
                encoder = null;
                statLogger = null;
                appender = null;
                patternLayout = null;
            }
            log.debug("[SUCCESS][StatCons::{}::{}::Stop] Stopping statcon", LOGGING_TYPE, name);
        } else {
            log.error("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Logger is null");
            throw new IllegalStateException("Logger is null");
        }
    }
}
