/*
 * A mutable record of per-thread statistics for one snapshot of a flow, carrying broker, execution
 * group and company identifiers alongside counters and sizes. Each setter returns the same
 * instance, so a record is filled by one chain of calls. The company id also serves as the tenant
 * key through getMultitenantId. Fields declared as Long stay null until they are set, while the
 * primitive ids and times read as 0 until then.
 */
package com.valrino.qflex.statistics.data;

import java.util.UUID;

/**
 * Holds no logic beyond storage and the tenant key, so any rule about which fields must be filled
 * lives in the code that builds these records.
 */
public class WmbiThreadStat implements Multitenant, Forwarded {

    /**
     * Each new instance gets its own random UUID at construction, so two records never share an id
     * unless setUuid copies one in.
     */
    private UUID uuid = UUID.randomUUID();
    private long wmbiFlowId;
    private String wmbiFlowName;
    /**
     * These boxed Long fields start as null rather than 0, so a reader has to tell "never set"
     * apart from a real zero before doing arithmetic on them.
     */
    private Long seqNo;
    private Long inMsgs;
    private Long elapsedTm;
    private Long cpuTm;
    private Long cpuTmWaitInMsg;
    private Long elapsedTmWaitInMsg;
    private Long inMsgsSize;
    private Long maxInMsgsSize;
    private Long minInMsgsSize;
    /**
     * The primitive snapshot, broker and execution group ids cannot be null and default to 0 when
     * no setter is called.
     */
    private long wmbiSnapshotId;
    private Long snapshotStartTm;
    private Long snapshotEndTm;
    private long wmbiBrokerId;
    private String wmbiBrokerName;
    private long wmbiExecGroupId;
    private String wmbiExecGroupName;
    private long companyId;
    private long modifiedTime;

    /**
     * Derives the tenant key from companyId: a companyId of 42 gives "42", and a record whose
     * companyId was never set gives "0".
     */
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

    public Long getSeqNo() {
        return seqNo;
    }

    public Long getInMsgs() {
        return inMsgs;
    }

    public Long getElapsedTm() {
        return elapsedTm;
    }

    public Long getCpuTm() {
        return cpuTm;
    }

    public Long getCpuTmWaitInMsg() {
        return cpuTmWaitInMsg;
    }

    public Long getElapsedTmWaitInMsg() {
        return elapsedTmWaitInMsg;
    }

    public Long getInMsgsSize() {
        return inMsgsSize;
    }

    public Long getMaxInMsgsSize() {
        return maxInMsgsSize;
    }

    public Long getMinInMsgsSize() {
        return minInMsgsSize;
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

    /**
     * Overrides an interface method and returns the same value that getMultitenantId turns into
     * text.
     */
    @Override
    public long getCompanyId() {
        return companyId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Every setter follows this pattern of assigning the field and returning this, so a record can
     * be built as new WmbiThreadStat().setCompanyId(7).setWmbiFlowId(3).
     */
    public WmbiThreadStat setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public WmbiThreadStat setWmbiFlowId(long wmbiFlowId) {
        this.wmbiFlowId = wmbiFlowId;
        return this;
    }

    public WmbiThreadStat setWmbiFlowName(String wmbiFlowName) {
        this.wmbiFlowName = wmbiFlowName;
        return this;
    }

    public WmbiThreadStat setSeqNo(Long seqNo) {
        this.seqNo = seqNo;
        return this;
    }

    public WmbiThreadStat setInMsgs(Long inMsgs) {
        this.inMsgs = inMsgs;
        return this;
    }

    public WmbiThreadStat setElapsedTm(Long elapsedTm) {
        this.elapsedTm = elapsedTm;
        return this;
    }

    public WmbiThreadStat setCpuTm(Long cpuTm) {
        this.cpuTm = cpuTm;
        return this;
    }

    public WmbiThreadStat setCpuTmWaitInMsg(Long cpuTmWaitInMsg) {
        this.cpuTmWaitInMsg = cpuTmWaitInMsg;
        return this;
    }

    public WmbiThreadStat setElapsedTmWaitInMsg(Long elapsedTmWaitInMsg) {
        this.elapsedTmWaitInMsg = elapsedTmWaitInMsg;
        return this;
    }

    public WmbiThreadStat setInMsgsSize(Long inMsgsSize) {
        this.inMsgsSize = inMsgsSize;
        return this;
    }

    public WmbiThreadStat setMaxInMsgsSize(Long maxInMsgsSize) {
        this.maxInMsgsSize = maxInMsgsSize;
        return this;
    }

    public WmbiThreadStat setMinInMsgsSize(Long minInMsgsSize) {
        this.minInMsgsSize = minInMsgsSize;
        return this;
    }

    public WmbiThreadStat setWmbiSnapshotId(long wmbiSnapshotId) {
        this.wmbiSnapshotId = wmbiSnapshotId;
        return this;
    }

    public WmbiThreadStat setSnapshotStartTm(Long snapshotStartTm) {
        this.snapshotStartTm = snapshotStartTm;
        return this;
    }

    public WmbiThreadStat setSnapshotEndTm(Long snapshotEndTm) {
        this.snapshotEndTm = snapshotEndTm;
        return this;
    }

    public WmbiThreadStat setWmbiBrokerId(long wmbiBrokerId) {
        this.wmbiBrokerId = wmbiBrokerId;
        return this;
    }

    public WmbiThreadStat setWmbiBrokerName(String wmbiBrokerName) {
        this.wmbiBrokerName = wmbiBrokerName;
        return this;
    }

    public WmbiThreadStat setWmbiExecGroupId(long wmbiExecGroupId) {
        this.wmbiExecGroupId = wmbiExecGroupId;
        return this;
    }

    public WmbiThreadStat setWmbiExecGroupName(String wmbiExecGroupName) {
        this.wmbiExecGroupName = wmbiExecGroupName;
        return this;
    }

    /**
     * Changing companyId also changes the tenant key, because getMultitenantId reads this field on
     * every call.
     */
    public WmbiThreadStat setCompanyId(long companyId) {
        this.companyId = companyId;
        return this;
    }

    public WmbiThreadStat setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }
}
