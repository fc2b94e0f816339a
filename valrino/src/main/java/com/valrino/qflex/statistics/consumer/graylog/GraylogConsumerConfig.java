/*
 * Mutable holder for Graylog connection settings, filled by deserializing a consumer's config
 * string and read by GraylogConsumer.start(). All fields are boxed, so null means "not set", and
 * start() then leaves the appender's default in place, except for host, which is always passed.
 */
package com.valrino.qflex.statistics.consumer.graylog;

public class GraylogConsumerConfig {

    protected String host;
    protected Integer port;

    /**
     * Must spell a CompressionMethod constant exactly, and it is read only for UDP appenders.
     */
    protected String compressionMethod;

    /**
     * These six TCP settings are applied only for the TCP and TCP/TLS appender types.
     */
    protected Integer connectTimeout;
    protected Integer reconnectInterval;
    protected Integer maxRetries;
    protected Integer retryDelay;
    protected Integer poolSize;
    protected Integer poolMaxWaitTime;

    protected Boolean useTls;

    /**
     * Read only for the UDP appender.
     */
    protected Integer maxChunkSize;

    /**
     * One of "udp", "tcp" or "tcptls" in any case; null means TCP.
     */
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

    public Integer getReconnectInterval() { return reconnectInterval; }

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

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setCompressionMethod(String compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReconnectInterval(Integer reconnectInterval) { this.reconnectInterval = reconnectInterval; }

    public void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setRetryDelay(Integer retryDelay) {
        this.retryDelay = retryDelay;
    }

    public void setPoolSize(Integer poolSize) {
        this.poolSize = poolSize;
    }

    public void setPoolMaxWaitTime(Integer poolMaxWaitTime) {
        this.poolMaxWaitTime = poolMaxWaitTime;
    }

    public void setUseTls(Boolean useTls) {
        this.useTls = useTls;
    }

    public void setMaxChunkSize(Integer maxChunkSize) {
        this.maxChunkSize = maxChunkSize;
    }

    public void setAppenderType(String appenderType) {
        this.appenderType = appenderType;
    }
}
