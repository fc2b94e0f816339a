/*
 * Mutable transfer object for a statistics consumer record: an id, type, name, description,
 * pattern, config text, a numeric status, a running flag and two mapper counts. Values go in
 * through setters and come back unchanged through getters, and no field is validated or derived
 * from another.
 */
package com.valrino.qflex.statistics.consumer.transferobjects;

public class StatisticsConsumerTO {
    private long consumer_id;
    private String cons_type;
    /**
     * name, description and pattern are protected rather than private, so subclasses can read and
     * write them directly without the setters.
     */
    protected String name;
    protected String description;
    protected String pattern;
    private String config;
    private int status;
    private boolean running;
    /**
     * Both counts are plain values set by the caller; nothing here keeps enabledMappersCount at or
     * below mappersCount.
     */
    private long mappersCount;
    private long enabledMappersCount;
    
    public long getConsumer_id() {
        return consumer_id;
    }
    public String getCons_type() {
        return cons_type;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public String getPattern() {
        return pattern;
    }
    public String getConfig() {
        return config;
    }
    public int getStatus() {
        return status;
    }
    
    public boolean isRunning() {
        return running;
    }
    public long getMappersCount() {
        return mappersCount;
    }
    public long getEnabledMappersCount() {
        return enabledMappersCount;
    }
    /**
     * Every setter returns this, so an object can be filled in one chain, e.g. new
     * StatisticsConsumerTO().setConsumer_id(7).setRunning(true); fields never set keep Java
     * defaults of 0, false or null.
     */
    public StatisticsConsumerTO setConsumer_id(long consumer_id) {
        this.consumer_id = consumer_id;
        return this;
    }
    public StatisticsConsumerTO setCons_type(String cons_type) {
        this.cons_type = cons_type;
        return this;
    }
    public StatisticsConsumerTO setName(String name) {
        this.name = name;
        return this;
    }
    public StatisticsConsumerTO setDescription(String description) {
        this.description = description;
        return this;
    }
    public StatisticsConsumerTO setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }
    public StatisticsConsumerTO setConfig(String config) {
        this.config = config;
        return this;
    }
    public StatisticsConsumerTO setStatus(int status) {
        this.status = status;
        return this;
    }
    public StatisticsConsumerTO setRunning(boolean running) {
        this.running = running;
        return this;
    }
    public StatisticsConsumerTO setMappersCount(long mappersCount) {
        this.mappersCount = mappersCount;
        return this;
    }
    public StatisticsConsumerTO setEnabledMappersCount(long enabledMappersCount) {
        this.enabledMappersCount = enabledMappersCount;
        return this;
    }
}
