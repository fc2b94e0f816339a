package com.valrino.qflex.statistics.consumer;

/**
 * RemoteConsumerService stores each instance under its definition's company id and consumer id, so
 * that pair must identify one consumer.
 */
public interface RemoteConsumer {

    /**
     * Get consumer id
     * @return the id
     */
    long getId();

    /**
     * Get status
     * @return status
     */
    Integer getStatus();

    /**
     * Get Consumer type
     * @return Consumer type
     */
    String getConsumerType();


    /**
     * Get company id
     * @return companyId
     */
    long getCompanyId();
    /**
     * Consume forwarded data
     * @param serializedEvent data
     *
     */
    void consume(String serializedEvent);

    /**
     * Start consumer
     */
    void start();

    /**
     * Stop consumer
     */
    void stop();

    /**
     * Is running
     * @return true if running
     */
    boolean isRunning();

}
