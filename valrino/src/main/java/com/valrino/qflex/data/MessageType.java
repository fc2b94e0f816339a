/*
 * Describes one message type row, linked to a trigger condition type and ordered for display by a
 * sequence number. It is exposed through ITypeRecord with a string id and a copy.
 */
package com.valrino.qflex.data;

import lombok.Data;
import org.valrino.api.util.AssertionFailedException;

@Data
public class MessageType implements ITypeRecord
{
	public static final String MESSAGE_TYPE_ID_COL="message_type_id";

	public static final String TRIG_CONDITION_TYPE_ID_COL="trig_condition_type_id";

	public static final String DISPLAY_SEQ_NO_COL="display_seq_no";

	public static final String DESCRIPTION_COL="description";

	public static final String TABLE_NAME = "message_types";
	
	private Long message_type_id;
	private Long trig_condition_type_id;
	private Integer display_seq_no;
	private String description;
	
	@Override
	public String getId()
	{
		// The numeric id becomes its decimal string, and a null id throws NullPointerException
		// here.
		return getMessage_type_id().toString();
	}
	
	@Override
	public Object getCopy()
    {
        try
        {
            // This returns a plain Object, so the caller must cast it. Any
            // CloneNotSupportedException is rethrown unchecked.
            return clone();
        } 
        catch (CloneNotSupportedException cnse)
        {
            throw new AssertionFailedException(cnse.getMessage());
        }
    }
}
