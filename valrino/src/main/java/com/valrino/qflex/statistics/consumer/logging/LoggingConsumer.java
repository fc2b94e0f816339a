/*
 * Routes a consumer's statistics into a Logback logger whose only appender writes to a rolling,
 * zipped file under the qflex home directory. start() builds a pattern layout, an encoder, a
 * size-and-time rolling policy and a rolling file appender in that order, then attaches the
 * appender to a logger named after the consumer. stop() detaches and stops those parts and nulls
 * the fields. isRunning() reads the appender's started state, so start and stop must alternate.
 * Config values left null fall back to 16Mb per file, 30 history periods and an 8192Mb total cap.
 */
package com.valrino.qflex.statistics.consumer.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.encoder.EchoEncoder;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;

import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.AbstractRemoteStatisticsConsumer;

import java.time.Instant;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingConsumer extends AbstractRemoteStatisticsConsumer {
    /**
     * Diagnostic logger for lifecycle messages, separate from statLogger, which carries the
     * statistics themselves.
     */
    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");
    protected static final String DEFAULT_PATTERN = "%m%n";

    private LoggingConsumerConfig config;
    protected PatternLayout patternLayout;
    protected RollingFileAppender<ILoggingEvent> appender;
    protected EchoEncoder<ILoggingEvent> encoder;
    public static final String LOGGING_TYPE = "LOG";

    /**
     * Only stores the record and config; no Logback objects exist until start().
     */
    public LoggingConsumer(StatisticsConsumer consumer, LoggingConsumerConfig consumerConfig) {
        super(consumer);
        this.config = consumerConfig;
    }

    @Override
    public String getConsumerType() {
        return LOGGING_TYPE;
    }

    @Override
    public void start() throws IllegalStateException {
        // A null consumer name becomes "LOG-" plus the current epoch milliseconds; the name also
        // selects the Logback logger used below.
        name = Optional.ofNullable(statisticsConsumer.getName())
                .orElse(String.format("%s-%d", LOGGING_TYPE, Instant.now().toEpochMilli()));
        log.debug("[INIT][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Start");

        if (isRunning()) {
            log.debug("[FAIL][StatCons::{}::{}::Start] Attempt to start already running statcon", LOGGING_TYPE, name);
            throw new IllegalStateException("Already running");
        }

        // The cast holds only when SLF4J is bound to Logback; any other binding throws
        // ClassCastException here.
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        patternLayout = new PatternLayout();
        patternLayout.setContext(lc);
        patternLayout.setPattern(Optional.ofNullable(statisticsConsumer.getPattern()).orElse(DEFAULT_PATTERN));
        patternLayout.start();

        // Each event is written as its formatted message plus the platform line separator, turned
        // into bytes with the platform default charset.
        encoder = new EchoEncoder<ILoggingEvent>() {
            @Override
            public byte[] encode(ILoggingEvent event) {
                return (event.getFormattedMessage() + CoreConstants.LINE_SEPARATOR).getBytes();
            }
        };

        encoder.setContext(lc);
        encoder.start();

        appender = new RollingFileAppender<>();
        appender.setLayout(patternLayout);
        // The file is in logs/statistics under the system property qflex.home (default ~/.qflex).
        String dir = System.getProperty("qflex.home", System.getProperty("user.home") + "/.qflex") + "/logs/statistics/";
        appender.setFile(dir + "stat-output.log");
        appender.setContext(lc);
        // Set after setLayout, this encoder replaces the layout-wrapping encoder that setLayout
        // installs, so the file lines come from the encode method above.
        appender.setEncoder(encoder);

        SizeAndTimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new SizeAndTimeBasedRollingPolicy<>();
        // %d rolls over daily and %i numbers extra archives within a day once the size limit is
        // hit; the .zip suffix makes Logback compress each archive.
        rollingPolicy.setFileNamePattern(dir + "stat-output.%d{yyyy-MM-dd}.%i.log.zip");
        // A configured 64 becomes "64Mb"; null falls back to "16Mb".
        rollingPolicy.setMaxFileSize(Optional.ofNullable(config.getMaxFileSizeMb())
                .map(i -> String.format("%dMb", i))
                .map(FileSize::valueOf)
                .orElse(FileSize.valueOf("16Mb")));
        // Counted in rollover periods, which are days with this file name pattern, so the default
        // keeps about 30 days of archives.
        rollingPolicy.setMaxHistory(Optional.ofNullable(config.getMaxHistory()).orElse(30));
        rollingPolicy.setTotalSizeCap(Optional.ofNullable(config.getTotalSizeCapMb())
                .map(i -> String.format("%dMb", i))
                .map(FileSize::valueOf)
                .orElse(FileSize.valueOf("8192Mb")));
        // Parent and context are set before the policy starts, and the policy starts before
        // appender.start(), so the appender comes up with a ready policy.
        rollingPolicy.setParent(appender);
        rollingPolicy.setContext(lc);
        appender.setRollingPolicy(rollingPolicy);
        rollingPolicy.start();

        appender.start();

        // Logback hands back the same logger for the same name, so two consumers with one name
        // would share it.
        statLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(name);
        statLogger.addAppender(appender);
        statLogger.setLevel(ch.qos.logback.classic.Level.DEBUG);
        // With additivity off, statistics reach only this file and not the root logger's
        // appenders.
        statLogger.setAdditive(false); /* set to true if root should log too */

        log.debug("[SUCCESS][StatCons::{}::{}::Start]", LOGGING_TYPE, name);
    }

    @Override
    public void stop() {
        log.debug("[STOP][StatCons::{}::{}] {}", LOGGING_TYPE, name);

        if (!isRunning()) {
            log.debug("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Already stopped");
            throw new IllegalStateException("Already stopped");
        }

        // Detaching first stops new events from reaching the appender while its parts are being
        // stopped.
        if (statLogger != null) {
            try {
                statLogger.detachAppender(appender);
                encoder.stop();
                patternLayout.stop();
                appender.stop();
            } catch (Exception e) {
                log.error("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, e.getMessage());
                log.error("Exception", e);
                throw new RuntimeException("Stop statcon exception", e);
            } finally {
                // Cleared even when a stop step throws, so isRunning() turns false and start() can
                // build fresh objects.
                encoder = null;
                statLogger = null;
                appender = null;
                patternLayout = null;
            }
            log.debug("[SUCCESS][StatCons::Log::{}::Stop]", name);
        } else {
            log.error("[FAIL][StatCons::{}::{}] {}", LOGGING_TYPE, name, "Logger is null");
            throw new IllegalStateException("Logger is null");
        }
    }

    @Override
    public boolean isRunning() {
        return appender != null && appender.isStarted();
    }
}
