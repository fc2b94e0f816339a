/*
 * Base for remote statistics consumers. It holds the stored consumer definition and copies its
 * status at construction. Ids are read from that definition. Each consumed event is written at
 * debug level to statLogger while the subclass reports itself running. Subclasses supply
 * statLogger, isRunning, start, stop and the consumer type, and must assign statLogger before
 * consume is reached while running.
 */
package com.valrino.qflex.statistics.consumer;

import ch.qos.logback.classic.Logger;

import com.valrino.qflex.data.StatisticsConsumer;

public abstract class AbstractRemoteStatisticsConsumer implements RemoteConsumer {

    protected Logger statLogger;

    protected StatisticsConsumer statisticsConsumer;

    protected Integer status;

    protected String name;

    protected static final String INIT_PATTERN = "[INIT][StatCons::{}::{}] {}";
    protected static final String STOP_PATTERN = "[STOP][StatCons::{}::{}] {}";
    protected static final String FAIL_PATTERN = "[FAIL][StatCons::{}::{}] {}";
    protected static final String SUCCESS_STARTED_PATTERN = "[SUCCESS][StatCons::{}::{}::Start]";
    protected static final String ALREADY_RUNNING_PATTERN = "[FAIL][StatCons::{}::{}::Start] " +
            "Attempt to start already running statcon";

    protected AbstractRemoteStatisticsConsumer(StatisticsConsumer consumer) {
        this.statisticsConsumer = consumer;
        // The status is a snapshot taken here, so later changes to the definition's status are not
        // seen unless a subclass sets this field.
        this.status = consumer.getStatus();
    }

    @Override
    public long getId() {
        return statisticsConsumer.getConsumer_id();
    }

    @Override
    public long getCompanyId() {
        return statisticsConsumer.getCompany_id();
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    @Override
    public void consume(String serializedEvent) {
        if (isRunning()) {
            statLogger.debug(serializedEvent);
        }
    }

}
