/*
 * Holds connection, retry, pooling, TLS, chunk size and appender settings for a statistics
 * consumer form, on top of the fields it inherits from BaseStatConsumerForm. Each value has a
 * plain getter and a setter that stores it unchanged and returns the same instance. This lets a
 * form be filled in one chained expression, such as new
 * GraylogStatConsumerForm().setHost(h).setPort(p). Nothing here validates a value or supplies a
 * default.
 */
package com.valrino.qflex.forms;

public class GraylogStatConsumerForm extends BaseStatConsumerForm {

    /**
     * Fields are protected rather than private, so subclasses can read and write them directly
     * without going through the setters.
     */
    protected String host;
    /**
     * Port and the numeric settings below are boxed Integers, so null stands for a value that was
     * never set, which is distinct from zero.
     */
    protected Integer port;
    protected String compressionMethod;
    protected Integer connectTimeout;
    protected Integer reconnectInterval;
    protected Integer maxRetries;
    protected Integer retryDelay;
    protected Integer poolSize;
    protected Integer poolMaxWaitTime;
    /**
     * Boxed Boolean, so getUseTls can return null as well as true or false, and a caller that
     * unboxes it must handle the unset case.
     */
    protected Boolean useTls;
    protected Integer maxChunkSize;
    protected String appenderType;

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getCompressionMethod() {
        return compressionMethod;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getReconnectInterval() {
        return reconnectInterval;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    public Integer getRetryDelay() {
        return retryDelay;
    }

    public Integer getPoolSize() {
        return poolSize;
    }

    public Integer getPoolMaxWaitTime() {
        return poolMaxWaitTime;
    }

    public Boolean getUseTls() {
        return useTls;
    }

    public Integer getMaxChunkSize() {
        return maxChunkSize;
    }

    public String getAppenderType() {
        return appenderType;
    }

    /**
     * Each setter stores its argument as given, with no range or null check, and returns this for
     * chaining.
     */
    public GraylogStatConsumerForm setHost(String host) {
        this.host = host;
        return this;
    }

    public GraylogStatConsumerForm setPort(Integer port) {
        this.port = port;
        return this;
    }

    public GraylogStatConsumerForm setCompressionMethod(String compressionMethod) {
        this.compressionMethod = compressionMethod;
        return this;
    }

    public GraylogStatConsumerForm setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public GraylogStatConsumerForm setReconnectInterval(Integer reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
        return this;
    }

    public GraylogStatConsumerForm setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public GraylogStatConsumerForm setRetryDelay(Integer retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public GraylogStatConsumerForm setPoolSize(Integer poolSize) {
        this.poolSize = poolSize;
        return this;
    }

    public GraylogStatConsumerForm setPoolMaxWaitTime(Integer poolMaxWaitTime) {
        this.poolMaxWaitTime = poolMaxWaitTime;
        return this;
    }

    public GraylogStatConsumerForm setUseTls(Boolean useTls) {
        this.useTls = useTls;
        return this;
    }

    public GraylogStatConsumerForm setMaxChunkSize(Integer maxChunkSize) {
        this.maxChunkSize = maxChunkSize;
        return this;
    }

    public GraylogStatConsumerForm setAppenderType(String appenderType) {
        this.appenderType = appenderType;
        return this;
    }

}
