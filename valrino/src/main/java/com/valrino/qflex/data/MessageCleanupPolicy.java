/*
 * Holds one message cleanup policy row. String constants give its table and column names, and
 * Lombok generates accessors, equality and toString over the fields. getCopy gives a shallow
 * duplicate. A new instance starts with the started status, which is borrowed from
 * CollectionPolicy.
 */
package com.valrino.qflex.data;

import lombok.Data;
import org.valrino.api.util.AssertionFailedException;

@Data
public class MessageCleanupPolicy implements IModifiable, Cloneable
{
	public static final String MESSAGE_CLEANUP_POLICY_ID_COL="message_cleanup_policy_id";

	public static final String COMPANY_ID_COL="company_id";
	
	public static final String INTERVAL_TYPE_ID_COL="interval_type_id";

	public static final String INTERVAL_VAL_COL="interval_val";

	public static final String MODIFIED_TM_COL="modified_tm";
	public static final String MODIFIED_BY_COL="modified_by";

	public static final String TABLE_NAME = "message_cleanup_policies";
	
	public static final String STATUS_COL = "status";

	private Long message_cleanup_policy_id;
	private Long company_id;
	private Long interval_type_id;
	private Long interval_value;

	private Integer status;
	
	private Long modified_tm;
	private String modified_by;
	/**
	 * Status values come from CollectionPolicy, so a stored status means the same thing in each
	 * policy table.
	 */
	public static final Integer STARTED_STATUS =  CollectionPolicy.STARTED_STATUS;
	public static final Integer STOPPED_STATUS =  CollectionPolicy.STOPPED_STATUS;

	/**
	 * These resolved objects sit beside their id fields, and a copy shares these references rather
	 * than duplicating them.
	 */
	private IntervalType intervalType;
    
    private FrequencyType frequencyType;
	
	public MessageCleanupPolicy ()
	{
		// Unlike MessagePurgerPolicy, a new cleanup policy defaults to started.
		setStatus(STARTED_STATUS);
	}
	
	public MessageCleanupPolicy getCopy()
    {
        try
        {
            // Object.clone makes a field-by-field shallow copy. Since the class implements
            // Cloneable, the catch should not normally run, and its checked exception is rethrown
            // unchecked.
            return (MessageCleanupPolicy) clone();
        } 
        catch (CloneNotSupportedException cnse)
        {
            throw new AssertionFailedException(cnse.getMessage());
        }
    }
}
