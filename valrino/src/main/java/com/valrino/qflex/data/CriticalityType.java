/*
 * Maps a row of criticality_types to a bean with Lombok accessors, equality and toString.
 */
package com.valrino.qflex.data;

import org.valrino.api.util.AssertionFailedException;

@lombok.EqualsAndHashCode
@lombok.ToString
public class CriticalityType implements ITypeRecord {
		public static final String CRITICALITY_TYPE_ID_COL = "criticality_type_id";
		public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
		public static final String DESCRIPTION_COL = "description";

		public static final String TABLE_NAME = "criticality_types";

		@lombok.Getter
		@lombok.Setter
		private Long criticality_type_id;
		@lombok.Getter
		@lombok.Setter
		private Integer display_seq_no;
		@lombok.Getter
		@lombok.Setter
		private String description;

		public static final Long FAILURE_CRITICALITY = 1L;
		public static final Long INFO_CRITICALITY = 4L;

	/**
	 * Returns the key as text, so a key of 1L gives "1". The key must be set first, or the
	 * toString call throws NullPointerException.
	 */
	@Override
	public String getId(){
		return getCriticality_type_id().toString();
	}

	/**
	 * Returns clone() and rethrows CloneNotSupportedException as an AssertionFailedException with
	 * the same message.
	 */
	@Override
	public Object getCopy(){
		try{
			return clone();
		}
		catch(CloneNotSupportedException cnse){
			throw new AssertionFailedException(cnse.getMessage());
		}
	}
}
