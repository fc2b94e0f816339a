/*
 * Holds the data a monitor view needs: lists of candidate records to choose from, the ids that
 * have been picked, and the records resolved for those picks. A command fills the fields through
 * the setters and a view reads them back through the getters. Nothing here links an id to its
 * record, so an id field and its matching record field change only when each one is set.
 * Subclasses add either a single monitor or a monitor list on top of these shared fields.
 */
package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.MessageType;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorType;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.RecoveryType;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;

import java.util.Collections;
import java.util.List;

public class AbstractViewMonitorTO extends AbstractTransferObject {
  //Collected Records

  private List<MonitorTemplate> monitorTemplates = Collections.emptyList();
  /**
   * Every list starts as the shared immutable empty list from Collections. A getter called before
   * its setter returns an empty list rather than null, but adding to that list throws
   * UnsupportedOperationException, so callers supply content by passing a new list to the setter.
   */
  private List<PollingPolicy> pollingPolicies = Collections.emptyList();
  private List<RecoveryAction> recoveryActions = Collections.emptyList();
  private List<Qmanager> qmanagers = Collections.emptyList();
  private List<WmbiBroker> brokers = Collections.emptyList();
  private List<WmbiExecGroup> execGroups = Collections.emptyList();
  /**
   * monitorObjects is a raw List, so its element type is not checked at compile time and readers
   * must cast each element.
   */
  private List monitorObjects = Collections.emptyList();
  private List<MonitorType> monitorTypes = Collections.emptyList();
  private List<TrigConditionType> trigConditionTypes = Collections.emptyList();
  private List<CriticalityType> criticalityTypes = Collections.emptyList();
  private List<AlertType> alertTypes = Collections.emptyList();


  /**
   * The id fields are Long objects and default to null, which marks an id that has not been set.
   * Unboxing one of them to long while it is null throws NullPointerException.
   */
  private Long monitor_type_id;
  private Long trig_condition_type_id;
  private Long qmanager_id;
  private Long wmbi_broker_id;
  private Long wmbi_exec_group_id;
  private Long monitor_template_id;
  /**
   * These record fields also start null. Only trigConditionType, qmanager, broker, execGroup,
   * monitorType and monitorTemplate have id fields beside them; messageType and recoveryType have
   * none here.
   */
  private TrigConditionType trigConditionType;
  private MessageType messageType;
  private RecoveryType recoveryType;
  private Qmanager qmanager;
  private WmbiBroker broker;
  private WmbiExecGroup execGroup;
  private MonitorType monitorType;
  private MonitorTemplate monitorTemplate;

  public AbstractViewMonitorTO() {
    super();
  } //constructor

  /**
   * Getters hand back the stored list itself, not a copy, so a caller that changes a list it set
   * earlier changes what the view sees.
   */
  public List<MonitorTemplate> getMonitorTemplates() {
    return monitorTemplates;
  } //getMonitorTemplates

  public List<PollingPolicy> getPollingPolicies() {
    return pollingPolicies;
  } //getPollingPolicies

  public List<RecoveryAction> getRecoveryActions() {
    return recoveryActions;
  } //getRecoveryActions

  public List<Qmanager> getQmanagers() {
    return qmanagers;
  } //getQmanagers

  public List<WmbiBroker> getBrokers() {
    return brokers;
  } //getBrokers

  public List<WmbiExecGroup> getExecGroups() {
    return execGroups;
  } //getExecGroups

  /**
   * Returns a raw List, so elements come back as Object.
   */
  public List getMonitorObjects() {
    return monitorObjects;
  } //getMonitorObjects

  public List<MonitorType> getMonitorTypes() {
    return monitorTypes;
  } //getMonitorTypes

  public List<TrigConditionType> getTrigConditionTypes() {
    return trigConditionTypes;
  } //getTrigConditionTypes


  public List<CriticalityType> getCriticalityTypes() {
    return criticalityTypes;
  } //getCriticalityTypes

  public List<AlertType> getAlertTypes() {
    return alertTypes;
  } //getAlertTypes

  public Long getMonitor_type_id() {
    return monitor_type_id;
  } //getMonitor_type_id

  public Long getTrig_condition_type_id() {
    return trig_condition_type_id;
  } //getTrig_condition_type_id

  public Long getQmanager_id() {
    return qmanager_id;
  } //getQmanager_id

  public Long getWmbi_broker_id() {
    return wmbi_broker_id;
  } //getWmbi_broker_id

  public Long getWmbi_exec_group_id() {
    return wmbi_exec_group_id;
  } //getWmbi_exec_group_id

  public Long getMonitor_template_id() {
    return monitor_template_id;
  } //getMonitor_template_id

  public TrigConditionType getTrigConditionType() {
    return trigConditionType;
  } //getTrigConditionType

  public MessageType getMessageType() {
    return messageType;
  } //getMessageType

  public RecoveryType getRecoveryType() {
    return recoveryType;
  } //getRecoveryType

  public Qmanager getQmanager() {
    return qmanager;
  } //getQmanager

  public WmbiBroker getBroker() {
    return broker;
  } //getBroker

  public WmbiExecGroup getExecGroup() {
    return execGroup;
  } //getExecGroup

  public MonitorType getMonitorType() {
    return monitorType;
  } //getMonitorType

  public MonitorTemplate getMonitorTemplate() {
    return monitorTemplate;
  } //getMonitorTemplate

  /**
   * Setters store the given reference as it is. Passing null replaces the empty default, after
   * which the getter returns null.
   */
  public void setMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
    this.monitorTemplates = monitorTemplates;
  } //setMonitorTemplates

  public void setPollingPolicies(List<PollingPolicy> pollingPolicies) {
    this.pollingPolicies = pollingPolicies;
  } //setPollingPolicies

  public void setRecoveryActions(List<RecoveryAction> recoveryActions) {
    this.recoveryActions = recoveryActions;
  } //setRecoveryActions

  public void setQmanagers(List<Qmanager> qmanagers) {
    this.qmanagers = qmanagers;
  } //setQmanagers

  public void setBrokers(List<WmbiBroker> brokers) {
    this.brokers = brokers;
  } //setBrokers

  public void setExecGroups(List<WmbiExecGroup> execGroups) {
    this.execGroups = execGroups;
  } //setExecGroups

  /**
   * Accepts any list because the field is raw, and nothing checks what the elements are.
   */
  public void setMonitorObjects(List monitorObjects) {
    this.monitorObjects = monitorObjects;
  } //setMonitorObjects

  public void setMonitorTypes(List<MonitorType> monitorTypes) {
    this.monitorTypes = monitorTypes;
  } //setMonitorTypes

  public void setTrigConditionTypes(List<TrigConditionType> trigConditionTypes) {
    this.trigConditionTypes = trigConditionTypes;
  } //setTrigConditionTypes


  public void setCriticalityTypes(List<CriticalityType> criticalityTypes) {
    this.criticalityTypes = criticalityTypes;
  } //setCriticalityTypes

  public void setAlertTypes(List<AlertType> alertTypes) {
    this.alertTypes = alertTypes;
  } //setAlertTypes

  /**
   * Id setters accept null, which puts the id back into its unset state.
   */
  public void setMonitor_type_id(Long monitor_type_id) {
    this.monitor_type_id = monitor_type_id;
  } //setMonitor_type_id

  public void setTrig_condition_type_id(Long trig_condition_type_id) {
    this.trig_condition_type_id = trig_condition_type_id;
  } //setTrig_condition_type_id

  public void setQmanager_id(Long qmanager_id) {
    this.qmanager_id = qmanager_id;
  } //setQmanager_id

  public void setWmbi_broker_id(Long wmbi_broker_id) {
    this.wmbi_broker_id = wmbi_broker_id;
  } //setWmbi_broker_id

  public void setWmbi_exec_group_id(Long wmbi_exec_group_id) {
    this.wmbi_exec_group_id = wmbi_exec_group_id;
  } //setWmbi_exec_group_id

  public void setMonitor_template_id(Long monitor_template_id) {
    this.monitor_template_id = monitor_template_id;
  } //setMonitor_template_id

  /**
   * Setting a record here leaves its id field untouched, so set both when the view reads both.
   */
  public void setTrigConditionType(TrigConditionType trigConditionType) {
    this.trigConditionType = trigConditionType;
  } //setTrigConditionType

  public void setMessageType(MessageType messageType) {
    this.messageType = messageType;
  } //setMessageType

  public void setRecoveryType(RecoveryType recoveryType) {
    this.recoveryType = recoveryType;
  } //setRecoveryType

  public void setQmanager(Qmanager qmanager) {
    this.qmanager = qmanager;
  } //setQmanager

  public void setBroker(WmbiBroker broker) {
    this.broker = broker;
  } //setBroker

  public void setExecGroup(WmbiExecGroup execGroup) {
    this.execGroup = execGroup;
  } //setExecGroup

  public void setMonitorType(MonitorType monitorType) {
    this.monitorType = monitorType;
  } //setMonitorType

  /**
   * Like the other record setters, this keeps the reference, so later edits to the passed template
   * show through getMonitorTemplate.
   */
  public void setMonitorTemplate(MonitorTemplate monitorTemplate) {
    this.monitorTemplate = monitorTemplate;
  } //setMonitorTemplate
} //class AbstractViewMonitorTO
