/*
 * Sends statistics to a Graylog server as GELF messages through Logback. start() picks a UDP, TCP
 * or TCP/TLS appender from the config. It wires a pattern layout and a GELF encoder into that
 * appender, starts them, and attaches the appender to a logger named after this consumer, which
 * becomes statLogger. stop() detaches and stops these pieces and clears the fields. The running
 * state is read from the appender, so start and stop must alternate, and each throws
 * IllegalStateException when called in the wrong state.
 */
package com.valrino.qflex.statistics.consumer.graylog;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.core.Appender;

import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.AbstractRemoteStatisticsConsumer;

import de.siegmar.logbackgelf.AbstractGelfAppender;
import de.siegmar.logbackgelf.CompressionMethod;
import de.siegmar.logbackgelf.GelfEncoder;
import de.siegmar.logbackgelf.GelfTcpAppender;
import de.siegmar.logbackgelf.GelfTcpTlsAppender;
import de.siegmar.logbackgelf.GelfUdpAppender;

import java.time.Instant;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraylogConsumer extends AbstractRemoteStatisticsConsumer {

    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    /**
     * Logback pattern for the message text followed by a line separator.
     */
    protected static final String DEFAULT_PATTERN = "%m%n";
    public static final String LOGGING_TYPE = "GRAYLOG";

    private GraylogAppenderTypeEnum type;
    private GraylogConsumerConfig config;

    protected PatternLayout patternLayout;
    protected AbstractGelfAppender appender;
    protected GelfEncoder encoder;

    public GraylogConsumer(StatisticsConsumer consumer, GraylogConsumerConfig config) {
        super(consumer);
        this.config = config;
    }

    @Override
    public String getConsumerType() {
        return LOGGING_TYPE;
    }

    @Override
    public boolean isRunning() {
        // After stop() clears the appender, this is false, so start() may be called again.
        return appender != null && appender.isStarted();
    }

    @Override
    public void start() throws IllegalStateException {
        if (isRunning()) {
            log.debug("[FAIL][StatCons::{}::{}::Start] Attempt to start already running statcon", name);
            throw new IllegalStateException("Already running");
        }

        // A null appender type falls back to TCP. An unknown name throws from fromString before
        // anything is built.
        type = Optional.ofNullable(config.getAppenderType())
                .map(GraylogAppenderTypeEnum::fromString)
                .orElse(GraylogAppenderTypeEnum.TCP);

        // A name set earlier is kept, so a restart reuses the same logger. Otherwise it becomes,
        // for example, "GRAYLOG-tcp-" followed by the epoch milliseconds.
        name = Optional.ofNullable(name).orElse(String.format("%s-%s-%d", LOGGING_TYPE, type.value(), Instant.now().toEpochMilli()));

        log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Start");

        // The cast holds only when Logback is the SLF4J binding in use.
        final LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        // ---- Configure common encoder settings
        patternLayout = new PatternLayout();
        patternLayout.setContext(lc);
        // The consumer's own pattern, or "%m%n", becomes the full-message layout of the encoder.
        patternLayout.setPattern(Optional.ofNullable(statisticsConsumer.getPattern()).orElse(DEFAULT_PATTERN));
        patternLayout.start();

        // ---- Configure specific appender
        if (type == GraylogAppenderTypeEnum.UDP) {
            log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Configuring UDP appender");
            appender = new GelfUdpAppender();
            Optional.ofNullable(config.getMaxChunkSize()).ifPresent(((GelfUdpAppender) appender)::setMaxChunkSize);
            // valueOf is case-sensitive, so the configured string must equal a CompressionMethod
            // constant name exactly, or IllegalArgumentException is thrown.
            Optional.ofNullable(config.getCompressionMethod()).ifPresent(method -> ((GelfUdpAppender) appender).setCompressionMethod(CompressionMethod.valueOf(method)));
        }
        else {
            if (type == GraylogAppenderTypeEnum.TCPTLS) {
                log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Configuring TCP/TLS appender");
                // The TLS appender extends GelfTcpAppender, so the TCP settings below also apply
                // to it. Insecure is false, so the server certificate is checked.
                appender = new GelfTcpTlsAppender();
                ((GelfTcpTlsAppender) appender).setInsecure(false);
            }
            else {
                log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Configuring TCP appender");
                appender = new GelfTcpAppender();
            }
            // Each TCP setting is applied only when present; a null leaves the appender's own
            // default.
            Optional.ofNullable(config.getConnectTimeout()).ifPresent(((GelfTcpAppender) appender)::setConnectTimeout);
            Optional.ofNullable(config.getMaxRetries()).ifPresent(((GelfTcpAppender) appender)::setMaxRetries);
            Optional.ofNullable(config.getPoolSize()).ifPresent(((GelfTcpAppender) appender)::setPoolSize);
            Optional.ofNullable(config.getPoolMaxWaitTime()).ifPresent(((GelfTcpAppender) appender)::setPoolMaxWaitTime);
            Optional.ofNullable(config.getReconnectInterval()).ifPresent(((GelfTcpAppender) appender)::setReconnectInterval);
            Optional.ofNullable(config.getRetryDelay()).ifPresent(((GelfTcpAppender) appender)::setRetryDelay);
        }
        // The host is always passed, even when null, while the port is set only when configured.
        appender.setGraylogHost(config.getHost());
        Optional.ofNullable(config.getPort()).ifPresent(appender::setGraylogPort);

        // ---- Initiate encoder with common params and add to appender
        encoder = new GelfEncoder();
        encoder.setFullMessageLayout(patternLayout);
        // Numeric fields go into GELF as JSON numbers rather than strings.
        encoder.setNumbersAsString(false);
        encoder.setContext(lc);
        // The encoder is started before it is handed to the appender, and the appender is started
        // last, after the encoder and context are set.
        encoder.start();

        appender.setEncoder(encoder);
        appender.setContext(lc);

        // ---- Start appender
        appender.start();

        // ---- Create statlogger
        statLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(name);
        statLogger.addAppender(appender);
        // DEBUG lets debug and higher events reach the appender. Additivity also passes them to
        // the parent loggers' appenders.
        statLogger.setLevel(Level.DEBUG);
        statLogger.setAdditive(true);

        log.debug("[SUCCESS][StatCons::{}::{}::Start]", LOGGING_TYPE, name);
    }

    @Override
    public void stop() throws IllegalStateException {
        log.debug("[STOP][StatCons::{}::{}] {}", LOGGING_TYPE, name, "");
        // Throws unless the appender is started, so a second stop fails.
        if (appender != null && appender.isStarted()) {
            if (statLogger != null) {
                try {
                    // Detaching first stops events from reaching the appender while the encoder,
                    // layout and appender shut down.
                    statLogger.detachAppender(appender);
                    encoder.stop();
                    patternLayout.stop();

                    appender.stop();
                } catch (Exception e) {
                    log.debug("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, e.getMessage());
                    log.error("Exception", e);
                    // Any failure while stopping is logged and rethrown as an unchecked
                    // RuntimeException.
                    throw new RuntimeException("Stop statcon exception", e);
                } finally {
                    // Runs even when stopping failed, so isRunning() then reports false and
                    // start() builds everything anew.
                    encoder = null;
                    statLogger = null;
                    appender = null;
                    patternLayout = null;
                }
            } else {
                log.debug("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Logger is null");
                throw new IllegalStateException("Logger is null");
            }
        } else {
            log.debug("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Stopping already stopped statcon");
            throw new IllegalStateException("Already stopped");
        }

        log.debug("[SUCCESS][StatCons::Graylog::{}::Stop] Stopping statcon", name);
    }
}
