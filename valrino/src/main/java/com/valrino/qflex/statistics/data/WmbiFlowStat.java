/*
 * Holds one flow's statistics for a single snapshot as a mutable record: the flow, broker and exec
 * group by id and name, the snapshot id and bounds, and a set of nullable counters and timings. It
 * carries a random UUID and a company id, and getMultitenantId returns that id as a string for the
 * Multitenant contract. Setters return this, so a record is filled in one chained call sequence
 * after the no-argument constructor.
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

public class WmbiFlowStat implements Multitenant, Forwarded {
    /**
     * Set to a new random UUID per instance; setUuid overrides it when an existing identity has to
     * be kept.
     */
    private UUID uuid = UUID.randomUUID();
    /**
     * Ids are primitive longs and read 0 until set, while the names beside them stay null.
     */
    private long wmbiFlowId;
    private String wmbiFlowName;
    private long wmbiSnapshotId;
    /**
     * Metric fields are boxed Long so a missing value stays null instead of 0; unboxing an unset
     * one into long throws NullPointerException.
     */
    private Long maxElapsedTm;
    private Long minElapsedTm;
    private Long maxCpuTm;
    private Long minCpuTm;
    private Long poolThreads;
    private Long maxThreads;
    private Long mqErrs;
    private Long msgsWErrs;
    private Long errsProcessMsgs;
    private Long aggregMsgTimeouts;
    private Long commits;
    private Long backouts;
    /**
     * Stored as given; no code here parses or checks it.
     */
    private String accountOrigin;
    private long wmbiBrokerId;
    private String wmbiBrokerName;
    private long wmbiExecGroupId;
    private String wmbiExecGroupName;
    /**
     * Snapshot bounds are nullable, unlike wmbiSnapshotId, so a record can name its snapshot
     * without holding its time range.
     */
    private Long snapshotStartTm;
    private Long snapshotEndTm;
    /**
     * modifiedTime and companyId are private here, not protected as in QueueStatistics, so
     * subclasses must go through the getters and setters.
     */
    private long modifiedTime;
    private long companyId;

    @Override
    public String getMultitenantId() {
        return String.valueOf(companyId);
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getWmbiFlowId() {
        return wmbiFlowId;
    }

    public String getWmbiFlowName() {
        return wmbiFlowName;
    }

    public long getWmbiSnapshotId() {
        return wmbiSnapshotId;
    }

    /**
     * Returns the boxed field as is, so null comes back when nothing was set.
     */
    public Long getMaxElapsedTm() {
        return maxElapsedTm;
    }

    public Long getMinElapsedTm() {
        return minElapsedTm;
    }

    public Long getMaxCpuTm() {
        return maxCpuTm;
    }

    public Long getMinCpuTm() {
        return minCpuTm;
    }

    public Long getPoolThreads() {
        return poolThreads;
    }

    public Long getMaxThreads() {
        return maxThreads;
    }

    public Long getMqErrs() {
        return mqErrs;
    }

    public Long getMsgsWErrs() {
        return msgsWErrs;
    }

    public Long getErrsProcessMsgs() {
        return errsProcessMsgs;
    }

    public Long getAggregMsgTimeouts() {
        return aggregMsgTimeouts;
    }

    public Long getCommits() {
        return commits;
    }

    public Long getBackouts() {
        return backouts;
    }

    public String getAccountOrigin() {
        return accountOrigin;
    }

    public long getWmbiBrokerId() {
        return wmbiBrokerId;
    }

    public String getWmbiBrokerName() {
        return wmbiBrokerName;
    }

    public long getWmbiExecGroupId() {
        return wmbiExecGroupId;
    }

    public String getWmbiExecGroupName() {
        return wmbiExecGroupName;
    }

    public Long getSnapshotStartTm() {
        return snapshotStartTm;
    }

    public Long getSnapshotEndTm() {
        return snapshotEndTm;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    @Override
    public long getCompanyId() {
        return companyId;
    }

    /**
     * Replaces the generated UUID; a null argument is stored as given.
     */
    public WmbiFlowStat setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public WmbiFlowStat setWmbiFlowId(long wmbiFlowId) {
        this.wmbiFlowId = wmbiFlowId;
        return this;
    }

    public WmbiFlowStat setWmbiFlowName(String wmbiFlowName) {
        this.wmbiFlowName = wmbiFlowName;
        return this;
    }

    public WmbiFlowStat setWmbiSnapshotId(long wmbiSnapshotId) {
        this.wmbiSnapshotId = wmbiSnapshotId;
        return this;
    }

    /**
     * Metric setters accept null to mark a value as absent; no setter checks one value against
     * another, so min and max pairs are stored as given.
     */
    public WmbiFlowStat setMaxElapsedTm(Long maxElapsedTm) {
        this.maxElapsedTm = maxElapsedTm;
        return this;
    }

    public WmbiFlowStat setMinElapsedTm(Long minElapsedTm) {
        this.minElapsedTm = minElapsedTm;
        return this;
    }

    public WmbiFlowStat setMaxCpuTm(Long maxCpuTm) {
        this.maxCpuTm = maxCpuTm;
        return this;
    }

    public WmbiFlowStat setMinCpuTm(Long minCpuTm) {
        this.minCpuTm = minCpuTm;
        return this;
    }

    public WmbiFlowStat setPoolThreads(Long poolThreads) {
        this.poolThreads = poolThreads;
        return this;
    }

    public WmbiFlowStat setMaxThreads(Long maxThreads) {
        this.maxThreads = maxThreads;
        return this;
    }

    public WmbiFlowStat setMqErrs(Long mqErrs) {
        this.mqErrs = mqErrs;
        return this;
    }

    public WmbiFlowStat setMsgsWErrs(Long msgsWErrs) {
        this.msgsWErrs = msgsWErrs;
        return this;
    }

    public WmbiFlowStat setErrsProcessMsgs(Long errsProcessMsgs) {
        this.errsProcessMsgs = errsProcessMsgs;
        return this;
    }

    public WmbiFlowStat setAggregMsgTimeouts(Long aggregMsgTimeouts) {
        this.aggregMsgTimeouts = aggregMsgTimeouts;
        return this;
    }

    public WmbiFlowStat setCommits(Long commits) {
        this.commits = commits;
        return this;
    }

    public WmbiFlowStat setBackouts(Long backouts) {
        this.backouts = backouts;
        return this;
    }

    public WmbiFlowStat setAccountOrigin(String accountOrigin) {
        this.accountOrigin = accountOrigin;
        return this;
    }

    public WmbiFlowStat setWmbiBrokerId(long wmbiBrokerId) {
        this.wmbiBrokerId = wmbiBrokerId;
        return this;
    }

    public WmbiFlowStat setWmbiBrokerName(String wmbiBrokerName) {
        this.wmbiBrokerName = wmbiBrokerName;
        return this;
    }

    public WmbiFlowStat setWmbiExecGroupId(long wmbiExecGroupId) {
        this.wmbiExecGroupId = wmbiExecGroupId;
        return this;
    }

    public WmbiFlowStat setWmbiExecGroupName(String wmbiExecGroupName) {
        this.wmbiExecGroupName = wmbiExecGroupName;
        return this;
    }

    public WmbiFlowStat setSnapshotStartTm(Long snapshotStartTm) {
        this.snapshotStartTm = snapshotStartTm;
        return this;
    }

    public WmbiFlowStat setSnapshotEndTm(Long snapshotEndTm) {
        this.snapshotEndTm = snapshotEndTm;
        return this;
    }

    public WmbiFlowStat setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    /**
     * Changing companyId also changes what getMultitenantId returns, since that string is built on
     * each call.
     */
    public WmbiFlowStat setCompanyId(long companyId) {
        this.companyId = companyId;
        return this;
    }
}
