package com.valrino.qflex.data;

import org.valrino.api.util.AssertionFailedException;

/**
 * Row of the monitor_types lookup table. display_seq_no and description are exposed through
 * ITypeRecord.
 */
public class MonitorType implements ITypeRecord {

  public static final String MONITOR_TYPE_ID_COL = "monitor_type_id";
  public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
  public static final String DESCRIPTION_COL = "description";

  public static final String TABLE_NAME = "monitor_types";

  private Long monitor_type_id;
  private Integer display_seq_no;
  private String description;

  /**
   * Returns the monitor type id as the record id.
   * 
   * @return String form of property monitor_type_id.
   */
  @Override
  public String getId() {
    // Throws NullPointerException while monitor_type_id is unset. Otherwise returns the decimal
    // form, e.g. 7L becomes "7".
    return getMonitor_type_id().toString();
  }

  @Override
  public Object getCopy() {
    // Object.clone makes a shallow copy. The fields hold immutable Long, Integer and String
    // values, so setters called on the copy leave the original unchanged.
    try {
      return clone();
    } catch (final CloneNotSupportedException cnse) {
      // clone throws CloneNotSupportedException when the runtime class is not Cloneable. That case
      // surfaces here as AssertionFailedException with the same message.
      throw new AssertionFailedException(cnse.getMessage());
    }
  }

  /**
   * Getter for property monitor_type_id.
   * 
   * @return Value for property monitor_type_id.
   */
  public Long getMonitor_type_id() {
    return this.monitor_type_id;
  }

  /**
   * Getter for property display_seq_no.
   * 
   * @return Value for property display_seq_no.
   */
  @Override
  public Integer getDisplay_seq_no() {
    return this.display_seq_no;
  }

  /**
   * Getter for property description.
   * 
   * @return Value for property description.
   */
  @Override
  public String getDescription() {
    return this.description;
  }

  /**
   * Setter for property monitor_type_id.
   * 
   * @param monitor_type_id New value of property monitor_type_id.
   */
  public void setMonitor_type_id(final Long monitor_type_id) {
    this.monitor_type_id = monitor_type_id;
  }

  /**
   * Setter for property display_seq_no.
   * 
   * @param display_seq_no New value of property display_seq_no.
   */
  public void setDisplay_seq_no(final Integer display_seq_no) {
    this.display_seq_no = display_seq_no;
  }

  /**
   * Setter for property description.
   * 
   * @param description New value of property description.
   */
  public void setDescription(final String description) {
    this.description = description;
  }

  /**
   * All three fields count, so the same id with a different description or display order is not
   * equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof MonitorType)) return false;
    final MonitorType other = (MonitorType) o;
    if (!other.canEqual((Object) this)) return false;
    final Object this$monitor_type_id = this.getMonitor_type_id();
    final Object other$monitor_type_id = other.getMonitor_type_id();
    if (this$monitor_type_id == null ? other$monitor_type_id != null
        : !this$monitor_type_id.equals(other$monitor_type_id)) return false;
    final Object this$display_seq_no = this.getDisplay_seq_no();
    final Object other$display_seq_no = other.getDisplay_seq_no();
    if (this$display_seq_no == null ? other$display_seq_no != null
        : !this$display_seq_no.equals(other$display_seq_no)) return false;
    final Object this$description = this.getDescription();
    final Object other$description = other.getDescription();
    if (this$description == null ? other$description != null
        : !this$description.equals(other$description)) return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof MonitorType;
  }

  @Override
  public int hashCode() {
    // Example with all fields null: ((1 * 59 + 43) * 59 + 43) * 59 + 43 = 357642.
    final int PRIME = 59;
    int result = 1;
    final Object $monitor_type_id = this.getMonitor_type_id();
    result = result * PRIME + ($monitor_type_id == null ? 43 : $monitor_type_id.hashCode());
    final Object $display_seq_no = this.getDisplay_seq_no();
    result = result * PRIME + ($display_seq_no == null ? 43 : $display_seq_no.hashCode());
    final Object $description = this.getDescription();
    result = result * PRIME + ($description == null ? 43 : $description.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "MonitorType(monitor_type_id=" + this.getMonitor_type_id() + ", display_seq_no="
      + this.getDisplay_seq_no() + ", description=" + this.getDescription() + ")";
  }

}
