package com.valrino.qflex.data;

import lombok.Data;

import org.valrino.api.util.AssertionFailedException;

@Data
public class IdleReasonType implements ITypeRecord
{

	/** The name of the idle_reason_type_id column. */
	public static final String IDLE_REASON_TYPE_ID_COL = "idle_reason_type_id";
	  
	/** The name of the display_seq_no column. */
	public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
	  
	/** The name of the description column. */
	public static final String DESCRIPTION_COL = "description";

	/** The name of the underlying type table. */
	public static final String TABLE_NAME = "idle_reason_types";
	
	
	  private Long idle_reason_type_id;
	  private Integer display_seq_no;
	  private String description;
	
	
	  /** @return the unique ID. */
	  public String getId() {
	    // Throws NullPointerException while idle_reason_type_id is unset.
	    return getIdle_reason_type_id().toString();
	  }

	  /** @return a new instance cloned from this. */
	  public Object getCopy() {
	    try {
	      // Field-by-field copy. It cannot fail since ITypeRecord extends Cloneable, so the catch
	      // only satisfies the checked exception.
	      return clone();
	    } catch (CloneNotSupportedException cnse) {
	      throw new AssertionFailedException(cnse.getMessage());
	    }
	  }

	  /*
	   * Getter Section
	   */
	  public Long getIdle_reason_type_id() {
		  return idle_reason_type_id;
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
	  public void setIdle_reason_type_id(Long idle_reason_type_id) {
		  this.idle_reason_type_id = idle_reason_type_id;
	  }

	  public void setDisplay_seq_no(Integer display_seq_no) {
		  this.display_seq_no = display_seq_no;
	  }

	public void setDescription(String description) {
		  this.description = description;
	  }

}
