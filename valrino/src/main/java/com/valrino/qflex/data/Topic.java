/*
 * Row model for the topics table, plus a linked MessagePurgerPolicy, a Qmanager and an alteration
 * date that have no column constants. New instances start ENABLED, and equals and hashCode both
 * defer to toString, replacing Lombok's field-based versions.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.ObjectStatusEnum;

import java.util.Date;

import lombok.Data;

/**
 * Topic Entity class
 *
 */
@Data
public class Topic implements IModifiable
{
	public static final String TOPIC_ID_COL = "topic_id";
	public static final String QMANAGER_ID_COL = "qmanager_id";
	public static final String TOPIC_NM_COL = "topic_nm";
	public static final String TOPIC_TP_COL = "topic_tp";
    public static final String STATUS_COL = "status";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    public static final String TABLE_NAME = "topics";

    private Long topic_id;
	private Long qmanager_id;
	private String topic_nm;
	private Integer topic_tp;
    private Integer status;
    private Long modified_tm;
    private String modified_by;
    private MessagePurgerPolicy messagePurgerPolicy;
    private Qmanager qmanager;

    private Date alterationDate;

    public Topic() {
    	setStatus(ObjectStatusEnum.ENABLED.getValue());
	}
    public ObjectStatusEnum getStatusType() {
    	return ObjectStatusEnum.getEnum(getStatus());
	}
    @Override
	public boolean equals(Object o) {
    	boolean ret = false;
    	if (o instanceof Topic) {
    		// Only the topic_nm:qmanager_id string is compared, so status, modification fields and
    		// linked objects never affect equality.
    		ret = toString().equals(((Topic)o).toString());
    	}
    	return ret;
	}
    @Override
	public int hashCode() {
		return toString().hashCode();
	}

    @Override
	public String toString() {
		// For topic_nm "Orders" and qmanager_id 7 this yields "Orders:7".
		return getTopic_nm()+":"+getQmanager_id();
	}
}
