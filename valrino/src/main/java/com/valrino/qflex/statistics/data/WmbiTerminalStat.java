/*
 * Holds one terminal's invocation count for a single snapshot, together with the broker, exec
 * group and flow it belongs to by id and name. It has the same shape as the other statistics
 * records here. Each instance gets a random UUID, getMultitenantId returns the company id as a
 * string, and setters return this for chaining.
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

public class WmbiTerminalStat implements Multitenant, Forwarded {
    /**
     * New random UUID per instance; setUuid replaces it.
     */
    private UUID uuid = UUID.randomUUID();
    /**
     * Identity ids are primitive and read 0 until set; the paired names read null.
     */
    private long wmbiTerminalId;
    private String wmbiTerminalName;
    private long wmbiBrokerId;
    private String wmbiBrokerName;
    private long wmbiExecGroupId;
    private String wmbiExecGroupName;
    private long wmbiFlowId;
    private String wmbiFlowName;
    /**
     * The only metric, boxed so an unreported count stays null rather than 0.
     */
    private Long invocations;
    /**
     * Primitive unlike the boxed snapshot bounds that follow, so a record always has some snapshot
     * id, 0 if never set.
     */
    private long wmbiSnapshotId;
    private Long snapshotStartTm;
    private Long snapshotEndTm;
    private long companyId;
    private long modifiedTime;
    
    @Override
    public String getMultitenantId() {
        return String.valueOf(companyId);
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getWmbiTerminalId() {
        return wmbiTerminalId;
    }

    public String getWmbiTerminalName() {
        return wmbiTerminalName;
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

    public long getWmbiFlowId() {
        return wmbiFlowId;
    }

    public String getWmbiFlowName() {
        return wmbiFlowName;
    }

    /**
     * May return null; unboxing it directly to long throws NullPointerException.
     */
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

    @Override
    public long getCompanyId() {
        return companyId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Setters store their argument without checks and return this, e.g. new
     * WmbiTerminalStat().setWmbiFlowId(5).setInvocations(12L).
     */
    public WmbiTerminalStat setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public WmbiTerminalStat setWmbiTerminalId(long wmbiTerminalId) {
        this.wmbiTerminalId = wmbiTerminalId;
        return this;
    }

    public WmbiTerminalStat setWmbiTerminalName(String wmbiTerminalName) {
        this.wmbiTerminalName = wmbiTerminalName;
        return this;
    }

    public WmbiTerminalStat setWmbiBrokerId(long wmbiBrokerId) {
        this.wmbiBrokerId = wmbiBrokerId;
        return this;
    }

    public WmbiTerminalStat setWmbiBrokerName(String wmbiBrokerName) {
        this.wmbiBrokerName = wmbiBrokerName;
        return this;
    }

    public WmbiTerminalStat setWmbiExecGroupId(long wmbiExecGroupId) {
        this.wmbiExecGroupId = wmbiExecGroupId;
        return this;
    }

    public WmbiTerminalStat setWmbiExecGroupName(String wmbiExecGroupName) {
        this.wmbiExecGroupName = wmbiExecGroupName;
        return this;
    }

    public WmbiTerminalStat setWmbiFlowId(long wmbiFlowId) {
        this.wmbiFlowId = wmbiFlowId;
        return this;
    }

    public WmbiTerminalStat setWmbiFlowName(String wmbiFlowName) {
        this.wmbiFlowName = wmbiFlowName;
        return this;
    }

    /**
     * Accepts null to leave the count unreported.
     */
    public WmbiTerminalStat setInvocations(Long invocations) {
        this.invocations = invocations;
        return this;
    }

    public WmbiTerminalStat setWmbiSnapshotId(long wmbiSnapshotId) {
        this.wmbiSnapshotId = wmbiSnapshotId;
        return this;
    }

    public WmbiTerminalStat setSnapshotStartTm(Long snapshotStartTm) {
        this.snapshotStartTm = snapshotStartTm;
        return this;
    }

    public WmbiTerminalStat setSnapshotEndTm(Long snapshotEndTm) {
        this.snapshotEndTm = snapshotEndTm;
        return this;
    }

    /**
     * Changes the tenant string getMultitenantId returns on its next call.
     */
    public WmbiTerminalStat setCompanyId(long companyId) {
        this.companyId = companyId;
        return this;
    }

    /**
     * Stored as given; no setter here updates it on its own.
     */
    public WmbiTerminalStat setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }
}
