package com.valrino.qflex.statistics.consumer.logstash;

/**
 * Holds the connection settings LogstashConsumer reads when it starts. Every field is optional
 * except the host, which both appenders receive as given. A null port becomes 4560 and a null
 * appenderType becomes TCP. The timeouts, buffer size, query and TLS flag apply only to the TCP
 * appender; UDP reads just host and port.
 */
public class LogstashConsumerConfig {
    protected String host;

    /**
     * Appended after host:port on TCP, with a leading slash added when missing.
     */
    protected String query;
    protected Integer port;
    /**
     * Null leaves the TCP appender's default timeout.
     */
    protected Integer connectTimeout; //ms
    protected Integer reconnectDelay; //ms
    protected Integer writeTimeout; //ms
    /**
     * TCP only; null keeps the appender's default.
     */
    protected Integer writeBufferSize;
    /**
     * "udp" or "tcp" in any case; other values make start() throw.
     */
    protected String appenderType;
    /**
     * TCP only; start() replaces null with false.
     */
    protected Boolean useTls;

    public String getHost() {
        return host;
    }

    public String getQuery() {
        return query;
    }

    public Integer getPort() {
        return port;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getReconnectDelay() {
        return reconnectDelay;
    }

    public Integer getWriteTimeout() {
        return writeTimeout;
    }

    public Integer getWriteBufferSize() {
        return writeBufferSize;
    }

    public String getAppenderType() {
        return appenderType;
    }

    public Boolean getUseTls() {
        return useTls;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReconnectDelay(Integer reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public void setWriteTimeout(Integer writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setWriteBufferSize(Integer writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
    }

    public void setAppenderType(String appenderType) {
        this.appenderType = appenderType;
    }

    public void setUseTls(Boolean useTls) {
        this.useTls = useTls;
    }
}
