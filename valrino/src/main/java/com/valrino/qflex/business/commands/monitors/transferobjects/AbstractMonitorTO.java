/*
 * Carries three arrays of record ids, for alert types, polling policies and recovery actions, on
 * top of the shared transfer-object base, and only stores and returns them.
 */
package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class AbstractMonitorTO extends AbstractTransferObject {
  /**
   * Each setter keeps the caller's array reference, so later changes to that array show through
   * the getter. The fields start null until they are set.
   */
  private Long[] alert_type_ids;
  private Long[] polling_policy_ids;
  private Long[] recovery_action_ids;

  public AbstractMonitorTO() {
    super();
  } //constructor

  public Long[] getAlert_type_ids() {
    return alert_type_ids;
  } //getAlert_type_ids

  public Long[] getPolling_policy_ids() {
    return polling_policy_ids;
  } //getPolling_policy_ids

  public Long[] getRecovery_action_ids() {
    return recovery_action_ids;
  } //getRecovery_action_ids

  public void setAlert_type_ids(Long[] alert_type_ids) {
    this.alert_type_ids = alert_type_ids;
  } //setAlert_type_ids

  public void setPolling_policy_ids(Long[] polling_policy_ids) {
    this.polling_policy_ids = polling_policy_ids;
  } //setPolling_policy_ids

  public void setRecovery_action_ids(Long[] recovery_action_ids) {
    this.recovery_action_ids = recovery_action_ids;
  } //setRecovery_action_ids
} //class AbstractMonitorTO
