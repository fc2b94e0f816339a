package com.valrino.qflex.data;

import lombok.Data;

/**
 * Lombok skips any accessor already written here, so the explicit getters and setters below are
 * the ones used. The equals, hashCode and toString it generates cover every field, including
 * idleReasonType.
 */
@Data
public class QueueStatsIdleness implements IModifiable {
    public static final String QUEUE_STATS_IDLENESS_ID_COL = "queue_stats_idleness_id";
    public static final String QMANAGER_ID_COL = "qmanager_id";
    public static final String IDLE_START_TM_COL = "idle_start_tm";
    public static final String IDLE_END_TM_COL = "idle_end_tm";
    public static final String IDLE_REASON_TYPE_ID_COL = "idle_reason_type_id";
    public static final String STATUS_COL = "status";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "queue_stats_idleness";
    private Long queue_stats_idleness_id;
    private Long qmanager_id;
    private Long idle_start_tm;
    private Long idle_end_tm;
    private Long idle_reason_type_id;
    /**
     * Holds IDLING or NOT_IDLING from below, not an ObjectStatusEnum value as Queue does.
     */
    private Integer status;
    private Long modified_tm;
    private String modified_by;

    //-- static data

    public static final Integer IDLING = 1;
    public static final Integer NOT_IDLING = 0;

    /**
     * Ids for idle_reason_type_id. The type is Long to match that field, so comparisons with
     * equals must use these constants rather than int literals.
     */
    public static final Long REASON_COLLECTION_DISABLED = 1l;
    public static final Long REASON_NO_CONNECTION = 2l;

    /**
     * Has no column constant. Setting it does not change idle_reason_type_id, so the two must be
     * kept in step by the caller.
     */
    private IdleReasonType idleReasonType;

    /**
     * A new record starts as NOT_IDLING, with its start time, end time and reason still null until
     * set.
     */
    public QueueStatsIdleness() {
        super();
        setStatus(NOT_IDLING);
    }

    /**
     * Accessor method for property "queue_stats_idleness_id".
     * 
     * @return queue_stats_idleness_id property.
     */
    public Long getQueue_stats_idleness_id() {
        return queue_stats_idleness_id;
    }

    /**
     * Accessor method for property "qmanager_id".
     * 
     * @return qmanager_id property.
     */
    public Long getQmanager_id() {
        return qmanager_id;
    }

    /**
     * Accessor method for property "idle_start_tm".
     * 
     * @return idle_start_tm property.
     */
    public Long getIdle_start_tm() {
        return idle_start_tm;
    }

    /**
     * Accessor method for property "idle_end_tm".
     * 
     * @return idle_end_tm property.
     */
    public Long getIdle_end_tm() {
        return idle_end_tm;
    }

    /**
     * Accessor method for property "idle_reason_type_id".
     * 
     * @return idle_reason_type_id property.
     */
    public Long getIdle_reason_type_id() {
        return idle_reason_type_id;
    }

    /**
     * Accessor method for property "status".
     * 
     * @return status property.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Accessor method for property "modified_tm".
     * 
     * @return modified_tm property.
     */
    @Override
    public Long getModified_tm() {
        return modified_tm;
    }

    /**
     * Accessor method for property "modified_by".
     * 
     * @return modified_by property.
     */
    @Override
    public String getModified_by() {
        return modified_by;
    }

    /**
     * Accessor method for property "idleReasonType".
     * 
     * @return idleReasonType property.
     */
    public IdleReasonType getIdleReasonType() {
        return idleReasonType;
    }

    /**
     * Accessor method for property "queue_stats_idleness_id".
     * 
     * @param queue_stats_idleness_id
     *            - queue_stats_idleness_id property to set.
     */
    public void setQueue_stats_idleness_id(Long queue_stats_idleness_id) {
        this.queue_stats_idleness_id = queue_stats_idleness_id;
    }

    /**
     * Accessor method for property "qmanager_id".
     * 
     * @param qmanager_id
     *            - qmanager_id property to set.
     */
    public void setQmanager_id(Long qmanager_id) {
        this.qmanager_id = qmanager_id;
    }

    /**
     * Accessor method for property "idle_start_tm".
     * 
     * @param idle_start_tm
     *            - idle_start_tm property to set.
     */
    public void setIdle_start_tm(Long idle_start_tm) {
        this.idle_start_tm = idle_start_tm;
    }

    /**
     * Accessor method for property "idle_end_tm".
     * 
     * @param idle_end_tm
     *            - idle_end_tm property to set.
     */
    public void setIdle_end_tm(Long idle_end_tm) {
        this.idle_end_tm = idle_end_tm;
    }

    /**
     * Accessor method for property "idle_reason_type_id".
     * 
     * @param idle_reason_type_id
     *            - idle_reason_type_id property to set.
     */
    public void setIdle_reason_type_id(Long idle_reason_type_id) {
        this.idle_reason_type_id = idle_reason_type_id;
    }

    /**
     * Accessor method for property "status".
     * 
     * @param status
     *            - status property to set.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Accessor method for property "modified_tm".
     * 
     * @param modified_tm
     *            - modified_tm property to set.
     */
    @Override
    public void setModified_tm(Long modified_tm) {
        this.modified_tm = modified_tm;
    }

    /**
     * Accessor method for property "modified_by".
     * 
     * @param modified_by
     *            - modified_by property to set.
     */
    @Override
    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * Accessor method for property "idleReasonType".
     * 
     * @param idleReasonType
     *            - idleReasonType property to set.
     */
    public void setIdleReasonType(IdleReasonType idleReasonType) {
        this.idleReasonType = idleReasonType;
    }

}
