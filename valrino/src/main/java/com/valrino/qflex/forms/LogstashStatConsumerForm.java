/*
 * Holds host, query, port, connect and reconnect timing, write timeout, buffer size, appender type
 * and TLS settings on top of the inherited consumer form fields. Each value has a plain getter and
 * a setter that stores it unchanged and returns the same instance, so a form can be filled in one
 * chained expression. Nothing here validates a value or supplies a default.
 */
package com.valrino.qflex.forms;

public class LogstashStatConsumerForm extends BaseStatConsumerForm {

    /**
     * Unlike in GraylogStatConsumerForm, these fields are private, so subclasses must use the
     * accessors.
     */
    private String host;
    private String query;
    /**
     * Boxed types are used throughout, so null marks a setting that was never supplied, and
     * callers that unbox these values must handle that case.
     */
    private Integer port;
    private Integer connectTimeout;
    private Integer reconnectDelay;
    private Integer writeTimeout;
    private Integer writeBufferSize;
    private String appenderType;
    private Boolean useTls;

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

    public LogstashStatConsumerForm setHost(String host) {
        this.host = host;
        return this;
    }

    public LogstashStatConsumerForm setQuery(String query) {
        this.query = query;
        return this;
    }

    public LogstashStatConsumerForm setPort(Integer port) {
        this.port = port;
        return this;
    }

    public LogstashStatConsumerForm setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public LogstashStatConsumerForm setReconnectDelay(Integer reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
        return this;
    }

    public LogstashStatConsumerForm setWriteTimeout(Integer writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public LogstashStatConsumerForm setWriteBufferSize(Integer writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
        return this;
    }

    public LogstashStatConsumerForm setAppenderType(String appenderType) {
        this.appenderType = appenderType;
        return this;
    }

    public LogstashStatConsumerForm setUseTls(Boolean useTls) {
        this.useTls = useTls;
        return this;
    }
}
