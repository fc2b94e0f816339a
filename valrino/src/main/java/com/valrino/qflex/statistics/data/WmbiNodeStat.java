/*
 * Holds one node's statistics within a flow for a single snapshot: node, flow, broker and exec
 * group ids with names, the snapshot id and bounds, and nullable timing and count values. Each
 * instance gets a random UUID and reports its company id as the tenant string through
 * getMultitenantId. A record is filled through the default constructor and then chained setters,
 * each of which returns this.
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

public class WmbiNodeStat implements Multitenant, Forwarded {

    /**
     * Random per instance, so two records with identical values still differ by UUID unless
     * setUuid copies one across.
     */
    private UUID uuid = UUID.randomUUID();
    private long wmbiNodeId;
    private String wmbiNodeName;
    /**
     * Unlike WmbiFlowStat, this record keeps a single elapsedTm and cpuTm beside their max and min
     * values; all six are boxed and may be null.
     */
    private Long elapsedTm;
    private Long maxElapsedTm;
    private Long minElapsedTm;
    private Long cpuTm;
    private Long maxCpuTm;
    private Long minCpuTm;
    /**
     * Boxed counts, where null means not reported, which differs from a reported 0.
     */
    private Long inTerminals;
    private Long outTerminals;
    private Long invocations;
    /**
     * Primitive, so it reads 0 when never set, while the snapshot bounds below read null.
     */
    private long wmbiSnapshotId;
    private Long snapshotStartTm;
    private Long snapshotEndTm;
    /**
     * These flow, broker and exec group ids are the same id fields WmbiFlowStat carries, so
     * records of the two types can be related by value.
     */
    private long wmbiFlowId;
    private String wmbiFlowName;
    private long wmbiBrokerId;
    private String wmbiBrokerName;
    private long wmbiExecGroupId;
    private String wmbiExecGroupName;
    private long modifiedTime;
    private long companyId;

    @Override
    public String getMultitenantId() {
        return String.valueOf(companyId);
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getWmbiNodeId() {
        return wmbiNodeId;
    }

    public String getWmbiNodeName() {
        return wmbiNodeName;
    }

    /**
     * Getters for boxed fields return null when unset; unboxing that result to long throws
     * NullPointerException.
     */
    public Long getElapsedTm() {
        return elapsedTm;
    }

    public Long getMaxElapsedTm() {
        return maxElapsedTm;
    }

    public Long getMinElapsedTm() {
        return minElapsedTm;
    }

    public Long getCpuTm() {
        return cpuTm;
    }

    public Long getMaxCpuTm() {
        return maxCpuTm;
    }

    public Long getMinCpuTm() {
        return minCpuTm;
    }

    public Long getInTerminals() {
        return inTerminals;
    }

    public Long getOutTerminals() {
        return outTerminals;
    }

    public Long getInvocations() {
        return invocations;
    }

    public long getWmbiSnapshotId() {
        return wmbiSnapshotId;
    }

    public Long getSnapshotStartTm() {
        return snapshotStartTm;
    }

    public Long getSnapshotEndTm() {
        return snapshotEndTm;
    }

    public long getWmbiFlowId() {
        return wmbiFlowId;
    }

    public String getWmbiFlowName() {
        return wmbiFlowName;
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

    public long getModifiedTime() {
        return modifiedTime;
    }

    @Override
    public long getCompanyId() {
        return companyId;
    }

    /**
     * Overrides the generated UUID with the given one, null included.
     */
    public WmbiNodeStat setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public WmbiNodeStat setWmbiNodeId(long wmbiNodeId) {
        this.wmbiNodeId = wmbiNodeId;
        return this;
    }

    public WmbiNodeStat setWmbiNodeName(String wmbiNodeName) {
        this.wmbiNodeName = wmbiNodeName;
        return this;
    }

    /**
     * Metric setters store the argument as given, null included, and check nothing against other
     * fields.
     */
    public WmbiNodeStat setElapsedTm(Long elapsedTm) {
        this.elapsedTm = elapsedTm;
        return this;
    }

    public WmbiNodeStat setMaxElapsedTm(Long maxElapsedTm) {
        this.maxElapsedTm = maxElapsedTm;
        return this;
    }

    public WmbiNodeStat setMinElapsedTm(Long minElapsedTm) {
        this.minElapsedTm = minElapsedTm;
        return this;
    }

    public WmbiNodeStat setCpuTm(Long cpuTm) {
        this.cpuTm = cpuTm;
        return this;
    }

    public WmbiNodeStat setMaxCpuTm(Long maxCpuTm) {
        this.maxCpuTm = maxCpuTm;
        return this;
    }

    public WmbiNodeStat setMinCpuTm(Long minCpuTm) {
        this.minCpuTm = minCpuTm;
        return this;
    }

    public WmbiNodeStat setInTerminals(Long inTerminals) {
        this.inTerminals = inTerminals;
        return this;
    }

    public WmbiNodeStat setOutTerminals(Long outTerminals) {
        this.outTerminals = outTerminals;
        return this;
    }

    public WmbiNodeStat setInvocations(Long invocations) {
        this.invocations = invocations;
        return this;
    }

    public WmbiNodeStat setWmbiSnapshotId(long wmbiSnapshotId) {
        this.wmbiSnapshotId = wmbiSnapshotId;
        return this;
    }

    public WmbiNodeStat setSnapshotStartTm(Long snapshotStartTm) {
        this.snapshotStartTm = snapshotStartTm;
        return this;
    }

    public WmbiNodeStat setSnapshotEndTm(Long snapshotEndTm) {
        this.snapshotEndTm = snapshotEndTm;
        return this;
    }

    public WmbiNodeStat setWmbiFlowId(long wmbiFlowId) {
        this.wmbiFlowId = wmbiFlowId;
        return this;
    }

    public WmbiNodeStat setWmbiFlowName(String wmbiFlowName) {
        this.wmbiFlowName = wmbiFlowName;
        return this;
    }

    public WmbiNodeStat setWmbiBrokerId(long wmbiBrokerId) {
        this.wmbiBrokerId = wmbiBrokerId;
        return this;
    }

    public WmbiNodeStat setWmbiBrokerName(String wmbiBrokerName) {
        this.wmbiBrokerName = wmbiBrokerName;
        return this;
    }

    public WmbiNodeStat setWmbiExecGroupId(long wmbiExecGroupId) {
        this.wmbiExecGroupId = wmbiExecGroupId;
        return this;
    }

    public WmbiNodeStat setWmbiExecGroupName(String wmbiExecGroupName) {
        this.wmbiExecGroupName = wmbiExecGroupName;
        return this;
    }

    /**
     * Stored as given; nothing in this class sets it when another field changes.
     */
    public WmbiNodeStat setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    /**
     * Also changes getMultitenantId, which reads companyId afresh each time.
     */
    public WmbiNodeStat setCompanyId(long companyId) {
        this.companyId = companyId;
        return this;
    }
}
