/*
 * Holds one message purger policy for a queue. It has two interval pairs of type id and value, one
 * for the policy and one for the purger, each with an optional resolved IntervalType. It also
 * carries a status and the owning Queue. Constants name the table and columns, Lombok supplies
 * accessors, equality and toString, and getCopy returns a shallow clone.
 */
package com.valrino.qflex.data;

import lombok.Data;
import org.valrino.api.util.AssertionFailedException;

@Data
public class MessagePurgerPolicy implements Cloneable
{
	public static final String MESSAGE_PURGER_POLICY_ID_COL="message_purger_policy_id";

	public static final String QUEUE_ID_COL="queue_id";
	
	public static final String INTERVAL_TYPE_ID_COL="interval_type_id";

	public static final String INTERVAL_VAL_COL="interval_val";

	public static final String PURGER_INTERVAL_TYPE_ID_COL="purger_interval_type_id";

	public static final String PURGER_INTERVAL_VAL_COL="purger_interval_val";

	public static final String STATUS_COL = "status";

	public static final String TABLE_NAME = "message_purger_policies";
	
	/**
	 * These id fields mirror the columns named above. Nothing in this class keeps them in step
	 * with the intervalType, purgerIntervalType and queue objects below.
	 */
	private Long message_purger_policy_id;
	private Long queue_id;
	private Long interval_type_id;
	private Long interval_val;
	private Long purger_interval_type_id;
	private Long purger_interval_val;
	private Integer status;
	
	public static final Integer STARTED_STATUS =  CollectionPolicy.STARTED_STATUS;
	public static final Integer STOPPED_STATUS =  CollectionPolicy.STOPPED_STATUS;

	private IntervalType intervalType;
	private IntervalType purgerIntervalType;
	private Queue queue;
	
	public MessagePurgerPolicy()
	{
		// A new purger policy starts stopped, so it has to be started explicitly.
		setStatus(STOPPED_STATUS);
	}
	

    public MessagePurgerPolicy getCopy()
    {
        try
        {
            // This is a shallow copy, so the copy shares intervalType, purgerIntervalType and
            // queue with this instance.
            return (MessagePurgerPolicy) clone();
        } catch (CloneNotSupportedException cnse)
        {
            throw new AssertionFailedException(cnse.getMessage());
        }
    }
}
