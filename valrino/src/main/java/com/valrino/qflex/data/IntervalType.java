package com.valrino.qflex.data;

import lombok.Data;

import org.valrino.api.util.AssertionFailedException;

/**
 * A date interval behavioral type.
 *
 */
@Data
public class IntervalType implements ITypeRecord 
{ 
  /** The name of the interval_type_id column. */
  public static final String INTERVAL_TYPE_ID_COL = "interval_type_id";
  
  /** The name of the millis column. */
  public static final String MILLIS_COL =  "millis";
  
  /** The name of the display_seq_no column. */
  public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
  
  /** The name of the description column. */
  public static final String DESCRIPTION_COL = "description";

  /** The name of the underlying table. */
  public static final String TABLE_NAME = "interval_types";
  
  private Long interval_type_id;
  private Long millis;
  private Integer display_seq_no;
  private String description;

  
  
  public String getId() {
	  // Throws NullPointerException while interval_type_id is unset. Otherwise it returns the id
	  // as its decimal string.
	  return getInterval_type_id().toString();
  }
  
  public Object getCopy() 
  {
    try
    {
      // Shallow copy via Object.clone. Every field is an immutable Long, Integer or String, so the
      // copy is fully independent.
      return clone();
    }
    catch (CloneNotSupportedException cnse)
    {
      // Unreachable because ITypeRecord extends Cloneable; converts the checked exception to an
      // unchecked one.
      throw new AssertionFailedException(cnse.getMessage());
    }
  }

  /*
   * Getter Section
   */
  public Long getInterval_type_id() {
	  return interval_type_id;
  }

  public Long getMillis() {
	  return millis;
  }

  public Integer getDisplay_seq_no() {
	  return display_seq_no;
  }

  public String getDescription() {
	  return description;
  }

  /*
   * Setter section
   */
  public void setInterval_type_id(Long interval_type_id) {
	  this.interval_type_id = interval_type_id;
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

}
