/*
 * Holds one queue's statistics as a mutable value object: message counters, fetch-window times and
 * queue-manager identity, tagged with a company id and a random UUID. Setters return this, so a
 * record can be built in one chained expression. The copy constructor clones an existing record's
 * measured fields. The company id doubles as the tenant key, because the Multitenant override
 * getMultitenantId returns it as a string.
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

public class QueueStatistics implements Multitenant, Forwarded {
    /**
     * Each new instance, including one made by the copy constructor, draws a fresh random UUID;
     * setUuid replaces it when a record must keep an existing identity.
     */
    private UUID uuid = UUID.randomUUID();
    private long queueId;
    private String queueName;
    private long messagesIn;
    private long messagesOut;
    private long throughput;
    private long highDepth;
    private long fetchStartTimeMs;
    private long fetchEndTimeMs;
    private long timeSinceReset;
    private long qmanagerId;
    private String qmanagerName;
    private String qmanagerAlias;
    /**
     * Protected, unlike the other fields, so subclasses and classes in this package can read or
     * set the tenant and modification time directly.
     */
    protected long companyId;
    protected long modifiedTime;
    /**
     * Boxed, so null means not set; neither constructor fills these three, and a copied record
     * starts with them null.
     */
    private Long throughputPerMinute;
    private String timeLeft;
    private Long timeLeftMs;

    /**
     * Copies fourteen fields from qs, while the copy keeps its own new UUID and leaves
     * throughputPerMinute, timeLeft and timeLeftMs null. A null qs throws NullPointerException on
     * the first field read.
     */
    public QueueStatistics(QueueStatistics qs) {
        this.queueId = qs.queueId;
        this.queueName = qs.queueName;
        this.messagesIn = qs.messagesIn;
        this.messagesOut = qs.messagesOut;
        this.throughput = qs.throughput;
        this.highDepth = qs.highDepth;
        this.fetchStartTimeMs = qs.fetchStartTimeMs;
        this.fetchEndTimeMs = qs.fetchEndTimeMs;
        this.timeSinceReset = qs.timeSinceReset;
        this.qmanagerId = qs.qmanagerId;
        this.companyId = qs.companyId;
        this.qmanagerName = qs.qmanagerName;
        this.qmanagerAlias = qs.qmanagerAlias;
        this.modifiedTime = qs.modifiedTime;
    }
    
    @Override
    public String getMultitenantId() {
        return String.valueOf(companyId);
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getQueueId() {
        return queueId;
    }

    public String getQueueName() {
        return queueName;
    }

    public long getMessagesIn() {
        return messagesIn;
    }

    public long getMessagesOut() {
        return messagesOut;
    }

    public long getThroughput() {
        return throughput;
    }

    public long getHighDepth() {
        return highDepth;
    }

    public long getFetchStartTimeMs() {
        return fetchStartTimeMs;
    }

    public long getFetchEndTimeMs() {
        return fetchEndTimeMs;
    }

    public long getTimeSinceReset() {
        return timeSinceReset;
    }

    public long getQmanagerId() {
        return qmanagerId;
    }

    public String getQmanagerName() {
        return qmanagerName;
    }

    public String getQmanagerAlias() {
        return qmanagerAlias;
    }

    @Override
    public long getCompanyId() {
        return companyId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public Long getThroughputPerMinute() {
        return throughputPerMinute;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public Long getTimeLeftMs() {
        return timeLeftMs;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * QueueStatistics().setQueueId(7).setMessagesIn(100); none of them validate their argument.
     */
    public QueueStatistics setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public QueueStatistics setQueueId(long queueId) {
        this.queueId = queueId;
        return this;
    }

    public QueueStatistics setQueueName(String queueName) {
        this.queueName = queueName;
        return this;
    }

    public QueueStatistics setMessagesIn(long messagesIn) {
        this.messagesIn = messagesIn;
        return this;
    }

    public QueueStatistics setMessagesOut(long messagesOut) {
        this.messagesOut = messagesOut;
        return this;
    }

    public QueueStatistics setThroughput(long throughput) {
        this.throughput = throughput;
        return this;
    }

    public QueueStatistics setHighDepth(long highDepth) {
        this.highDepth = highDepth;
        return this;
    }

    public QueueStatistics setFetchStartTimeMs(long fetchStartTimeMs) {
        this.fetchStartTimeMs = fetchStartTimeMs;
        return this;
    }

    public QueueStatistics setFetchEndTimeMs(long fetchEndTimeMs) {
        this.fetchEndTimeMs = fetchEndTimeMs;
        return this;
    }

    public QueueStatistics setTimeSinceReset(long timeSinceReset) {
        this.timeSinceReset = timeSinceReset;
        return this;
    }

    public QueueStatistics setQmanagerId(long qmanagerId) {
        this.qmanagerId = qmanagerId;
        return this;
    }

    public QueueStatistics setQmanagerName(String qmanagerName) {
        this.qmanagerName = qmanagerName;
        return this;
    }

    public QueueStatistics setQmanagerAlias(String qmanagerAlias) {
        this.qmanagerAlias = qmanagerAlias;
        return this;
    }

    public QueueStatistics setCompanyId(long companyId) {
        this.companyId = companyId;
        return this;
    }

    public QueueStatistics setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    /**
     * Accepts null to clear the value; the primitive setters have no such state and can only be
     * reset to 0.
     */
    public QueueStatistics setThroughputPerMinute(Long throughputPerMinute) {
        this.throughputPerMinute = throughputPerMinute;
        return this;
    }

    public QueueStatistics setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
        return this;
    }

    public QueueStatistics setTimeLeftMs(Long timeLeftMs) {
        this.timeLeftMs = timeLeftMs;
        return this;
    }

    /**
     * Leaves every numeric primitive at 0 and every String and Long at null, with only the UUID
     * pre-set.
     */
    public QueueStatistics() {
    }
}
