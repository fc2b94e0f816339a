/*
 * Holds one row of the frequency types table as a bean, with its column names as constants. Two
 * linked objects, a minimum interval type and a list of interval types, have no column constant
 * and are set apart from the column fields. getId and getCopy fulfil the type-record contract.
 */
package com.valrino.qflex.data;

import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import org.valrino.api.util.AssertionFailedException;

@Data
public class FrequencyType implements ITypeRecord 
{ 
	/** The name of the frequency_type_id column. */
	public static final String FREQUENCY_TYPE_ID_COL = "frequency_type_id";
	
	/** The name of the min_interval_type_id column. */
	public static final String MIN_INTERVAL_TYPE_ID_COL = "min_interval_type_id";
	  
	/** The name of the millis column. */
	public static final String MILLIS_COL = "millis";
	  
	/** The name of the display_seq_no column. */
	public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
	  
	/** The name of the description column. */
	public static final String DESCRIPTION_COL = "description";

	/** The name of the underlying table. */
	public static final String TABLE_NAME = "frequency_types";
  
	/**
	 * All fields are boxed, so each stays null until its setter runs.
	 */
	private Long frequency_type_id;
	private Long min_interval_type_id;
	private Long millis;
	private Integer display_seq_no;
	private String description;

	/**
	 * Fixed frequency IDs. They are Long objects, so compare them with equals.
	 */
	public static final Long MINUTELY_TYPE = Long.valueOf(1);
	public static final Long HOURLY_TYPE = Long.valueOf(2);
	public static final Long DAILY_TYPE = Long.valueOf(3);
	public static final Long MONTHLY_TYPE = Long.valueOf(4);
	public static final Long YEARLY_TYPE = Long.valueOf(5);

	/**
	 * Lombok accessors are turned off here; the hand-written getter and setter below stand in for
	 * them.
	 */
	@Getter(AccessLevel.NONE) @Setter(AccessLevel.NONE)
	private IntervalType minIntervalType;

	/**
	 * The default empty list cannot be modified, so a caller must set a new list before adding to
	 * it.
	 */
	@Getter(AccessLevel.NONE) @Setter(AccessLevel.NONE)
	private List intervalTypes = Collections.emptyList();
	
	@Override
	public String getId() 
	{
		// Throws NullPointerException while frequency_type_id is unset.
		return getFrequency_type_id().toString();
	}
	
	@Override
	public Object getCopy() 
	{
		try 
		{
			// ITypeRecord extends Cloneable, so this shallow copy shares minIntervalType and the
			// intervalTypes list with the original.
			return clone();
		} 
		catch (CloneNotSupportedException cnse) 
		{
			// A failed clone is rethrown unchecked, so callers need no catch.
			throw new AssertionFailedException(cnse.getMessage());
		}
	}

	/*
	 * Getter Section
	 */
	public Long getFrequency_type_id() {
		return frequency_type_id;
	}

	public Long getMin_interval_type_id() {
		return min_interval_type_id;
	}

	public Long getMillis() {
		return millis;
	}

	@Override
	public Integer getDisplay_seq_no() {
		return display_seq_no;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public IntervalType getMinIntervalType() {
		return minIntervalType;
	}

	public List getIntervalTypes() {
		return intervalTypes;
	}

	/*
	 * Setters Section
	 */
	public void setFrequency_type_id(Long frequency_type_id) {
		this.frequency_type_id = frequency_type_id;
	}

	public void setMin_interval_type_id(Long min_interval_type_id) {
		this.min_interval_type_id = min_interval_type_id;
	}

	public void setMillis(Long millis) {
		this.millis = millis;
	}

	public void setDisplay_seq_no(Integer display_seq_no) {
		this.display_seq_no = display_seq_no;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMinIntervalType(IntervalType minIntervalType) {
		this.minIntervalType = minIntervalType;
	}

	public void setIntervalTypes(List intervalTypes) {
		this.intervalTypes = intervalTypes;
	}


}
