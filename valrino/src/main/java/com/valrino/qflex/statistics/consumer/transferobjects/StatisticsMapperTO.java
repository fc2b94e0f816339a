/*
 * Mutable transfer object for one mapper entry, tied to its consumer through consumer_id; getters
 * return what the setters stored, with no checks.
 */
package com.valrino.qflex.statistics.consumer.transferobjects;

public class StatisticsMapperTO {
    private long mapper_id;
    /**
     * Holds the owning consumer's id; nothing here checks that such a consumer exists.
     */
    private long consumer_id;
    private String stat_type;
    private String pattern;
    private int status;

    public long getMapper_id() {
        return mapper_id;
    }
    
    public long getConsumer_id() {
        return consumer_id;
    }
    public String getStat_type() {
        return stat_type;
    }
    public String getPattern() {
        return pattern;
    }
    public int getStatus() {
        return status;
    }
    /**
     * Setters return this for chaining, as in StatisticsConsumerTO; fields never set stay 0 or
     * null.
     */
    public StatisticsMapperTO setMapper_id(long mapper_id) {
        this.mapper_id = mapper_id;
        return this;
    }
    
    public StatisticsMapperTO setConsumer_id(long consumer_id) {
        this.consumer_id = consumer_id;
        return this;
    }
    public StatisticsMapperTO setStat_type(String stat_type) {
        this.stat_type = stat_type;
        return this;
    }
    public StatisticsMapperTO setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }
    public StatisticsMapperTO setStatus(int status) {
        this.status = status;
        return this;
    }
}
