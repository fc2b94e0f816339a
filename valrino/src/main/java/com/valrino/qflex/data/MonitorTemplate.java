package com.valrino.qflex.data;

import java.util.Collections;
import java.util.List;

/**
 * Row of the monitor_templates table: its column values plus the related type records and lists
 * loaded with it. Each *_COL constant spells exactly the name of the field it goes with.
 */
public class MonitorTemplate implements IModifiable {

  public static final String MONITOR_TEMPLATE_ID_COL = "monitor_template_id";
  public static final String COMPANY_ID_COL = "company_id";
  public static final String MONITOR_TYPE_ID_COL = "monitor_type_id";
  public static final String TRIG_CONDITION_TYPE_ID_COL = "trig_condition_type_id";
  public static final String CRITICALITY_TYPE_ID_COL = "criticality_type_id";
  public static final String TEMPLATE_NM_COL = "template_nm";
  public static final String OCCURRENCE_INTERVAL_COL = "occurrence_interval";
  public static final String POLLING_INTERVAL_COL = "polling_interval";
  public static final String MODIFIED_TM_COL = "modified_tm";
  public static final String MODIFIED_BY_COL = "modified_by";

  /**
   * Table that the *_COL constants above name columns of.
   */
  public static final String TABLE_NAME = "monitor_templates";

  //-- table field attrs

  private Long monitor_template_id;
  private Long company_id;
  private Long monitor_type_id;
  private Long trig_condition_type_id;
  private Long criticality_type_id;
  private String template_nm;
  private Integer occurrence_interval;
  private Long polling_interval;
  private Long modified_tm;
  private String modified_by;

  //-- composite attrs
  private MonitorType monitorType;
  private RecoveryType recoveryType;
  private MessageType messageType;
  private CriticalityType criticalityType;
  private TrigConditionType trigConditionType;
  /**
   * The lists start as the shared immutable Collections.emptyList(), so calling add on a fresh
   * instance's list throws UnsupportedOperationException. Install a mutable list through the
   * setter first.
   */
  private List<AlertType> alertTypes = Collections.emptyList();
  /**
   * Raw List, so the element type is not checked at compile time. Callers cast whatever they read
   * out.
   */
  private List pollingPolicies = Collections.emptyList();
  private List<RecoveryAction> recoveryActions = Collections.emptyList();

  /**
   * Getter for property monitor_template_id.
   * 
   * @return Value for property monitor_template_id.
   */
  public Long getMonitor_template_id() {
    return monitor_template_id;
  }

  /**
   * Getter for property company_id.
   * 
   * @return Value for property company_id.
   */
  public Long getCompany_id() {
    return company_id;
  }

  /**
   * Getter for property monitor_type_id.
   * 
   * @return Value for property monitor_type_id.
   */
  public Long getMonitor_type_id() {
    return monitor_type_id;
  }

  /**
   * Getter for property trig_condition_type_id.
   * 
   * @return Value for property trig_condition_type_id.
   */
  public Long getTrig_condition_type_id() {
    return trig_condition_type_id;
  }

  /**
   * Getter for property criticality_type_id.
   * 
   * @return Value for property criticality_type_id.
   */
  public Long getCriticality_type_id() {
    return criticality_type_id;
  }

  /**
   * Getter for property template_nm.
   * 
   * @return Value for property template_nm.
   */
  public String getTemplate_nm() {
    return template_nm;
  }

  /**
   * Getter for property occurrence_interval.
   * 
   * @return Value for property occurrence_interval.
   */
  public Integer getOccurrence_interval() {
    return occurrence_interval;
  }

  /**
   * Getter for property polling_interval.
   * 
   * @return Value for property polling_interval.
   */
  public Long getPolling_interval() {
    return polling_interval;
  }

  /**
   * Getter for property modified_tm.
   * 
   * @return Value for property modified_tm.
   */
  @Override
  public Long getModified_tm() {
    return modified_tm;
  }

  /**
   * Getter for property modified_by.
   * 
   * @return Value for property modified_by.
   */
  @Override
  public String getModified_by() {
    return modified_by;
  }

  /**
   * Getter for property monitorType.
   * 
   * @return Value for property monitorType.
   */
  public MonitorType getMonitorType() {
    return monitorType;
  }

  /**
   * Getter for property recoveryType.
   * 
   * @return Value for property recoveryType.
   */
  public RecoveryType getRecoveryType() {
    return recoveryType;
  }

  /**
   * Getter for property messageType.
   * 
   * @return Value for property messageType.
   */
  public MessageType getMessageType() {
    return messageType;
  }

  /**
   * Getter for property criticalityType.
   * 
   * @return Value for property criticalityType.
   */
  public CriticalityType getCriticalityType() {
    return criticalityType;
  }

  /**
   * Getter for property trigConditionType.
   * 
   * @return Value for property trigConditionType.
   */
  public TrigConditionType getTrigConditionType() {
    return trigConditionType;
  }

  /**
   * Getter for property alertTypes.
   * 
   * @return Value for property alertTypes.
   */
  public List<AlertType> getAlertTypes() {
    // Returns the stored list itself, not a copy. Changes made through it change this object's
    // equals and hashCode results.
    return alertTypes;
  }

  /**
   * Getter for property pollingPolicies.
   * 
   * @return Value for property pollingPolicies.
   */
  public List getPollingPolicies() {
    return pollingPolicies;
  }

  /**
   * Getter for property recoveryActions.
   * 
   * @return Value for property recoveryActions.
   */
  public List<RecoveryAction> getRecoveryActions() {
    return recoveryActions;
  }

  /**
   * Setter for property monitor_template_id.
   * 
   * @param monitor_template_id New value of property monitor_template_id.
   */
  public void setMonitor_template_id(final Long monitor_template_id) {
    this.monitor_template_id = monitor_template_id;
  }

  /**
   * Setter for property company_id.
   * 
   * @param company_id New value of property company_id.
   */
  public void setCompany_id(final Long company_id) {
    this.company_id = company_id;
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
   * Setter for property trig_condition_type_id.
   * 
   * @param trig_condition_type_id New value of property trig_condition_type_id.
   */
  public void setTrig_condition_type_id(final Long trig_condition_type_id) {
    this.trig_condition_type_id = trig_condition_type_id;
  }

  /**
   * Setter for property criticality_type_id.
   * 
   * @param criticality_type_id New value of property criticality_type_id.
   */
  public void setCriticality_type_id(final Long criticality_type_id) {
    this.criticality_type_id = criticality_type_id;
  }

  /**
   * Setter for property template_nm.
   * 
   * @param template_nm New value of property template_nm.
   */
  public void setTemplate_nm(final String template_nm) {
    this.template_nm = template_nm;
  }

  /**
   * Setter for property occurrence_interval.
   * 
   * @param occurrence_interval New value of property occurrence_interval.
   */
  public void setOccurrence_interval(final Integer occurrence_interval) {
    this.occurrence_interval = occurrence_interval;
  }

  /**
   * Setter for property polling_interval.
   * 
   * @param polling_interval New value of property polling_interval.
   */
  public void setPolling_interval(final Long polling_interval) {
    this.polling_interval = polling_interval;
  }

  /**
   * Setter for property modified_tm.
   * 
   * @param modified_tm New value of property modified_tm.
   */
  @Override
  public void setModified_tm(final Long modified_tm) {
    this.modified_tm = modified_tm;
  }

  /**
   * Setter for property modified_by.
   * 
   * @param modified_by New value of property modified_by.
   */
  @Override
  public void setModified_by(final String modified_by) {
    this.modified_by = modified_by;
  }

  /**
   * Setter for property monitorType.
   * 
   * @param monitorType New value of property monitorType.
   */
  public void setMonitorType(final MonitorType monitorType) {
    this.monitorType = monitorType;
  }

  /**
   * Setter for property recoveryType.
   * 
   * @param recoveryType New value of property recoveryType.
   */
  public void setRecoveryType(final RecoveryType recoveryType) {
    this.recoveryType = recoveryType;
  }

  /**
   * Setter for property messageType.
   * 
   * @param messageType New value of property messageType.
   */
  public void setMessageType(final MessageType messageType) {
    this.messageType = messageType;
  }

  /**
   * Setter for property criticalityType.
   * 
   * @param criticalityType New value of property criticalityType.
   */
  public void setCriticalityType(final CriticalityType criticalityType) {
    this.criticalityType = criticalityType;
  }

  /**
   * Setter for property trigConditionType.
   * 
   * @param trigConditionType New value of property trigConditionType.
   */
  public void setTrigConditionType(final TrigConditionType trigConditionType) {
    this.trigConditionType = trigConditionType;
  }

  /**
   * Setter for property alertTypes.
   * 
   * @param alertTypes New value of property alertTypes.
   */
  public void setAlertTypes(final List<AlertType> alertTypes) {
    // Stores the reference as given, and null is accepted. The getter then returns null, which
    // equals treats as different from the empty default.
    this.alertTypes = alertTypes;
  }

  /**
   * Setter for property pollingPolicies.
   * 
   * @param pollingPolicies New value of property pollingPolicies.
   */
  public void setPollingPolicies(final List pollingPolicies) {
    this.pollingPolicies = pollingPolicies;
  }

  /**
   * Setter for property recoveryActions.
   * 
   * @param recoveryActions New value of property recoveryActions.
   */
  public void setRecoveryActions(final List<RecoveryAction> recoveryActions) {
    this.recoveryActions = recoveryActions;
  }

  /**
   * Equality covers every field, including modified_tm, modified_by and the composite objects. Two
   * instances with the same monitor_template_id are therefore unequal once either has been
   * modified or has different related records loaded.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof MonitorTemplate)) return false;
    final MonitorTemplate other = (MonitorTemplate) o;
    // The check runs on the other object, so a subclass that overrides canEqual to reject a plain
    // MonitorTemplate keeps equals symmetric.
    if (!other.canEqual((Object) this)) return false;
    final Object this$monitor_template_id = this.getMonitor_template_id();
    final Object other$monitor_template_id = other.getMonitor_template_id();
    // Each field comparison treats two nulls as equal and null against non-null as unequal. The
    // first mismatch returns at once.
    if (this$monitor_template_id == null ? other$monitor_template_id != null
        : !this$monitor_template_id.equals(other$monitor_template_id)) return false;
    final Object this$company_id = this.getCompany_id();
    final Object other$company_id = other.getCompany_id();
    if (this$company_id == null ? other$company_id != null
        : !this$company_id.equals(other$company_id)) return false;
    final Object this$monitor_type_id = this.getMonitor_type_id();
    final Object other$monitor_type_id = other.getMonitor_type_id();
    if (this$monitor_type_id == null ? other$monitor_type_id != null
        : !this$monitor_type_id.equals(other$monitor_type_id)) return false;
    final Object this$trig_condition_type_id = this.getTrig_condition_type_id();
    final Object other$trig_condition_type_id = other.getTrig_condition_type_id();
    if (this$trig_condition_type_id == null ? other$trig_condition_type_id != null
        : !this$trig_condition_type_id.equals(other$trig_condition_type_id)) return false;
    final Object this$criticality_type_id = this.getCriticality_type_id();
    final Object other$criticality_type_id = other.getCriticality_type_id();
    if (this$criticality_type_id == null ? other$criticality_type_id != null
        : !this$criticality_type_id.equals(other$criticality_type_id)) return false;
    // occurrence_interval is an Integer while the other numbers are Long. Each is only compared
    // with the same field of the other object, so the types never meet.
    final Object this$occurrence_interval = this.getOccurrence_interval();
    final Object other$occurrence_interval = other.getOccurrence_interval();
    if (this$occurrence_interval == null ? other$occurrence_interval != null
        : !this$occurrence_interval.equals(other$occurrence_interval)) return false;
    final Object this$polling_interval = this.getPolling_interval();
    final Object other$polling_interval = other.getPolling_interval();
    if (this$polling_interval == null ? other$polling_interval != null
        : !this$polling_interval.equals(other$polling_interval)) return false;
    final Object this$modified_tm = this.getModified_tm();
    final Object other$modified_tm = other.getModified_tm();
    if (this$modified_tm == null ? other$modified_tm != null
        : !this$modified_tm.equals(other$modified_tm)) return false;
    final Object this$template_nm = this.getTemplate_nm();
    final Object other$template_nm = other.getTemplate_nm();
    if (this$template_nm == null ? other$template_nm != null
        : !this$template_nm.equals(other$template_nm)) return false;
    final Object this$modified_by = this.getModified_by();
    final Object other$modified_by = other.getModified_by();
    if (this$modified_by == null ? other$modified_by != null
        : !this$modified_by.equals(other$modified_by)) return false;
    final Object this$monitorType = this.getMonitorType();
    final Object other$monitorType = other.getMonitorType();
    if (this$monitorType == null ? other$monitorType != null
        : !this$monitorType.equals(other$monitorType)) return false;
    final Object this$recoveryType = this.getRecoveryType();
    final Object other$recoveryType = other.getRecoveryType();
    if (this$recoveryType == null ? other$recoveryType != null
        : !this$recoveryType.equals(other$recoveryType)) return false;
    final Object this$messageType = this.getMessageType();
    final Object other$messageType = other.getMessageType();
    if (this$messageType == null ? other$messageType != null
        : !this$messageType.equals(other$messageType)) return false;
    final Object this$criticalityType = this.getCriticalityType();
    final Object other$criticalityType = other.getCriticalityType();
    if (this$criticalityType == null ? other$criticalityType != null
        : !this$criticalityType.equals(other$criticalityType)) return false;
    final Object this$trigConditionType = this.getTrigConditionType();
    final Object other$trigConditionType = other.getTrigConditionType();
    if (this$trigConditionType == null ? other$trigConditionType != null
        : !this$trigConditionType.equals(other$trigConditionType)) return false;
    // List equality is element by element in order, so the same alert types in another order make
    // the templates unequal. Any two empty lists are equal whatever their implementation.
    final Object this$alertTypes = this.getAlertTypes();
    final Object other$alertTypes = other.getAlertTypes();
    if (this$alertTypes == null ? other$alertTypes != null
        : !this$alertTypes.equals(other$alertTypes)) return false;
    final Object this$pollingPolicies = this.getPollingPolicies();
    final Object other$pollingPolicies = other.getPollingPolicies();
    if (this$pollingPolicies == null ? other$pollingPolicies != null
        : !this$pollingPolicies.equals(other$pollingPolicies)) return false;
    final Object this$recoveryActions = this.getRecoveryActions();
    final Object other$recoveryActions = other.getRecoveryActions();
    if (this$recoveryActions == null ? other$recoveryActions != null
        : !this$recoveryActions.equals(other$recoveryActions)) return false;
    return true;
  }

  /**
   * A subclass that adds fields to equals overrides this to return true only for its own type.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof MonitorTemplate;
  }

  /**
   * Uses the same fields as equals, so equal objects get equal hashes. Every field is mutable, so
   * changing one after the instance is placed in a hash set or used as a map key leaves it filed
   * under the old hash.
   */
  @Override
  public int hashCode() {
    // Each step computes result = result * 59 + fieldHash, with 43 used for a null field. The int
    // arithmetic wraps silently on overflow, which is expected with eighteen fields.
    final int PRIME = 59;
    int result = 1;
    final Object $monitor_template_id = this.getMonitor_template_id();
    // Example: a null id gives a running result of 1 * 59 + 43 = 102 before company_id is folded
    // in.
    result = result * PRIME
      + ($monitor_template_id == null ? 43 : $monitor_template_id.hashCode());
    final Object $company_id = this.getCompany_id();
    result = result * PRIME + ($company_id == null ? 43 : $company_id.hashCode());
    final Object $monitor_type_id = this.getMonitor_type_id();
    result = result * PRIME + ($monitor_type_id == null ? 43 : $monitor_type_id.hashCode());
    final Object $trig_condition_type_id = this.getTrig_condition_type_id();
    result = result * PRIME
      + ($trig_condition_type_id == null ? 43 : $trig_condition_type_id.hashCode());
    final Object $criticality_type_id = this.getCriticality_type_id();
    result = result * PRIME
      + ($criticality_type_id == null ? 43 : $criticality_type_id.hashCode());
    final Object $occurrence_interval = this.getOccurrence_interval();
    result = result * PRIME
      + ($occurrence_interval == null ? 43 : $occurrence_interval.hashCode());
    final Object $polling_interval = this.getPolling_interval();
    result = result * PRIME + ($polling_interval == null ? 43 : $polling_interval.hashCode());
    final Object $modified_tm = this.getModified_tm();
    result = result * PRIME + ($modified_tm == null ? 43 : $modified_tm.hashCode());
    final Object $template_nm = this.getTemplate_nm();
    result = result * PRIME + ($template_nm == null ? 43 : $template_nm.hashCode());
    final Object $modified_by = this.getModified_by();
    result = result * PRIME + ($modified_by == null ? 43 : $modified_by.hashCode());
    final Object $monitorType = this.getMonitorType();
    result = result * PRIME + ($monitorType == null ? 43 : $monitorType.hashCode());
    final Object $recoveryType = this.getRecoveryType();
    result = result * PRIME + ($recoveryType == null ? 43 : $recoveryType.hashCode());
    final Object $messageType = this.getMessageType();
    result = result * PRIME + ($messageType == null ? 43 : $messageType.hashCode());
    final Object $criticalityType = this.getCriticalityType();
    result = result * PRIME + ($criticalityType == null ? 43 : $criticalityType.hashCode());
    final Object $trigConditionType = this.getTrigConditionType();
    result = result * PRIME
      + ($trigConditionType == null ? 43 : $trigConditionType.hashCode());
    final Object $alertTypes = this.getAlertTypes();
    result = result * PRIME + ($alertTypes == null ? 43 : $alertTypes.hashCode());
    final Object $pollingPolicies = this.getPollingPolicies();
    result = result * PRIME + ($pollingPolicies == null ? 43 : $pollingPolicies.hashCode());
    final Object $recoveryActions = this.getRecoveryActions();
    result = result * PRIME + ($recoveryActions == null ? 43 : $recoveryActions.hashCode());
    return result;
  }

  /**
   * Prints the composite objects and lists through their own toString, so the output grows with
   * the related records that are loaded.
   */
  @Override
  public String toString() {
    return "MonitorTemplate(monitor_template_id=" + this.getMonitor_template_id() + ", company_id="
      + this.getCompany_id() + ", monitor_type_id=" + this.getMonitor_type_id()
      + ", trig_condition_type_id=" + this.getTrig_condition_type_id() + ", criticality_type_id="
      + this.getCriticality_type_id() + ", template_nm=" + this.getTemplate_nm()
      + ", occurrence_interval=" + this.getOccurrence_interval() + ", polling_interval="
      + this.getPolling_interval() + ", modified_tm=" + this.getModified_tm() + ", modified_by="
      + this.getModified_by() + ", monitorType=" + this.getMonitorType() + ", recoveryType="
      + this.getRecoveryType() + ", messageType=" + this.getMessageType() + ", criticalityType="
      + this.getCriticalityType() + ", trigConditionType=" + this.getTrigConditionType()
      + ", alertTypes=" + this.getAlertTypes() + ", pollingPolicies=" + this.getPollingPolicies()
      + ", recoveryActions=" + this.getRecoveryActions() + ")";
  }

}
