package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.ObjectStatusEnum;

import java.util.Date;

/**
 * Row of the "queues" table. Equality and hashing use only the queue name and qmanager_id, so two
 * objects with different queue_id values but the same name and qmanager_id count as the same
 * queue.
 */
public class Queue implements IModifiable {
    public static final String QUEUE_ID_COL = "queue_id";
    public static final String QMANAGER_ID_COL = "qmanager_id";
    public static final String QUEUE_NM_COL = "queue_nm";
    public static final String QUEUE_TP_COL = "queue_tp";
    public static final String STATUS_COL = "status";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";
    public static final String TABLE_NAME = "queues";
    private Long queue_id;
    private Long qmanager_id;
    private String queue_nm;
    private Integer queue_tp;
    private Integer status;
    private Long modified_tm;
    private String modified_by;

    // -- static data
    // ---------------------------------------------------
    /** QueueType - Alias queue */
    public static final Integer QUEUE_ALIAS = Integer.valueOf(3);
    /** QueueType - Local queue */
    public static final Integer QUEUE_LOCAL = Integer.valueOf(1);
    /** QueueType - Remote queue */
    public static final Integer QUEUE_REMOTE = Integer.valueOf(6);
    /** QueueType - Model queue */
    public static final Integer QUEUE_MODEL = Integer.valueOf(2);
    /** DefinitionType - is permanent dynamic queue */
    public static final Integer DEF_PERMANENT_DYNAMIC = Integer.valueOf(2);
    /** DefinitionType - is temporary dynamic queue */
    public static final Integer DEF_TEMPORARY_DYNAMIC = Integer.valueOf(3);
    /** DefinitionType - shared dynamic queue */
    public static final Integer DEF_SHARED_DYNAMIC = Integer.valueOf(4);
    /**
     * DefinitionType - pre-defined queue
     */
    public static final Integer DEF_PREDEFINED = Integer.valueOf(1);
    /** Usage - Transmission queue */
    public static final Integer USAGE_TRANSMISSION = Integer.valueOf(1);

    // -- implementation
    // ---------------------------------------------------

    private MessagePurgerPolicy messagePurgerPolicy;
    /**
     * Held apart from qmanager_id: setting this object never updates qmanager_id, and equality
     * reads only the id.
     */
    private Qmanager qmanager;
    /**
     * Has no column constant, so it is not one of the mapped "queues" columns listed above.
     */
    private Date alterationDate;

    /**
     * Default constructor.
     * 
     */
    public Queue() {
        // A new queue starts enabled. The status holds the raw value of an ObjectStatusEnum
        // constant, which getStatusType maps back.
        setStatus(ObjectStatusEnum.ENABLED.getValue());
    }

    /**
     * Returns status type.
     * 
     * @return ObjectStatusEnum status type.
     */
    public ObjectStatusEnum getStatusType() {
        return ObjectStatusEnum.getEnum(getStatus());
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the strings built by toString, so two queues are equal when both name and
        // qmanager_id print the same. Two queues with neither set both print "null:null" and are
        // equal.
        if (obj instanceof Queue) {
            final Queue q = (Queue) obj;
            return toString().equals(q.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same string as equals, so equal queues always hash alike. A change to
        // toString changes both together.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // This string is the identity key for equals and hashCode, not just a display form. For
        // example, queue "APP.IN" on qmanager_id 7 gives "APP.IN:7". Changing the format changes
        // how queues match in sets and maps.
        return getQueue_nm() + ":" + getQmanager_id();
    }

    /**
     * Accessor method for property "queue_id".
     * 
     * @return queue_id property.
     */
    public Long getQueue_id() {
        return queue_id;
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
     * Accessor method for property "queue_nm".
     * 
     * @return queue_nm property.
     */
    public String getQueue_nm() {
        return queue_nm;
    }

    /**
     * Accessor method for property "queue_tp".
     * 
     * @return queue_tp property.
     */
    public Integer getQueue_tp() {
        return queue_tp;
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
     * Accessor method for property "messagePurgerPolicy".
     * 
     * @return messagePurgerPolicy property.
     */
    public MessagePurgerPolicy getMessagePurgerPolicy() {
        return messagePurgerPolicy;
    }

    /**
     * Accessor method for property "qmanager".
     * 
     * @return qmanager property.
     */
    public Qmanager getQmanager() {
        return qmanager;
    }

    /**
     * Accessor method for property "alterationDate".
     * 
     * @return alterationDate property.
     */
    public Date getAlterationDate() {
        return alterationDate;
    }

    /**
     * Accessor method for property "queue_id".
     * 
     * @param queue_id
     *            - queue_id property to set.
     */
    public void setQueue_id(Long queue_id) {
        this.queue_id = queue_id;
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
     * Accessor method for property "queue_nm".
     * 
     * @param queue_nm
     *            - queue_nm property to set.
     */
    public void setQueue_nm(String queue_nm) {
        this.queue_nm = queue_nm;
    }

    /**
     * Accessor method for property "queue_tp".
     * 
     * @param queue_tp
     *            - queue_tp property to set.
     */
    public void setQueue_tp(Integer queue_tp) {
        this.queue_tp = queue_tp;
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
     * Accessor method for property "messagePurgerPolicy".
     * 
     * @param messagePurgerPolicy
     *            - messagePurgerPolicy property to set.
     */
    public void setMessagePurgerPolicy(MessagePurgerPolicy messagePurgerPolicy) {
        this.messagePurgerPolicy = messagePurgerPolicy;
    }

    /**
     * Accessor method for property "qmanager".
     * 
     * @param qmanager
     *            - qmanager property to set.
     */
    public void setQmanager(Qmanager qmanager) {
        this.qmanager = qmanager;
    }

    /**
     * Accessor method for property "alterationDate".
     * 
     * @param alterationDate
     *            - alterationDate property to set.
     */
    public void setAlterationDate(Date alterationDate) {
        this.alterationDate = alterationDate;
    }

}
